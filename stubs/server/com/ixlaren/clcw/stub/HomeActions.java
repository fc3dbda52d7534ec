package com.ixlaren.clcw.stub;

import static com.ixlaren.clcw.stub.Store.text;
import static com.ixlaren.clcw.stub.Store.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stand-in's actions of this area: the home feed (table "jokes"), search, the advert's target,
 * and a user's praises ("praises" {jokesid, userid}), collections ("collects"), shares ("shares"
 * {jokesid, userid, time}) and reports ("reports" {jokesid, userid, type}) of a joke.
 */
public class HomeActions {

    /** Jokes per page of the feed and of the advert's lists. */
    private static final int PAGE = 10;

    static void register(StandInServer server) {
        Store store = server.store;

        // GetJokeReq{userid, clientUpdateTime, jokestypeid, updateType, pages}: newest first; updateType
        // "down" the jokes newer than clientUpdateTime, "up" a page older than it, else the first page.
        // The pinned joke (stickJokes "1") comes first in every answer that is not empty, so an answer
        // of the pinned joke alone means nothing new.
        server.on("JokesAction$pageUpdate", p -> {
            JsonObject req = p.getAsJsonObject();
            String viewer = text(req, "userid");
            String time = text(req, "clientUpdateTime");
            String type = text(req, "updateType");
            String typeid = text(req, "jokestypeid");
            JsonObject pinned = null;
            List<JsonObject> normal = new ArrayList<JsonObject>();
            for (JsonObject joke : newestFirst(store, store.table("jokes"))) {
                if (!typeid.isEmpty() && !typeid.equals(text(joke, "jokestypeid"))) {
                    continue;
                }
                String released = text(joke, "releaseTime");
                if (pinned == null && "1".equals(text(joke, "isStick"))) {
                    pinned = joke;
                } else if (time.isEmpty() || !"down".equals(type) && !"up".equals(type)
                        || "down".equals(type) && released.compareTo(time) > 0
                        || "up".equals(type) && released.compareTo(time) < 0) {
                    normal.add(joke);
                }
            }
            if (!"down".equals(type) || time.isEmpty()) {
                normal = normal.subList(0, Math.min(PAGE, normal.size()));
            }
            JsonArray answer = new JsonArray();
            if (normal.isEmpty() && "up".equals(type)) {
                return answer;
            }
            if (pinned != null) {
                JsonObject view = jokeView(store, pinned, viewer);
                view.addProperty("stickJokes", "1");
                answer.add(view);
            }
            for (JsonObject joke : normal) {
                answer.add(jokeView(store, joke, viewer));
            }
            return answer;
        });

        // SearchJokeBean{keyWord}: the jokes whose text holds the key word, newest first.
        server.on("JokesAction$search", p -> {
            String keyWord = text(p.getAsJsonObject(), "keyWord");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement row : store.table("jokes")) {
                JsonObject joke = row.getAsJsonObject();
                if (text(joke, "detail").contains(keyWord) || text(joke, "title").contains(keyWord)) {
                    found.add(joke);
                }
            }
            JsonArray answer = new JsonArray();
            for (JsonObject joke : newestFirst(store, found)) {
                answer.add(jokeView(store, joke, ""));
            }
            return answer;
        });

        // AdvertReq{userid, linkPlace, linkage, pages}: what the advert links to; linkPlace "0" the joke
        // linkage, "1" the user linkage (opened by the app itself), "2" a page of the label linkage's
        // jokes, "3" a page of the joke type (channel) linkage's jokes.
        server.on("AdvertisAction$linkAdvertis", p -> {
            JsonObject req = p.getAsJsonObject();
            String viewer = text(req, "userid");
            String linkage = text(req, "linkage");
            String linkPlace = text(req, "linkPlace");
            if ("0".equals(linkPlace)) {
                return jokeView(store, joke(store, linkage), viewer);
            } else if ("1".equals(linkPlace)) {
                if (store.find("users", "userid", linkage) == null) {
                    throw new StandInServer.Failure("用户不存在");
                }
                return "";
            } else if ("2".equals(linkPlace) || "3".equals(linkPlace)) {
                List<JsonObject> jokes = newestFirst(store,
                        store.where("jokes", "2".equals(linkPlace) ? "labelid" : "jokestypeid", linkage));
                int page = Math.max(1, req.has("pages") ? req.get("pages").getAsInt() : 1);
                JsonArray answer = new JsonArray();
                for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, jokes.size()); i++) {
                    answer.add(jokeView(store, jokes.get(i), viewer));
                }
                return answer;
            }
            throw new StandInServer.Failure("广告链接不存在");
        });

        // CollectReq{userid, jokesid}: "1" praised now, "2" the earlier praise is taken back.
        server.on("PraiseAction$praise", p -> toggle(store, p.getAsJsonObject(), "praises", "praiseNumber"));

        // CollectReq{userid, jokesid}: "1" collected now, "2" the collection is taken back.
        server.on("CollectAction$collect", p -> toggle(store, p.getAsJsonObject(), "collects", "collectNumber"));

        // CollectReq{userid, jokesid}: a share of the joke; its shareNumber goes up by one.
        server.on("ShareAction$share", p -> {
            JsonObject req = p.getAsJsonObject();
            String userid = store.user(text(req, "userid"));
            JsonObject joke = joke(store, text(req, "jokesid"));
            JsonObject share = new JsonObject();
            share.addProperty("jokesid", text(joke, "id"));
            share.addProperty("userid", userid);
            share.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.table("shares").add(share);
            joke.addProperty("shareNumber", String.valueOf(number(joke, "shareNumber") + 1));
            return "1";
        });

        // CommentReq{userid, jokesid, type}: a report of the joke, type "1".."5".
        server.on("ReportAction$jokesReport", p -> {
            JsonObject req = p.getAsJsonObject();
            String userid = store.user(text(req, "userid"));
            store.report("reports", "jokesid", joke(store, text(req, "jokesid")), userid, text(req, "type"));
            return "";
        });
    }

    /**
     * A stored joke as the app's JokeBeanContent reads it, seen by the user viewerId ("" for nobody):
     * the author's nickName, selfPhoto, sex and location, and isZan/isLike for that viewer.
     */
    public static JsonObject jokeView(Store store, JsonObject joke, String viewerId) {
        JsonObject view = joke.deepCopy();
        JsonObject author = store.find("users", "userid", text(joke, "userid"));
        view.addProperty("nickName", author == null ? "" : text(author, "nickName"));
        view.addProperty("selfPhoto", author == null ? "" : text(author, "selfphoto"));
        view.addProperty("sex", author == null ? "" : text(author, "sex"));
        view.addProperty("location", author == null ? "" : text(author, "location"));
        view.addProperty("content", text(joke, "detail"));
        view.addProperty("isZan", store.has("praises", "jokesid", joke, viewerId) ? "1" : "0");
        view.addProperty("isLike", store.has("collects", "jokesid", joke, viewerId) ? "1" : "0");
        view.addProperty("stickJokes", "0");
        if (!view.has("attachmentUrl")) {
            view.add("attachmentUrl", new JsonArray());
        }
        return view;
    }

    /** Praise or collect: the user's row for the joke added or taken away, see Store.toggle. */
    private static String toggle(Store store, JsonObject req, String table, String count) {
        String userid = store.user(text(req, "userid"));
        return store.toggle(table, "jokesid", joke(store, text(req, "jokesid")), userid, count);
    }


    private static List<JsonObject> newestFirst(Store store, Iterable<? extends JsonElement> rows) {
        List<JsonObject> jokes = new ArrayList<JsonObject>();
        for (JsonElement row : rows) {
            jokes.add(row.getAsJsonObject());
        }
        jokes.sort(Store.NEWEST_FIRST);
        return jokes;
    }


    private static JsonObject joke(Store store, String jokesid) {
        JsonObject joke = store.find("jokes", "id", jokesid);
        if (joke == null) {
            throw new StandInServer.Failure("笑话不存在");
        }
        return joke;
    }


}

package com.ixlaren.clcw.stub;

import static com.ixlaren.clcw.stub.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in's actions of this area: the personal lists (my jokes, replies, collections, shares,
 * follows, fans), the experts list, the subscriptions feed and the subscribed categories.
 * Follows are rows {userid, focusid} of "follows"; subscribed categories rows {userid, typeid} of
 * "subscriptions".
 */
class ListActions {

    /** Rows per page of every paged list; pages count from 1. */
    static final int PAGE = 10;

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("MyDetailsAction$myJokes", p -> {
            String me = text(p, "userid");
            return jokePage(store, store.where("jokes", "userid", me), me, p);
        });
        server.on("MyDetailsAction$deleteMyJokes", p -> {
            JsonObject joke = store.find("jokes", "id", text(p, "jokesid"));
            if (joke == null) {
                throw new StandInServer.Failure("笑话不存在");
            }
            if (!joke.get("userid").getAsString().equals(text(p, "userid"))) {
                throw new StandInServer.Failure("只能删除自己的段子");
            }
            store.table("jokes").remove(joke);
            return "1";
        });
        server.on("MyDetailsAction$myComment", p -> related(store, "comments", p));
        server.on("MyDetailsAction$myCollect", p -> related(store, "collects", p));
        server.on("MyDetailsAction$myShare", p -> related(store, "shares", p));
        server.on("MyDetailsAction$myFans", p -> {
            String me = text(p, "userid");
            List<JsonObject> fans = new ArrayList<JsonObject>();
            for (JsonObject follow : store.where("follows", "focusid", me)) {
                JsonObject fan = store.find("users", "userid", follow.get("userid").getAsString());
                if (fan != null) {
                    fans.add(focusRow(store, fan, follows(store, me, fan.get("userid").getAsString()) ? "1" : "2"));
                }
            }
            return page(fans, p);
        });
        server.on("FocusAction$myFocus2", p -> {
            List<JsonObject> focused = new ArrayList<JsonObject>();
            for (JsonObject follow : store.where("follows", "userid", text(p, "userid"))) {
                JsonObject user = store.find("users", "userid", follow.get("focusid").getAsString());
                if (user != null) {
                    focused.add(focusRow(store, user, "1"));
                }
            }
            return page(focused, p);
        });
        server.on("FocusAction$addFocus", p -> {
            String me = text(p, "userid");
            String other = text(p, "beuserid");
            if (store.find("users", "userid", other) == null) {
                throw new StandInServer.Failure("用户不存在");
            }
            if (!follows(store, me, other)) {
                JsonObject follow = new JsonObject();
                follow.addProperty("userid", me);
                follow.addProperty("focusid", other);
                store.table("follows").add(follow);
            }
            return new StandInServer.Answer("", "关注成功");
        });
        server.on("FocusAction$cancelFocus", p -> {
            String me = text(p, "userid");
            String other = text(p, "beuserid");
            for (JsonObject follow : store.where("follows", "userid", me)) {
                if (other.equals(follow.get("focusid").getAsString())) {
                    store.table("follows").remove(follow);
                }
            }
            return new StandInServer.Answer("", "取消关注成功");
        });
        server.on("CrewAction$expert", p -> {
            // experts are the other users, those with the most fans first
            String me = text(p, "userid");
            List<JsonObject> experts = new ArrayList<JsonObject>();
            for (JsonElement element : store.table("users")) {
                JsonObject user = element.getAsJsonObject();
                if (me.equals(user.get("userid").getAsString())) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("userid", user.get("userid").getAsString());
                row.addProperty("nickName", text(user, "nickName"));
                row.addProperty("sign", text(user, "sign"));
                row.addProperty("fansnum", String.valueOf(fanCount(store, user)));
                row.addProperty("selfphoto", text(user, "selfphoto"));
                row.addProperty("isFocus", follows(store, me, user.get("userid").getAsString()) ? "2" : "3");
                experts.add(row);
            }
            experts.sort(Comparator.comparing((JsonObject row) -> -Integer.parseInt(row.get("fansnum").getAsString()))
                    .thenComparing(row -> row.get("userid").getAsString().length())
                    .thenComparing(row -> row.get("userid").getAsString()));
            return page(experts, p);
        });
        server.on("FocusAction$myFocus4", p -> {
            // jokes by the users followed and in the categories subscribed
            String me = text(p, "userid");
            Set<String> authors = new HashSet<String>();
            for (JsonObject follow : store.where("follows", "userid", me)) {
                authors.add(follow.get("focusid").getAsString());
            }
            Set<String> types = new HashSet<String>();
            for (JsonObject subscription : store.where("subscriptions", "userid", me)) {
                types.add(subscription.get("typeid").getAsString());
            }
            List<JsonObject> jokes = new ArrayList<JsonObject>();
            for (JsonElement element : store.table("jokes")) {
                JsonObject joke = element.getAsJsonObject();
                if (authors.contains(text(joke, "userid")) || types.contains(text(joke, "jokestypeid"))) {
                    jokes.add(joke);
                }
            }
            return jokePage(store, jokes, me, p);
        });
        server.on("FocusAction$focus", p -> {
            String me = text(p, "userid");
            JsonArray all = new JsonArray();
            JsonArray ago = new JsonArray();
            Set<String> subscribed = new HashSet<String>();
            for (JsonObject subscription : store.where("subscriptions", "userid", me)) {
                subscribed.add(subscription.get("typeid").getAsString());
            }
            for (JsonElement element : store.table("jokeTypes")) {
                JsonObject type = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", type.get("id").getAsString());
                item.addProperty("typeName", text(type, "typeName"));
                all.add(item);
                if (subscribed.contains(item.get("id").getAsString())) {
                    ago.add(item.deepCopy());
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("all", all);
            answer.add("ago", ago);
            return answer;
        });
        server.on("FocusAction$setFocus", p -> {
            // the ids come joined with commas, each followed by one ("3,7,")
            String me = text(p, "userid");
            store.remove("subscriptions", "userid", me);
            for (String typeid : text(p, "jokestypeid").split(",")) {
                if (!typeid.trim().isEmpty()) {
                    JsonObject subscription = new JsonObject();
                    subscription.addProperty("userid", me);
                    subscription.addProperty("typeid", typeid.trim());
                    store.table("subscriptions").add(subscription);
                }
            }
            return "";
        });
    }

    /** The jokes the asking user has a row for in the relation table (comments, collects, shares). */
    private static JsonArray related(Store store, String relation, JsonElement p) {
        String me = text(p, "userid");
        Set<String> ids = new HashSet<String>();
        for (JsonObject row : store.where(relation, "userid", me)) {
            ids.add(text(row, "jokesid"));
        }
        List<JsonObject> jokes = new ArrayList<JsonObject>();
        for (JsonElement element : store.table("jokes")) {
            if (ids.contains(text(element.getAsJsonObject(), "id"))) {
                jokes.add(element.getAsJsonObject());
            }
        }
        return jokePage(store, jokes, me, p);
    }

    /** One page of the jokes, newest first, as the viewer sees them. */
    private static JsonArray jokePage(Store store, List<JsonObject> jokes, String viewer, JsonElement p) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(jokes);
        sorted.sort(Store.NEWEST_FIRST);
        JsonArray answer = new JsonArray();
        for (JsonElement joke : page(sorted, p)) {
            answer.add(HomeActions.jokeView(store, joke.getAsJsonObject(), viewer));
        }
        return answer;
    }

    /** The rows of the page asked for ("pages", from 1). */
    private static JsonArray page(List<JsonObject> rows, JsonElement p) {
        int page = Math.max(1, p.isJsonObject() && p.getAsJsonObject().has("pages")
                ? p.getAsJsonObject().get("pages").getAsInt() : 1);
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) {
            answer.add(rows.get(i));
        }
        return answer;
    }

    /** A user as MyFocusBean reads it. */
    private static JsonObject focusRow(Store store, JsonObject user, String isFocus) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", user.get("userid").getAsString());
        row.addProperty("nickName", text(user, "nickName"));
        row.addProperty("sign", text(user, "sign"));
        row.addProperty("fans", String.valueOf(fanCount(store, user)));
        row.addProperty("selfPhoto", text(user, "selfphoto"));
        row.addProperty("isFocus", isFocus);
        return row;
    }

    private static int fanCount(Store store, JsonObject user) {
        return store.where("follows", "focusid", user.get("userid").getAsString()).size();
    }

    private static boolean follows(Store store, String userid, String focusid) {
        for (JsonObject follow : store.where("follows", "userid", userid)) {
            if (focusid.equals(follow.get("focusid").getAsString())) {
                return true;
            }
        }
        return false;
    }
}

package com.ixlaren.clcw.stub;

import static com.ixlaren.clcw.stub.Store.text;
import static com.ixlaren.clcw.stub.Store.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The stand-in's actions of this area: the navigation (the joke types of "jokeTypes" as channels and
 * the labels of "labels"), a channel's or a label's jokes by page, the week's most praised jokes and
 * the newest jokes.
 */
class NavActions {

    /** Jokes per page of a channel or a label; pages count from 1. */
    private static final int PAGE = 10;

    static void register(StandInServer server) {
        Store store = server.store;

        // No parameters: {"jokesType": [{id, typeName, img}], "label": [{id, labelName}]}, as NavBean reads.
        server.on("SeeTypeAction$navigation", p -> {
            JsonObject answer = new JsonObject();
            answer.add("jokesType", store.table("jokeTypes"));
            answer.add("label", store.table("labels"));
            return answer;
        });

        // GetLabelDetialReq{typeid, labelid, pages}: a page of the channel's jokes, newest first.
        server.on("TypeAction$type", p -> page(store, store.where("jokes", "jokestypeid", text(p, "typeid")), p));

        // GetLabelDetialReq{typeid, labelid, pages}: a page of the label's jokes, newest first.
        server.on("SeeTypeAction$label", p -> page(store, store.where("jokes", "labelid", text(p, "labelid")), p));

        // No parameters: the jokes released in the last 7 days, the most praised first.
        server.on("SeeTypeAction$hebdomad", p -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String since = format.format(new Date(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000));
            List<JsonObject> jokes = new ArrayList<JsonObject>();
            for (JsonElement row : store.table("jokes")) {
                if (text(row, "releaseTime").compareTo(since) >= 0) {
                    jokes.add(row.getAsJsonObject());
                }
            }
            jokes.sort(Comparator.comparingInt((JsonObject j) -> number(j, "praiseNumber")).reversed());
            JsonArray answer = new JsonArray();
            for (JsonObject joke : jokes) {
                answer.add(HomeActions.jokeView(store, joke, ""));
            }
            return answer;
        });

        // GetJokeReq{userid, clientUpdateTime, jokestypeid, updateType, pages} of NewsActivity: the newest
        // jokes; updateType "down" those newer than clientUpdateTime, "up" a page older than it, else the
        // first page.
        server.on("JokesAction$accessPost", p -> {
            String time = text(p, "clientUpdateTime");
            String type = text(p, "updateType");
            List<JsonObject> jokes = new ArrayList<JsonObject>();
            for (JsonElement row : store.table("jokes")) {
                String released = text(row, "releaseTime");
                if (time.isEmpty() || !"down".equals(type) && !"up".equals(type)
                        || "down".equals(type) && released.compareTo(time) > 0
                        || "up".equals(type) && released.compareTo(time) < 0) {
                    jokes.add(row.getAsJsonObject());
                }
            }
            jokes.sort(Store.NEWEST_FIRST);
            JsonArray answer = new JsonArray();
            for (int i = 0; i < jokes.size() && ("down".equals(type) && !time.isEmpty() || i < PAGE); i++) {
                answer.add(HomeActions.jokeView(store, jokes.get(i), text(p, "userid")));
            }
            return answer;
        });
    }

    private static JsonArray page(Store store, List<JsonObject> jokes, JsonElement req) {
        jokes.sort(Store.NEWEST_FIRST);
        int page = Math.max(1, req.getAsJsonObject().get("pages").getAsInt());
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, jokes.size()); i++) {
            answer.add(HomeActions.jokeView(store, jokes.get(i), ""));
        }
        return answer;
    }
}

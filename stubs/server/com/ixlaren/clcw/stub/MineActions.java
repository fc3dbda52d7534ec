package com.ixlaren.clcw.stub;

import static com.ixlaren.clcw.stub.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The stand-in's actions of this area: the "mine" tab's counts and badges, changes to the user's
 * profile, and feedback (table "feedback" {id, userid, content, type, age, sex, contact, time}).
 */
class MineActions {

    /** The profile fields a modifyUserInfo may carry, by request name and by "users" field name. */
    private static final String[][] PROFILE = {
        {"nickname", "nickName"}, {"sex", "sex"}, {"sign", "sign"}, {"location", "location"},
        {"longitude", "longitude"}, {"latitude", "latitude"}, {"selfphoto", "selfphoto"}};

    static void register(StandInServer server) {
        Store store = server.store;

        // MyUpdateReq{userid, clientUpdateTime}: one MyUpdateBean. The badges count what others did
        // after clientUpdateTime (the releaseTime of the previous answer; "" for all): comments on my
        // jokes (replyNumber), replies to my comments (beReplyNumber); selfPhoto is the picture of the
        // followed user with the newest joke since then.
        server.on("MyDetailsAction$myUpdate", p -> {
            String me = user(store, text(p, "userid"));
            String since = text(p, "clientUpdateTime");
            Set<String> myJokes = ids(store, "jokes", "userid", me);
            Set<String> myComments = ids(store, "comments", "userid", me);
            int replies = 0;
            int beReplies = 0;
            for (JsonElement element : store.table("comments")) {
                JsonObject comment = element.getAsJsonObject();
                if (me.equals(text(comment, "userid")) || text(comment, "time").compareTo(since) <= 0) {
                    continue;
                }
                if (myJokes.contains(text(comment, "jokesid"))) {
                    replies++;
                }
                if (myComments.contains(text(comment, "revertid"))) {
                    beReplies++;
                }
            }
            Set<String> focused = new HashSet<String>();
            for (JsonObject follow : store.where("follows", "userid", me)) {
                focused.add(text(follow, "focusid"));
            }
            String newest = since;
            String selfPhoto = "";
            for (JsonElement element : store.table("jokes")) {
                JsonObject joke = element.getAsJsonObject();
                if (focused.contains(text(joke, "userid")) && text(joke, "releaseTime").compareTo(newest) > 0) {
                    newest = text(joke, "releaseTime");
                    JsonObject author = store.find("users", "userid", text(joke, "userid"));
                    selfPhoto = author == null ? "" : text(author, "selfphoto");
                }
            }
            JsonObject update = new JsonObject();
            update.addProperty("fousCount", String.valueOf(focused.size()));
            update.addProperty("fanCount", String.valueOf(store.where("follows", "focusid", me).size()));
            update.addProperty("jokesCount", String.valueOf(myJokes.size()));
            update.addProperty("releaseTime", now());
            update.addProperty("selfPhoto", selfPhoto);
            update.addProperty("replyNumber", String.valueOf(replies));
            update.addProperty("beReplyNumber", String.valueOf(beReplies));
            JsonArray answer = new JsonArray();
            answer.add(update);
            return answer;
        });

        // ModifyUserInfoReq{userid, nickname, sex, sign, location, longitude, latitude, selfphoto}:
        // changes only the fields sent; selfphoto is an upload's file_id, kept host-relative.
        server.on("UserInfoAction$modifyUserInfo", p -> {
            JsonObject user = store.find("users", "userid", user(store, text(p, "userid")));
            JsonObject req = p.getAsJsonObject();
            for (String[] field : PROFILE) {
                if (req.has(field[0]) && !req.get(field[0]).isJsonNull()) {
                    String value = req.get(field[0]).getAsString();
                    if ("selfphoto".equals(field[0]) && !value.startsWith("/")) {
                        value = "/" + value;
                    }
                    user.addProperty(field[1], value);
                }
            }
            return "";
        });

        // FeedbackReq{userid, content, type, age, sex, contact}: stored; empty content is refused.
        server.on("OpinionAction$presentOpinion", p -> {
            if (text(p, "content").trim().isEmpty()) {
                throw new StandInServer.Failure("反馈内容不能为空");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", store.newId());
            for (String field : new String[] {"userid", "content", "type", "age", "sex", "contact"}) {
                feedback.addProperty(field, text(p, field));
            }
            feedback.addProperty("time", now());
            store.table("feedback").add(feedback);
            return "";
        });
    }

    private static Set<String> ids(Store store, String table, String field, String value) {
        Set<String> ids = new HashSet<String>();
        for (JsonObject row : store.where(table, field, value)) {
            ids.add(text(row, "id"));
        }
        return ids;
    }

    /** The id of a known user, else the failure the app shows. */
    private static String user(Store store, String userid) {
        if (userid.isEmpty() || store.find("users", "userid", userid) == null) {
            throw new StandInServer.Failure("用户不存在");
        }
        return userid;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

}

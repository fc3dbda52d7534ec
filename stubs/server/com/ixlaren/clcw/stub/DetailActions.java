package com.ixlaren.clcw.stub;

import static com.ixlaren.clcw.stub.Store.text;
import static com.ixlaren.clcw.stub.Store.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The stand-in's actions of this area: a joke's comments (table "comments" {id, jokesid, userid,
 * content, time, praiseNumber, revertid}), their praises ("commentPraises" {commentid, userid}) and
 * reports ("commentReports"), and a user's personal space.
 */
class DetailActions {

    /** At most this many comments with at least one praise are the "hottest". */
    private static final int HOTTEST = 3;

    static void register(StandInServer server) {
        Store store = server.store;

        // CollectReq{userid, jokesid, commentid}: the joke's comments, seen by userid.
        server.on("CommentAction$getComment", p -> {
            JsonObject req = p.getAsJsonObject();
            String jokesid = text(req, "jokesid");
            String viewer = text(req, "userid");
            if (store.find("jokes", "id", jokesid) == null) {
                throw new StandInServer.Failure("笑话不存在");
            }
            List<JsonObject> comments = store.where("comments", "jokesid", jokesid);
            List<JsonObject> latest = new ArrayList<JsonObject>(comments);
            latest.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(text(c, "id"))).reversed());
            List<JsonObject> hottest = new ArrayList<JsonObject>();
            for (JsonObject c : latest) {
                if (number(c, "praiseNumber") > 0) {
                    hottest.add(c);
                }
            }
            hottest.sort(Comparator.comparing((JsonObject c) -> number(c, "praiseNumber")).reversed());
            JsonObject answer = new JsonObject();
            answer.add("hottest", views(store, hottest.subList(0, Math.min(HOTTEST, hottest.size())), viewer));
            answer.add("latest", views(store, latest, viewer));
            return answer;
        });

        // ReplyReq{userid, jokesid, content}: a comment on the joke.
        server.on("CommentAction$comment", p -> {
            JsonObject req = p.getAsJsonObject();
            return addComment(store, text(req, "userid"), text(req, "jokesid"), text(req, "content"), "");
        });

        // CommentReq{userid, jokesid, commentid, content}: a reply to the comment commentid.
        server.on("CommentPariseAction$commentRevert", p -> {
            JsonObject req = p.getAsJsonObject();
            if (store.find("comments", "id", text(req, "commentid")) == null) {
                throw new StandInServer.Failure("评论不存在");
            }
            return addComment(store, text(req, "userid"), text(req, "jokesid"), text(req, "content"),
                    text(req, "commentid"));
        });

        // CommentReq{userid, commentid}: "1" praised now, "2" the earlier praise is taken back.
        server.on("CommentPariseAction$commentPraise", p -> {
            JsonObject req = p.getAsJsonObject();
            String userid = store.user(text(req, "userid"));
            JsonObject comment = comment(store, text(req, "commentid"));
            return store.toggle("commentPraises", "commentid", comment, userid, "praiseNumber");
        });

        // CommentReq{userid, commentid, type}: a report of the comment, type "1".."5".
        server.on("CommentPariseAction$commentReport", p -> {
            JsonObject req = p.getAsJsonObject();
            String userid = store.user(text(req, "userid"));
            store.report("commentReports", "commentid", comment(store, text(req, "commentid")), userid, text(req, "type"));
            return "";
        });

        // PersonalSpaceReq{userid: viewer, beuserid}: the user's space; isFocus "2" when the
        // viewer follows the user, "3" when not.
        server.on("PersonAction$perSpace", p -> {
            JsonObject req = p.getAsJsonObject();
            String viewer = text(req, "userid");
            JsonObject user = store.find("users", "userid", text(req, "beuserid"));
            if (user == null) {
                throw new StandInServer.Failure("用户不存在");
            }
            String userid = text(user, "userid");
            JsonObject person = new JsonObject();
            person.addProperty("nickname", text(user, "nickName"));
            person.addProperty("selfphoto", text(user, "selfphoto"));
            person.addProperty("sign", text(user, "sign"));
            person.addProperty("focusnum", String.valueOf(store.where("follows", "userid", userid).size()));
            person.addProperty("fansnum", String.valueOf(store.where("follows", "focusid", userid).size()));
            List<JsonObject> own = store.where("jokes", "userid", userid);
            own.sort(Store.NEWEST_FIRST);
            JsonArray jokes = new JsonArray();
            for (JsonObject joke : own) {
                jokes.add(HomeActions.jokeView(store, joke, viewer));
            }
            String isFocus = "3";
            for (JsonObject follow : store.where("follows", "userid", viewer)) {
                if (userid.equals(text(follow, "focusid"))) {
                    isFocus = "2";
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("person", person);
            answer.add("jokes", jokes);
            answer.addProperty("isFocus", isFocus);
            return answer;
        });
    }

    /** Stores a comment (a reply when revertid is a comment's id) and raises the joke's replyNumber. */
    private static String addComment(Store store, String userid, String jokesid, String content, String revertid) {
        store.user(userid);
        JsonObject joke = store.find("jokes", "id", jokesid);
        if (joke == null) {
            throw new StandInServer.Failure("笑话不存在");
        }
        if (content.trim().isEmpty()) {
            throw new StandInServer.Failure("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.newId());
        comment.addProperty("jokesid", jokesid);
        comment.addProperty("userid", userid);
        comment.addProperty("content", content);
        comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comment.addProperty("praiseNumber", "0");
        comment.addProperty("revertid", revertid);
        store.table("comments").add(comment);
        joke.addProperty("replyNumber", String.valueOf(number(joke, "replyNumber") + 1));
        return text(comment, "id");
    }

    /** Comments as DiscussBean reads them. */
    private static JsonArray views(Store store, List<JsonObject> comments, String viewer) {
        JsonArray array = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject author = store.find("users", "userid", text(c, "userid"));
            JsonObject view = new JsonObject();
            view.addProperty("id", text(c, "id"));
            view.addProperty("userId", text(c, "userid"));
            view.addProperty("nickName", author == null ? "" : text(author, "nickName"));
            view.addProperty("selfPhoto", author == null ? "" : text(author, "selfphoto"));
            view.addProperty("sex", author == null ? "" : text(author, "sex"));
            String nName = "";
            JsonObject reverted = store.find("comments", "id", text(c, "revertid"));
            if (reverted != null) {
                JsonObject revertedAuthor = store.find("users", "userid", text(reverted, "userid"));
                nName = revertedAuthor == null ? "" : text(revertedAuthor, "nickName");
            }
            view.addProperty("nName", nName);
            view.addProperty("content", text(c, "content"));
            view.addProperty("praiseNumber", text(c, "praiseNumber"));
            view.addProperty("isChecked", store.has("commentPraises", "commentid", c, viewer) ? "1" : "0");
            array.add(view);
        }
        return array;
    }


    private static JsonObject comment(Store store, String commentid) {
        JsonObject comment = store.find("comments", "id", commentid);
        if (comment == null) {
            throw new StandInServer.Failure("评论不存在");
        }
        return comment;
    }


}

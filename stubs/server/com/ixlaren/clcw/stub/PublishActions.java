/*
 * Registers the publish action, which rejects unknown users, splits each non-empty attachment id
 * under the upload prefix into folder and file name, stores a new joke with zero counts and the
 * current time, and answers with its view.
 */
package com.ixlaren.clcw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The stand-in's actions of this area: publishing a joke. */
class PublishActions {

    private static final String ATTACHMENTS = "uploadFile/jokesAttachment/";

    static void register(StandInServer server) {
        Store store = server.store;
        // {userid, detail, place, attachmentIds: "file_id,file_id,"} -> the new joke
        server.on("JokesAction$publish", p -> {
            JsonObject request = p.getAsJsonObject();
            String userid = request.get("userid").getAsString();
            if (store.find("users", "userid", userid) == null) {
                throw new StandInServer.Failure("请先登录");
            }
            JsonArray attachments = new JsonArray();
            for (String fileId : request.get("attachmentIds").getAsString().split(",")) {
                if (fileId.isEmpty()) {
                    continue;
                }
                if (!fileId.startsWith(ATTACHMENTS)) {
                    throw new StandInServer.Failure("附件不存在");
                }
                String path = fileId.substring(ATTACHMENTS.length());
                JsonObject attachment = new JsonObject();
                attachment.addProperty("filePath", path.substring(0, path.lastIndexOf('/') + 1));
                attachment.addProperty("fileName", path.substring(path.lastIndexOf('/') + 1));
                attachments.add(attachment);
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject joke = new JsonObject();
            joke.addProperty("id", store.newId());
            joke.addProperty("userid", userid);
            joke.addProperty("title", "");
            joke.addProperty("detail", request.get("detail").getAsString());
            joke.add("attachmentUrl", attachments);
            joke.addProperty("place", request.get("place").getAsString());
            joke.addProperty("jokestypeid", "");
            joke.addProperty("labelid", "");
            for (String count : new String[] {"praiseNumber", "collectNumber", "shareNumber", "replyNumber"}) {
                joke.addProperty(count, "0");
            }
            joke.addProperty("releaseTime", now);
            joke.addProperty("renewalTime", now);
            joke.addProperty("isStick", "0");
            store.table("jokes").add(joke);
            return HomeActions.jokeView(store, joke, userid);
        });
    }
}

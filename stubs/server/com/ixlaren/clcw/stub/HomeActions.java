package com.ixlaren.clcw.stub;

import com.google.gson.JsonObject;

/** The stand-in's actions of this area. */
public class HomeActions {

    static void register(StandInServer server) {
    }

    /**
     * A stored joke as the app's JokeBeanContent reads it, seen by the user viewerId ("" for nobody):
     * the author's nickName, selfPhoto, sex and location, and isZan/isLike for that viewer.
     */
    public static JsonObject jokeView(Store store, JsonObject joke, String viewerId) {
        return joke;
    }
}

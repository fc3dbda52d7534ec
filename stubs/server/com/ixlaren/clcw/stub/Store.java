/*
 * The stand-in server's state, in memory: named tables of JSON objects, seeded from stubs/data.json
 * (what no screen of the app creates). Objects keep the field names of the app's beans, so an action
 * answers with them as they are.
 */
package com.ixlaren.clcw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Store {

    /** Jokes newest first: by release time, then, among jokes of the same second, the later id. */
    public static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject joke) -> text(joke, "releaseTime"))
            .thenComparing(joke -> text(joke, "id").length())
            .thenComparing(joke -> text(joke, "id"))
            .reversed();

    private final JsonObject tables;
    private long lastId = 1000;

    public Store(Path seed) throws IOException {
        tables = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The table of that name, made empty when the seed has none. */
    public JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** A seeded value that is not a table, such as "appVersion". */
    public JsonElement value(String name) {
        return tables.get(name);
    }

    /** A field's text: "" where the field, or the object itself (a request without parameters), is missing or null. */
    public static String text(JsonElement object, String field) {
        JsonElement value = object != null && object.isJsonObject() ? object.getAsJsonObject().get(field) : null;
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A count kept as text: 0 where it is empty. */
    public static int number(JsonElement object, String field) {
        String value = text(object, field);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** The id of a known user, else the failure the app shows. */
    public String user(String userid) {
        if (userid.isEmpty() || find("users", "userid", userid) == null) {
            throw new StandInServer.Failure("请先登录");
        }
        return userid;
    }

    /** Whether the table holds the user's row for the target (a joke, a comment). */
    public boolean has(String table, String key, JsonObject target, String userid) {
        for (JsonObject row : where(table, key, text(target, "id"))) {
            if (userid.equals(text(row, "userid"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the user's row for the target (a joke, a comment) to the table, or takes it away, the target's
     * count following: "1" added, "2" taken away.
     */
    public String toggle(String table, String key, JsonObject target, String userid, String count) {
        for (JsonObject row : where(table, key, text(target, "id"))) {
            if (userid.equals(text(row, "userid"))) {
                table(table).remove(row);
                target.addProperty(count, String.valueOf(Math.max(0, number(target, count) - 1)));
                return "2";
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty(key, text(target, "id"));
        row.addProperty("userid", userid);
        table(table).add(row);
        target.addProperty(count, String.valueOf(number(target, count) + 1));
        return "1";
    }

    /** Files the user's report of the target under the table's key; type is one of the five reasons "1".."5". */
    public void report(String table, String key, JsonObject target, String userid, String type) {
        if (!type.matches("[1-5]")) {
            throw new StandInServer.Failure("举报类型不对");
        }
        JsonObject row = new JsonObject();
        row.addProperty(key, text(target, "id"));
        row.addProperty("userid", userid);
        row.addProperty("type", type);
        table(table).add(row);
    }

    public String newId() {
        return String.valueOf(++lastId);
    }

    /** The rows of a table whose field equals the value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(field) && value != null && value.equals(object.get(field).getAsString())) {
                rows.add(object);
            }
        }
        return rows;
    }

    /** The first row whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Removes the rows whose field equals the value; says whether any was there. */
    public boolean remove(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        for (JsonObject row : rows) {
            table(table).remove(row);
        }
        return !rows.isEmpty();
    }
}

package com.ixlaren.clcw.stub;

import static com.ixlaren.clcw.stub.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The stand-in's actions of this area: the adverts (seeded table "adverts", GetGuangGaoBean's
 * fields) and the update check against the seeded "appVersion" {versionName, clientPath, content}.
 */
class CoreActions {

    static void register(StandInServer server) {
        Store store = server.store;

        // No parameters: the adverts that are active today (isable "1", start <= today <= end).
        server.on("AdvertisAction$getAdvertis", p -> {
            String today = LocalDate.now().toString();
            JsonArray answer = new JsonArray();
            for (JsonElement row : store.table("adverts")) {
                JsonObject advert = row.getAsJsonObject();
                if ("1".equals(text(advert, "isable"))
                        && day(text(advert, "start")).compareTo(today) <= 0
                        && day(text(advert, "end")).compareTo(today) >= 0) {
                    answer.add(advert);
                }
            }
            return answer;
        });

        // UpdateReq{appVersion}: UpdateBean{clientPath} when the current version is newer than the
        // app's, else a failure (the app then says it has the latest version).
        server.on("UpdateAction$update", p -> {
            String appVersion = p.isJsonObject() ? text(p.getAsJsonObject(), "appVersion") : "";
            JsonObject current = store.value("appVersion").getAsJsonObject();
            if (compareVersions(text(current, "versionName"), appVersion) <= 0) {
                throw new StandInServer.Failure(1, "当前为最新版本");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("clientPath", text(current, "clientPath"));
            return answer;
        });
    }

    /** Compares dotted version names number by number ("1.10" is newer than "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? number(x[i]) : 0;
            int n = i < y.length ? number(y[i]) : 0;
            if (m != n) {
                return Integer.compare(m, n);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The date part (yyyy-MM-dd) of a seeded date or date-time. */
    private static String day(String value) {
        return value.length() > 10 ? value.substring(0, 10) : value;
    }

}

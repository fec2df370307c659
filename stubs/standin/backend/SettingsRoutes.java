/*
 * Part of the backend stand-in (see BackendServer): FAQs, notifications, the app-version check, the intro video,
 * the terms/privacy pages and the device token. FAQs, version, video link and pages come from seed files
 * (releases published later are rows of the "app_versions" table); notifications are rows that the other
 * routes add with notify().
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class SettingsRoutes {

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/faq", f -> {
            JsonArray records = new JsonArray();
            for (JsonElement e : st.seed("faqs").getAsJsonArray())
                if ("1".equals(Store.str(e.getAsJsonObject(), "status"))) records.add(e.deepCopy());
            return Store.ok(obj("records", records));
        });
        s.route("Notification/get_notifications", f -> {
            List<JsonObject> rows = st.where("notifications", n -> n.get("user_id").getAsString().equals(f.get("user_id")));
            JsonArray out = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {   // newest first; shown once, then counted as read
                out.add(rows.get(i).deepCopy());
                rows.get(i).addProperty("is_read", 1);
            }
            return Store.ok(out);
        });
        // The releases are the seed's plus any published later as rows of the store's "app_versions" table;
        // the app is told the newest release of the app (type and audience) that it names.
        s.route("user/app_version", f -> {
            List<JsonElement> releases = new ArrayList<>();
            st.seed("app_version").getAsJsonArray().forEach(releases::add);
            releases.addAll(st.table("app_versions"));
            JsonObject newest = null;
            for (JsonElement e : releases) {
                JsonObject v = e.getAsJsonObject();
                if (Store.str(v, "app_type").equalsIgnoreCase(f.get("app_type")) && Store.str(v, "app_for").equalsIgnoreCase(f.get("app_for"))
                        && (newest == null || Integer.parseInt(Store.str(v, "app_version")) > Integer.parseInt(Store.str(newest, "app_version"))))
                    newest = v;
            }
            if (newest == null) return Store.fail(404, "Unknown app");
            return Store.ok(obj("app_version", Store.str(newest, "app_version"), "release_type", Store.str(newest, "release_type")));
        });
        s.route("user/get_youtube_video", f -> Store.ok(obj("link", Store.str(st.seed("youtube").getAsJsonObject(), "link"))));
        s.route("packaging/terms_condition", f -> {
            JsonElement pages = st.seed("terms").getAsJsonObject().get(String.valueOf(f.get("app_packaging_id")));
            return pages == null ? Store.fail(404, "Unknown clinic") : Store.ok(pages.deepCopy());
        });
        s.route("user/update_device_token", f -> {
            JsonObject user = st.find("users", "id", f.get("user_id"));
            if (user == null) return Store.fail(404, "User not found");
            user.addProperty("device_token", f.getOrDefault("device_token", ""));
            return Store.ok("Device token updated", obj("user_id", f.get("user_id"), "device_token", f.get("device_token")));
        });
    }

    /** Adds a notification for userId (a patient or a doctor id), listed by Notification/get_notifications. */
    static void notify(Store st, String userId, String type, String message) {
        JsonObject n = obj("user_id", userId, "notification_type", type, "notification_msg", message, "created_at", now());
        n.addProperty("is_read", 0);
        st.insert("notifications", n);
    }

    /** A JSON object from key, value pairs (values: String or JsonElement; null values are left out). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else if (kv[i + 1] != null) o.addProperty((String) kv[i], kv[i + 1].toString());
        }
        return o;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}

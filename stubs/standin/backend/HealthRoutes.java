/*
 * Part of the backend stand-in (see BackendServer): stands in for the health-tracker side of the backend.
 * Readings (heart rate, blood pressure, glucose, weight) are rows of "health_readings", medication reminders
 * rows of "medications"; get_heart_track_home sums up one day: its latest readings and the medications due.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.backend.SettingsRoutes.blank;
import static standin.backend.SettingsRoutes.now;
import static standin.backend.SettingsRoutes.obj;
import static standin.backend.Store.str;

final class HealthRoutes {

    static void register(BackendServer s) {
        reading(s, "user/add_heart_rate", "heart_rate", "bpm");
        reading(s, "user/add_blood_pressure", "blood_pressure", "systolic", "diastolic");
        reading(s, "user/add_blood_glucose", "blood_glucose", "blood_glucose");
        reading(s, "user/add_weight", "weight", "weight");
        Store st = s.store;
        s.route("user/add_medication", f -> {
            if (st.find("users", "id", f.get("user_id")) == null) return Store.fail(404, "User not found");
            for (String k : new String[]{"medicine_name", "dosage", "drug_type", "purpose"})
                if (blank(f.get(k))) return Store.fail(400, "Please provide " + k.replace('_', ' '));
            List<String> times = new ArrayList<>();
            for (String t : f.getOrDefault("time", "").split(",")) if (minutes(t) >= 0) times.add(t.trim());
            if (times.isEmpty()) return Store.fail(400, "Please provide time.");
            if (!isDate(f.get("date")) || !isDate(f.get("end_date")) || f.get("end_date").compareTo(f.get("date")) < 0)
                return Store.fail(400, "Please provide a valid start and end date");
            JsonObject row = obj("user_id", f.get("user_id"), "medicine_name", f.get("medicine_name").trim(), "dosage", f.get("dosage").trim(),
                    "drug_type", f.get("drug_type"), "purpose", f.get("purpose"), "frequency", f.get("frequency"),
                    "times_a_day", f.get("times_a_day"), "date", f.get("date"), "end_date", f.get("end_date"), "time", String.join(",", times),
                    "time_zone", f.get("time_zone"), "time_zone_name", f.get("time_zone_name"), "created_at", now());
            st.insert("medications", row);
            return Store.ok("Data successfully added", obj("id", str(row, "id")));
        });
        s.route("user/get_heart_track_home", f -> {
            String user = f.get("user_id"), date = f.get("date");
            if (st.find("users", "id", user) == null) return Store.fail(404, "User not found");
            if (!isDate(date)) return Store.fail(400, "Invalid date");
            JsonObject data = new JsonObject();
            copy(data, latest(st, user, date, "heart_rate"), "bpm");
            copy(data, latest(st, user, date, "blood_pressure"), "systolic", "diastolic");
            copy(data, latest(st, user, date, "blood_glucose"), "blood_glucose");
            copy(data, latest(st, user, date, "weight"), "weight");
            List<JsonObject> due = new ArrayList<>();
            for (JsonObject m : st.where("medications", m -> str(m, "user_id").equals(user)
                    && date.compareTo(str(m, "date")) >= 0 && date.compareTo(str(m, "end_date")) <= 0))
                for (String t : str(m, "time").split(","))
                    due.add(obj("medicine_name", str(m, "medicine_name"), "dosage", str(m, "dosage"), "frequency", str(m, "frequency"), "time", t));
            due.sort(Comparator.comparingInt(m -> minutes(str(m, "time"))));
            JsonArray medication = new JsonArray();
            due.forEach(medication::add);
            data.add("medication", medication);
            return Store.ok(data);
        });
    }

    /** A route that stores one reading of type with the (numeric) fields keys. */
    private static void reading(BackendServer s, String path, String type, String... keys) {
        s.route(path, f -> {
            if (s.store.find("users", "id", f.get("user_id")) == null) return Store.fail(404, "User not found");
            if (!isDate(f.get("date")) || minutes(f.get("time")) < 0) return Store.fail(400, "Please provide date and time");
            JsonObject row = obj("user_id", f.get("user_id"), "type", type, "date", f.get("date"), "time", f.get("time").trim(), "created_at", now());
            for (String k : keys) {
                if (PaymentRoutes.amount(f.get(k)) <= 0) return Store.fail(400, "Please add " + k.replace('_', ' ') + ".");
                row.addProperty(k, f.get(k).trim());
            }
            s.store.insert("health_readings", row);
            return Store.ok("Data successfully added", obj("id", str(row, "id")));
        });
    }

    /** The user's last reading of type on date (by time of day, then by order added), or null. */
    private static JsonObject latest(Store st, String user, String date, String type) {
        JsonObject best = null;
        for (JsonObject r : st.where("health_readings", r -> str(r, "user_id").equals(user) && date.equals(str(r, "date")) && type.equals(str(r, "type"))))
            if (best == null || minutes(str(r, "time")) >= minutes(str(best, "time"))) best = r;
        return best;
    }

    private static void copy(JsonObject to, JsonObject from, String... keys) {
        if (from != null) for (String k : keys) to.addProperty(k, str(from, k));
    }

    /** Minutes after midnight of "hh:mm AM"/"HH:mm", or -1 when it is not a time. */
    static int minutes(String time) {
        if (time == null) return -1;
        for (String p : new String[]{"hh:mm a", "h:mm a", "HH:mm", "H:mm"}) {
            try {
                LocalTime t = LocalTime.parse(time.trim().toUpperCase(Locale.US), DateTimeFormatter.ofPattern(p, Locale.US));
                return t.getHour() * 60 + t.getMinute();
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        return -1;
    }

    private static boolean isDate(String d) {
        try {
            LocalDate.parse(d);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}

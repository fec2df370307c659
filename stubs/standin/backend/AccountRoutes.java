/*
 * Part of the backend stand-in (see BackendServer): the account paths of ApiInterface (sign-up, sign-in,
 * OTPs, password reset, profile, billing address, geography and time-zone look-ups). Users live in the
 * store's "users" table; reference lists come from lookups.json and geography.json.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("user/get_time_zone", f -> Store.ok(pick(seed(st, "lookups", "time_zones"), "id", "name")));

        s.route("user/get_timezone_id", f -> {
            // The app sends the device's zone as SimpleDateFormat "z" gives it: "IST", "EDT", "GMT+05:30", "UTC".
            String z = f(f, "time_zone").trim();
            long now = System.currentTimeMillis();
            for (JsonElement e : seed(st, "lookups", "time_zones")) {
                TimeZone tz = TimeZone.getTimeZone(s(e.getAsJsonObject(), "zone"));
                int off = tz.getOffset(now) / 60000;
                String label = String.format(Locale.US, "GMT%c%02d:%02d", off < 0 ? '-' : '+', Math.abs(off) / 60, Math.abs(off) % 60);
                if (z.equalsIgnoreCase(tz.getDisplayName(tz.inDaylightTime(new java.util.Date(now)), TimeZone.SHORT, Locale.US))
                        || z.equalsIgnoreCase(label) || off == 0 && (z.equalsIgnoreCase("GMT") || z.equalsIgnoreCase("UTC"))) {
                    JsonArray a = new JsonArray();
                    a.add(obj("id", s(e.getAsJsonObject(), "id")));
                    return Store.ok(a);
                }
            }
            return error(404, "Time zone not found");
        });

        s.route("user/signup", f -> {
            String email = f(f, "email").trim();
            if (email.isEmpty() || f(f, "password").isEmpty() || f(f, "first_name").isEmpty()) {
                return error(400, "Email and password and first name are required");
            }
            if (userByEmail(st, email) != null) return error(409, "Email already exists");
            JsonObject u = obj("email", email, "password", f(f, "password"), "first_name", f(f, "first_name"),
                    "last_name", f(f, "last_name"), "mobile_no", f(f, "mobile_no"), "country_code", f(f, "country_code"),
                    "time_zone", f(f, "time_zone"), "role", f(f, "role").isEmpty() ? "3" : f(f, "role"),
                    "device_token", f(f, "device_token"), "device_type", f(f, "device_type"), "device", f(f, "device"),
                    "app_packaging_id", f(f, "app_packaging_id"), "otp", otp(), "is_verified", "0", "created_at", now());
            st.insert("users", u);
            String id = s(u, "id");
            u.addProperty("member_id", String.format("PAT%06d", Integer.parseInt(id)));
            u.addProperty("quickblox_id", String.valueOf(80000 + Integer.parseInt(id)));
            u.addProperty("quickblox_email", email);
            u.addProperty("quickblox_password", Long.toString(Math.abs(RANDOM.nextLong()), 36));
            return Store.ok("Signed up successfully", obj("user_id", Integer.parseInt(id),
                    "otp", Integer.parseInt(s(u, "otp")), "quickblox_details", quickblox(u)));
        });

        // An install before any account exists: recorded in table "downloads".
        s.route("user/new_user_download", f -> Store.ok(obj("id", s(st.insert("downloads", obj("role", f(f, "role"),
                "country_code", f(f, "country_code"), "device_token", f(f, "device_token"), "device_type", f(f, "device_type"),
                "device", f(f, "device"), "created_at", now())), "id"))));

        s.route("user/signin", f -> {
            JsonObject u = userByEmail(st, f(f, "email").trim());
            if (u == null || !s(u, "password").equals(f(f, "password"))
                    || !f(f, "role").isEmpty() && !f(f, "role").equals(s(u, "role"))) {
                return error(401, "Invalid email or password");
            }
            if (!f(f, "device_token").isEmpty()) u.addProperty("device_token", f(f, "device_token"));
            JsonArray a = new JsonArray();
            a.add(loginDetails(st, u));
            return Store.ok("Logged in successfully", a);
        });

        s.route("user/forgot_password", f -> {
            JsonObject u = userByEmail(st, f(f, "email").trim());
            if (u == null) return error(404, "Email is not registered");
            u.addProperty("otp", otp());
            return Store.ok("OTP sent", obj("otp", s(u, "otp"), "user_id", s(u, "id")));
        });

        s.route("user/changePassword", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            if (f(f, "otp").isEmpty() || !f(f, "otp").equals(s(u, "otp"))) return error(400, "Invalid otp");
            if (f(f, "new_password").isEmpty()) return error(400, "Password is required");
            u.addProperty("password", f(f, "new_password"));
            u.addProperty("otp", "");
            return Store.ok("Password changed successfully", obj("user_id", s(u, "id")));
        });

        s.route("user/sendOtp", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            u.addProperty("otp", otp());
            return Store.ok("OTP sent", obj("otp", s(u, "otp")));
        });

        s.route("user/verifyotp", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            if (f(f, "otp").isEmpty() || !f(f, "otp").equals(s(u, "otp"))) return error(400, "Invalid otp");
            u.addProperty("otp", "");
            u.addProperty("is_verified", "1");
            return Store.ok("OTP verified", obj("is_verified", "1"));
        });

        // The app puts a latitude into "speciality"; the lists are not filtered by it.
        s.route("user/get_speciality_and_country", f -> Store.ok(obj("speciality", seed(st, "lookups", "specialities"),
                "countries", seed(st, "geography", "countries"), "language", seed(st, "lookups", "languages"))));

        s.route("user/get_states_by_country_code", f -> Store.ok(pick(match(seed(st, "geography", "states"),
                "country_id", f(f, "country_id")), "id", "name")));

        s.route("user/get_cities_by_state_code", f -> Store.ok(pick(match(seed(st, "geography", "cities"),
                "state_id", f(f, "state_id")), "id", "name")));

        s.route("user/profile_detail", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            JsonObject tz = byId(seed(st, "lookups", "time_zones"), "id", s(u, "time_zone"));
            JsonArray records = new JsonArray();
            records.add(obj("first_name", s(u, "first_name"), "last_name", s(u, "last_name"), "email", s(u, "email"),
                    "member_id", s(u, "member_id"), "country_code", s(u, "country_code"), "phone", s(u, "mobile_no"),
                    "gender", s(u, "gender"), "date_of_birth", s(u, "dob"), "profile_pic", nz(s(u, "profile_pic")),
                    "time_zone_name", tz == null ? null : s(tz, "name"), "street", s(u, "billing_street"),
                    "city_name", s(u, "billing_city"), "state_name", s(u, "billing_state"),
                    "country_name", s(u, "billing_country"), "zipcode", s(u, "billing_zipcode")));
            return Store.ok(obj("records", records));
        });

        // update_user_billing sends the ids of the picked country/state/city, update_billing the typed names;
        // both are stored as names (billing_*) plus ids (country_id, state_id, city_id) when known.
        BackendServer.Route billing = f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            if (f(f, "billing_street").trim().isEmpty()) return error(400, "Street is required");
            u.addProperty("billing_street", f(f, "billing_street"));
            u.addProperty("billing_zipcode", f(f, "billing_zipcode"));
            String[][] parts = {{"countries", "billing_country", "country_id", "country_id"},
                    {"states", "billing_state", "id", "state_id"}, {"cities", "billing_city", "id", "city_id"}};
            for (String[] p : parts) {
                String v = f(f, p[1]);
                JsonObject known = byId(seed(st, "geography", p[0]), p[2], v);
                if (known == null) known = byId(seed(st, "geography", p[0]), "name", v);
                u.addProperty(p[1], known == null ? v : s(known, "name"));
                u.addProperty(p[3], known == null ? "" : s(known, p[2]));
            }
            return Store.ok("Billing address updated", new JsonObject());
        };
        s.route("patient/update_billing", billing);
        s.route("patient/update_user_billing", billing);

        s.route("patient/update_profile_pic", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(f(f, "ProfileImage"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) return error(400, "Invalid image");
            String ext = f(f, "file_extention").replace(".", "").toLowerCase(Locale.US);
            String name = "profile_" + s(u, "id") + "_" + System.nanoTime() + "." + (ext.isEmpty() ? "png" : ext);
            st.files.put(name, image);
            u.addProperty("profile_pic", s.fileUrl(name));
            return Store.ok("Profile picture updated", obj("profile_pic", s(u, "profile_pic")));
        });

        s.route("patient/update_basic_profile", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            String mobile = f(f, "mobile").trim();
            // The profile screen shows (and sends back) the country code in front of the number.
            if (!s(u, "country_code").isEmpty() && mobile.startsWith(s(u, "country_code"))) {
                mobile = mobile.substring(s(u, "country_code").length());
            }
            String[][] keys = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"gender", "gender"},
                    {"dob", "dob"}, {"language_id", "language_id"}};
            for (String[] k : keys) if (!f(f, k[0]).trim().isEmpty()) u.addProperty(k[1], f(f, k[0]).trim());
            if (!mobile.isEmpty()) u.addProperty("mobile_no", mobile);
            return Store.ok("Profile updated", new JsonObject());
        });

        s.route("user/is_patient_profile_complete", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            return Store.ok(obj("dob", nz(s(u, "dob")), "address", nz(s(u, "billing_street"))));
        });
    }

    /** The sign-in answer (LoginApiDetails keys) for user row u. */
    static JsonObject loginDetails(Store st, JsonObject u) {
        JsonObject sub = SubscriptionRoutes.active(st, s(u, "id"));
        JsonObject country = byId(seed(st, "geography", "countries"), "country_id", s(u, "country_id"));
        if (country == null) country = byId(seed(st, "geography", "countries"), "code", s(u, "country_code"));
        JsonArray languages = new JsonArray();
        for (String id : s(u, "language_id").split(",")) {
            JsonObject l = byId(seed(st, "lookups", "languages"), "id", id.trim());
            if (l != null) languages.add(obj("language_id", s(l, "id"), "name", s(l, "name")));
        }
        return obj("user_id", s(u, "id"), "first_name", s(u, "first_name"), "last_name", s(u, "last_name"),
                "email", s(u, "email"), "country_code", s(u, "country_code"),
                "country_id", country == null ? "" : s(country, "country_id"),
                "country_name", country == null ? "" : s(country, "name"), "state_id", s(u, "state_id"),
                "city_id", s(u, "city_id"), "device_token", s(u, "device_token"), "time_zone_id", s(u, "time_zone"),
                "mobile_no", s(u, "mobile_no"), "quickblox_details", quickblox(u),
                "is_profile_completed", profileComplete(u) ? "1" : "0", "language_selected", languages,
                "concierge_subscription", obj("is_subscriber", sub == null ? 0 : 1,
                        "subscription_type", sub == null ? null : s(sub, "subscription_type"), "total_cost", sub == null ? null : s(sub, "total_cost")));
    }

    /** Complete = date of birth, gender and billing address given (what CompleteProfileInfoActivity asks for). */
    static boolean profileComplete(JsonObject u) {
        return !s(u, "dob").isEmpty() && !s(u, "gender").isEmpty() && !s(u, "billing_street").isEmpty();
    }

    private static JsonArray quickblox(JsonObject u) {
        JsonArray a = new JsonArray();
        a.add(obj("quickblox_id", s(u, "quickblox_id"), "quickblox_email", s(u, "quickblox_email"),
                "quickblox_password", s(u, "quickblox_password")));
        return a;
    }

    private static JsonObject userByEmail(Store st, String email) {
        for (JsonObject u : st.table("users")) if (email.equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    /** A fresh 4-digit code (the OTP screen's pin field has 4 boxes); no leading zero, signup sends it as a number. */
    static String otp() {
        return String.valueOf(1000 + RANDOM.nextInt(9000));
    }

    // ---- small helpers shared by the A route classes ----

    /** A JSON object from key/value pairs; null values are left out (the app then reads null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    /**
     * An error sent with a non-200 HTTP code. "message" is the third field, as the sign-up, reset and
     * login screens read their toast text from the third comma-separated part of the error body.
     */
    static JsonObject error(int code, String message) {
        JsonObject o = obj("status", code, "error", true, "message", message);
        o.addProperty("http_code", code);
        return o;
    }

    static String f(Map<String, String> fields, String key) {
        String v = fields.get(key);
        return v == null ? "" : v;
    }

    static String s(JsonObject row, String key) {
        String v = Store.str(row, key);
        return v == null ? "" : v;
    }

    static String nz(String v) {
        return v == null || v.isEmpty() ? null : v;
    }

    static JsonArray seed(Store st, String file, String list) {
        return st.seed(file).getAsJsonObject().getAsJsonArray(list);
    }

    static JsonObject byId(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static JsonArray match(JsonArray rows, String key, String value) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) if (value.equals(s(e.getAsJsonObject(), key))) a.add(e);
        return a;
    }

    static JsonArray pick(JsonArray rows, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.add(k, e.getAsJsonObject().get(k));
            a.add(o);
        }
        return a;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private AccountRoutes() {
    }
}

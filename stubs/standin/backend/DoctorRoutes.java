/*
 * Part of the backend stand-in (see BackendServer): the doctor paths of ApiInterface (clinic list, search,
 * profile with reviews, weekly schedule and slot picker, favourites, concierge providers). Doctors are
 * reference data from doctors.json; reviews come from that seed plus the store's "reviews" table,
 * favourites live in table "favourites", booked slots are read from table "appointments".
 */
package standin.backend;

import static standin.backend.AccountRoutes.byId;
import static standin.backend.AccountRoutes.error;
import static standin.backend.AccountRoutes.f;
import static standin.backend.AccountRoutes.obj;
import static standin.backend.AccountRoutes.s;
import static standin.backend.AccountRoutes.seed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class DoctorRoutes {

    /** The server of each store, so that doctor() can give photo addresses (known only once it listens). */
    private static final Map<Store, BackendServer> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());
    static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /** Days ahead that the slot picker offers. */
    private static final int DAYS = 14;

    static void register(BackendServer s) {
        Store st = s.store;
        SERVERS.put(st, s);
        for (JsonElement e : st.seed("doctors").getAsJsonArray()) {
            String id = s(e.getAsJsonObject(), "id");
            st.files.put("doctor_" + id + ".png", photo(0x3F51B5 + Integer.parseInt(id) * 0x2A1F07));
        }

        // Doctors of the clinic whose app sends app_packaging_id; fav_doc marks the signed-in patient's favourites.
        s.route("packaging/clinic_doctors", f -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : doctors(st, d -> s(d, "clinic_id").equals(f(f, "app_packaging_id")))) {
                a.add(listItem(st, d, f(f, "user_id"), "doctor_id"));
            }
            return Store.ok(obj("clinic_doctors", a));
        });

        // Every filter sent non-empty must match; language may be an id or a name (SearchActivity sends the name).
        s.route("user/search_doctor", f -> {
            String name = f(f, "doctor_name").trim().toLowerCase(Locale.ROOT);
            JsonArray a = new JsonArray();
            for (JsonObject d : doctors(st, d -> (s(d, "first_name") + " " + s(d, "last_name")).toLowerCase(Locale.ROOT).contains(name)
                    && is(f(f, "speciality"), s(d, "speciality_id")) && is(f(f, "country"), s(d, "country_id"))
                    && is(f(f, "state"), s(d, "state_id")) && (f(f, "gender").isEmpty() || f(f, "gender").equalsIgnoreCase(s(d, "gender")))
                    && (f(f, "language").isEmpty() || ("," + s(d, "language_ids") + ",").contains("," + f(f, "language") + ",")
                        || ("," + s(d, "languages") + ",").toLowerCase(Locale.ROOT).contains("," + f(f, "language").toLowerCase(Locale.ROOT) + ",")))) {
                a.add(listItem(st, d, "", "user_id"));
            }
            return Store.ok(a.size() == 0 ? "No data found" : "Success", a);
        });

        s.route("doctor/doc_all_review", f -> {
            JsonObject d = doctor(st, f(f, "doctor_id"));
            if (d == null) return error(404, "Doctor not found");
            JsonArray records = new JsonArray();
            records.add(obj("first_name", s(d, "first_name"), "last_name", s(d, "last_name"), "gender", s(d, "gender"),
                    "languages", s(d, "languages"), "specialization", s(d, "speciality"), "qualification", s(d, "qualification"),
                    "professional_education", s(d, "professional_education"), "year_of_experience", s(d, "year_of_experience"),
                    "description", s(d, "description"), "profile_pic", s(d, "profile_pic"), "rating", d.get("rating"),
                    "service_fees", s(d, "fee"), "currency_code", s(d, "currency_code")));
            JsonArray reviews = new JsonArray();
            for (JsonObject r : reviews(st, s(d, "id"))) {
                reviews.add(obj("rating", s(r, "rating"), "review", s(r, "review"), "created_at", s(r, "created_at")));
            }
            return Store.ok(obj("records", records, "reviews", reviews));
        });

        // The virtual location of a doctor (DoctorAvailabilityActivity sends the doctor's id as user_id).
        s.route("doctor/docotors_schedule_location", f -> {
            JsonObject d = doctor(st, f(f, "user_id"));
            JsonArray a = new JsonArray();
            if (d != null) a.add(obj("location_id", s(d, "location_id"), "location_title", s(d, "location_title")));
            return Store.ok(obj("location", a));
        });

        // The next DAYS days from today: working hours from the doctor's weekly schedule, booked slots from the store.
        s.route("doctor/doctors_schedule", f -> {
            JsonObject d = doctor(st, f(f, "doctor_id"));
            if (d == null) return error(404, "Doctor not found");
            JsonArray dates = new JsonArray(), available = new JsonArray(), hours = new JsonArray(),
                    bookedCount = new JsonArray(), bookedData = new JsonArray();
            boolean here = f(f, "location_id").isEmpty() || f(f, "location_id").equals(s(d, "location_id"));
            for (int i = 0; here && i < DAYS; i++) {
                LocalDate day = LocalDate.now().plusDays(i);
                LocalTime[] h = hours(st, s(d, "id"), day);
                dates.add(day.toString());
                available.add(h == null ? 0 : 1);
                hours.add(h == null ? "" : SLOT.format(h[0]) + " - " + SLOT.format(h[1]));
                JsonArray booked = new JsonArray();
                for (JsonObject a : booked(st, s(d, "id"), day.toString(), null)) {
                    booked.add(obj("app_date_time", s(a, "sch_date") + " " + s(a, "sch_time") + ":00"));
                }
                bookedCount.add(booked.size());
                bookedData.add(booked);
            }
            JsonArray records = new JsonArray();
            records.add(obj("first_name", s(d, "first_name"), "last_name", s(d, "last_name"), "gender", s(d, "gender"),
                    "profile_pic", s(d, "profile_pic"), "qualification", s(d, "qualification"), "rating", d.get("rating"),
                    "review", reviews(st, s(d, "id")).size()));
            return Store.ok(obj("records", records, "avilability", obj("all_dates", dates, "app_availability", available,
                    "date_time_data", hours, "booked_appointment", bookedCount, "booked_appointment_data", bookedData)));
        });

        // Adds the doctor to the patient's favourites; a doctor already there stays as he is (the app has no un-favourite).
        s.route("user/fav_doc", f -> {
            if (st.find("users", "id", f(f, "patient_id")) == null) return error(404, "User not found");
            if (doctor(st, f(f, "doc_id")) == null) return error(404, "Doctor not found");
            List<JsonObject> fav = st.where("favourites", r -> s(r, "patient_id").equals(f(f, "patient_id"))
                    && s(r, "doctor_id").equals(f(f, "doc_id")));
            if (fav.isEmpty()) st.insert("favourites", obj("patient_id", f(f, "patient_id"), "doctor_id", f(f, "doc_id")));
            return Store.ok("Added to favourites", obj("fav_doc", 1));
        });

        s.route("user/get_fav_docs", f -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : st.where("favourites", r -> s(r, "patient_id").equals(f(f, "user_id")))) {
                JsonObject d = doctor(st, s(r, "doctor_id"));
                if (d != null) a.add(listItem(st, d, f(f, "user_id"), "doctor_id"));
            }
            return Store.ok(obj("featured_doctors", a));
        });

        // Concierge providers, for subscribed patients only.
        s.route("doctor/get_concierge_provider_list", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            if (SubscriptionRoutes.active(st, s(u, "id")) == null) return error(403, "No active concierge subscription");
            JsonArray a = new JsonArray();
            for (JsonObject d : doctors(st, d -> "1".equals(s(d, "concierge")))) a.add(listItem(st, d, s(u, "id"), "doctor_id"));
            return Store.ok(a);
        });
    }

    /**
     * The doctor with this id (a copy of the seed row, without schedule and seed reviews), or null. Keys:
     * id, first_name, last_name, gender, speciality (name), speciality_id, languages (names), language_ids,
     * country_id, state_id, city_id, area, clinic_id, concierge ("1" = concierge provider), fee, currency_code,
     * payment_method ("1" card, "3" PayU), country_code, phone, quickblox_id, quickblox_login,
     * quickblox_password, profile_pic (address), qualification, professional_education, year_of_experience,
     * description, is_login, location_id, location_title, rating (average of all reviews, a number).
     */
    static JsonObject doctor(Store st, String id) {
        JsonObject seedRow = byId(st.seed("doctors").getAsJsonArray(), "id", id == null ? "" : id);
        if (seedRow == null) return null;
        JsonObject d = seedRow.deepCopy();
        d.remove("schedule");
        d.remove("reviews");
        JsonObject spec = byId(seed(st, "lookups", "specialities"), "id", s(d, "speciality_id"));
        d.addProperty("speciality", spec == null ? "" : s(spec, "category"));
        List<String> names = new ArrayList<>();
        for (String l : s(d, "language_ids").split(",")) {
            JsonObject lang = byId(seed(st, "lookups", "languages"), "id", l.trim());
            if (lang != null) names.add(s(lang, "name"));
        }
        d.addProperty("languages", String.join(",", names));
        BackendServer server = SERVERS.get(st);
        d.addProperty("profile_pic", server == null ? "doctor_" + id + ".png" : server.fileUrl("doctor_" + id + ".png"));
        float sum = 0;
        List<JsonObject> reviews = reviews(st, id);
        for (JsonObject r : reviews) sum += Float.parseFloat(s(r, "rating").isEmpty() ? "0" : s(r, "rating"));
        d.addProperty("rating", reviews.isEmpty() ? 0f : Math.round(sum * 10 / reviews.size()) / 10f);
        return d;
    }

    /** Seed reviews of the doctor, then those stored in table "reviews" (doctor_id, patient_id, rating, review, created_at). */
    static List<JsonObject> reviews(Store st, String doctorId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject seedRow = byId(st.seed("doctors").getAsJsonArray(), "id", doctorId);
        if (seedRow != null) for (JsonElement r : seedRow.getAsJsonArray("reviews")) out.add(r.getAsJsonObject());
        out.addAll(st.where("reviews", r -> doctorId.equals(s(r, "doctor_id"))));
        return out;
    }

    /** The doctor's working hours on day (start, end) from the weekly schedule, or null on a day off. */
    static LocalTime[] hours(Store st, String doctorId, LocalDate day) {
        JsonObject seedRow = byId(st.seed("doctors").getAsJsonArray(), "id", doctorId);
        String span = seedRow == null ? "" : s(seedRow.getAsJsonObject("schedule"), day.getDayOfWeek().name().substring(0, 3));
        if (span.isEmpty()) return null;
        String[] p = span.split("-");
        return new LocalTime[]{LocalTime.parse(p[0]), LocalTime.parse(p[1])};
    }

    /** Appointments of the doctor on date (yyyy-MM-dd) that hold their slot (not cancelled), other than exceptId. */
    static List<JsonObject> booked(Store st, String doctorId, String date, String exceptId) {
        return st.where("appointments", a -> doctorId.equals(s(a, "doctor_id")) && date.equals(s(a, "sch_date"))
                && !"3".equals(s(a, "status")) && !s(a, "id").equals(exceptId));
    }

    private static List<JsonObject> doctors(Store st, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.seed("doctors").getAsJsonArray()) {
            JsonObject d = doctor(st, s(e.getAsJsonObject(), "id"));
            if (test.test(d)) out.add(d);
        }
        return out;
    }

    /** A list row (DoctorListDetails / SearchDoctorApiDetails keys; the search list names the doctor id "user_id"). */
    private static JsonObject listItem(Store st, JsonObject d, String patientId, String idKey) {
        boolean fav = !st.where("favourites", r -> s(r, "patient_id").equals(patientId) && s(r, "doctor_id").equals(s(d, "id"))).isEmpty();
        return obj(idKey, s(d, "id"), "first_name", s(d, "first_name"), "last_name", s(d, "last_name"),
                "specialization", s(d, "speciality"), "area", s(d, "area"), "profile_pic", s(d, "profile_pic"),
                "service_fees", s(d, "fee"), "currency_code", s(d, "currency_code"), "rating", d.get("rating"),
                "review", String.valueOf(reviews(st, s(d, "id")).size()), "fav_doc", fav ? 1 : 0, "is_login", s(d, "is_login"));
    }

    private static boolean is(String filter, String value) {
        return filter.trim().isEmpty() || filter.trim().equals(value);
    }

    /** A plain 96x96 portrait placeholder (PNG) for the seed doctors, who have no photos. */
    private static byte[] photo(int rgb) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                int dx = x - 48, head = (y - 36) * (y - 36) + dx * dx, body = y > 66 ? dx * dx - (y - 66) * 40 : 1;
                img.setRGB(x, y, head < 300 || body < 0 ? 0xFFFFFF : rgb & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private DoctorRoutes() {
    }
}

/*
 * Part of the backend stand-in (see BackendServer): the appointment paths of ApiInterface (booking, the
 * appointment lists, details, cancel, reschedule, call check, concierge bookings, consent policy).
 * Appointments live in the store's "appointments" table. Status: "0" pending (waiting for the doctor to
 * confirm), "1" confirmed, "2" completed, "3" cancelled; the doctor's side (confirming, completing) is not
 * part of this app, so only a test's own call moves an appointment to "1" or "2".
 */
package standin.backend;

import static standin.backend.AccountRoutes.error;
import static standin.backend.AccountRoutes.f;
import static standin.backend.AccountRoutes.now;
import static standin.backend.AccountRoutes.nz;
import static standin.backend.AccountRoutes.obj;
import static standin.backend.AccountRoutes.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class AppointmentRoutes {

    /** Intake fields of a booking, stored under the same names. */
    private static final String[] INTAKE = {"complains_symptoms", "drug_allergies", "food_allergies", "medications",
            "temperature", "smoke", "alcohol", "weight", "height", "blood_pressure", "blood_glucose_meter", "pulse_oximeter"};
    private static final String[] SERVICES = {"", "Online Call", "House Call", "Concierge Medical"};

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("user/book_appointment", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            JsonObject d = DoctorRoutes.doctor(st, f(f, "doctor"));
            if (u == null) return error(404, "User not found");
            if (d == null) return error(404, "Doctor not found");
            String service = f(f, "sch_service").isEmpty() ? "1" : f(f, "sch_service");
            if (!service.matches("[123]")) return error(400, "Unknown service type");
            JsonObject refused = slotRefused(st, s(d, "id"), f(f, "sch_date"), f(f, "sch_time"), null);
            if (refused != null) return refused;
            JsonObject a = obj("patient_id", s(u, "id"), "doctor_id", s(d, "id"), "sch_date", date(f(f, "sch_date")),
                    "sch_time", time(f(f, "sch_time")), "sch_service", service, "status", "0", "payment_status", "0",
                    "fee", s(d, "fee"), "currency_code", s(d, "currency_code"), "purpose", f(f, "sch_purpose"),
                    "special_note", f(f, "sch_special_note"), "location", f(f, "location"), "dob", f(f, "dob"), "created_at", now());
            for (String k : INTAKE) a.addProperty(k, f(f, k));
            st.insert("appointments", a);
            return Store.ok("Appointment booked successfully", obj("app_id", Integer.parseInt(s(a, "id"))));
        });

        // Active tab, top: confirmed appointments that are due (today or overdue), then concierge requests with no doctor yet.
        s.route("patient/current_appo_Patient", f -> {
            JsonArray current = rows(st, f(f, "user_id"), a -> "1".equals(s(a, "status")) && s(a, "sch_date").compareTo(today()) <= 0, false);
            JsonArray concierge = new JsonArray();
            for (JsonObject a : mine(st, f(f, "user_id"), a -> "3".equals(s(a, "sch_service")) && s(a, "doctor_id").isEmpty()
                    && "0".equals(s(a, "status")), false)) {
                concierge.add(obj("reason_of_call", s(a, "purpose"), "appointment_date_time", s(a, "sch_date") + " " + s(a, "sch_time") + ":00"));
            }
            return Store.ok(obj("current_appointment", current, "concierge_appointment", concierge, "patient_details", patient(st, f(f, "user_id"))));
        });

        // Active tab, "Status : Pending" rows: booked with a doctor, waiting for the doctor's confirmation.
        s.route("patient/scheduled_appo_patient", f -> Store.ok(obj("scheduled_appointment",
                rows(st, f(f, "user_id"), a -> "0".equals(s(a, "status")) && !s(a, "doctor_id").isEmpty(), false),
                "patient_details", patient(st, f(f, "user_id")))));

        // Scheduled tab ("Upcoming"): confirmed appointments on a later day.
        s.route("patient/current_sheduled_appo", f -> Store.ok(obj("scheduled_appointment",
                rows(st, f(f, "patient_id"), a -> "1".equals(s(a, "status")) && s(a, "sch_date").compareTo(today()) > 0, false),
                "patient_details", patient(st, f(f, "patient_id")))));

        // Completed tab: completed appointments, latest first; none is an error answer (the tab then shows its empty text).
        s.route("patient/previous_appo_Patient", f -> {
            JsonArray previous = new JsonArray();
            for (JsonObject a : mine(st, f(f, "user_id"), a -> "2".equals(s(a, "status")), true)) {
                previous.add(obj("appointment_id", s(a, "id"), "doctor_name", doctorName(st, a), "appointment_date", s(a, "sch_date"),
                        "appointment_time", shown(s(a, "sch_time")), "purpose", s(a, "purpose"), "special_note", s(a, "special_note"),
                        "treatment_note", nz(RecordRoutes.note(st, s(a, "id")))));
            }
            if (previous.size() == 0) return error(404, "No completed appointments");
            return Store.ok(obj("previous_appointment", previous, "patient_details", patient(st, f(f, "user_id"))));
        });

        s.route("user/get_appointments_info", f -> {
            JsonObject a = st.find("appointments", "id", f(f, "app_id"));
            if (a == null) return error(404, "Appointment not found");
            JsonObject d = DoctorRoutes.doctor(st, s(a, "doctor_id"));
            JsonObject info = obj("doc_id", s(a, "doctor_id"), "first_name", d == null ? null : s(d, "first_name"),
                    "last_name", d == null ? null : s(d, "last_name"), "profile_pic", d == null ? null : s(d, "profile_pic"),
                    "payment_method", d == null ? null : s(d, "payment_method"), "service_type_id", s(a, "sch_service"),
                    "appointment_time", shown(s(a, "sch_time")), "service_rate", s(a, "fee"), "currency_code", s(a, "currency_code"),
                    "status", s(a, "status"), "extended_call", "0");
            for (String k : INTAKE) info.addProperty(k, s(a, k));
            JsonArray list = new JsonArray();
            list.add(info);
            return Store.ok(list);
        });

        s.route("doctor/appointment_details", f -> {
            JsonObject a = st.find("appointments", "id", f(f, "appointment_id"));
            if (a == null) return error(404, "Appointment not found");
            JsonObject detail = obj("appointment_id", s(a, "id"), "patient_id", s(a, "patient_id"), "doctor_id", s(a, "doctor_id"));
            for (String k : INTAKE) detail.addProperty(k, s(a, k));
            return Store.ok(obj("appointment_detail", detail));
        });

        // A patient (role "3") may only cancel ("3") an own appointment that is not completed.
        s.route("appointment/change_appo_status", f -> {
            JsonObject a = st.find("appointments", "id", f(f, "appointment_id"));
            if (a == null) return error(404, "Appointment not found");
            String owner = "2".equals(f(f, "role")) ? s(a, "doctor_id") : s(a, "patient_id");
            if (!owner.equals(f(f, "user_id"))) return error(403, "Not your appointment");
            if (!f(f, "new_status").matches("[0-3]") || !"2".equals(f(f, "role")) && !"3".equals(f(f, "new_status"))) {
                return error(400, "Status change not allowed");
            }
            if ("2".equals(s(a, "status")) || "3".equals(s(a, "status"))) return error(400, "Appointment is already closed");
            a.addProperty("status", f(f, "new_status"));
            return Store.ok("Appointment status updated", obj("status", s(a, "status")));
        });

        // New date and time (free slot in the doctor's hours); the doctor has to confirm again, so it is pending.
        s.route("appointment/appointment_reschedule", f -> {
            JsonObject a = st.find("appointments", "id", f(f, "appointment_id"));
            if (a == null) return error(404, "Appointment not found");
            if (!s(a, "patient_id").equals(f(f, "patient_id"))) return error(403, "Not your appointment");
            if ("2".equals(s(a, "status")) || "3".equals(s(a, "status"))) return error(400, "Appointment is already closed");
            JsonObject refused = slotRefused(st, s(a, "doctor_id"), f(f, "schedule_date"), f(f, "schedule_Time"), s(a, "id"));
            if (refused != null) return refused;
            a.addProperty("sch_date", date(f(f, "schedule_date")));
            a.addProperty("sch_time", time(f(f, "schedule_Time")));
            a.addProperty("status", "0");
            return Store.ok("Appointment rescheduled", obj("appointment_id", s(a, "id")));
        });

        // Whether the call may start (confirmed appointment of these ids) and whether it is paid, with both QuickBlox users.
        s.route("appointment_call/call_now", f -> {
            JsonObject a = st.find("appointments", "id", f(f, "appointment_id"));
            if (a == null || !s(a, "doctor_id").equals(f(f, "doctor_id")) || !s(a, "patient_id").equals(f(f, "patient_id"))) {
                return error(404, "Appointment not found");
            }
            if (!"1".equals(s(a, "status"))) return error(400, "Please wait for doctor to confirm appointment");
            JsonObject d = DoctorRoutes.doctor(st, s(a, "doctor_id"));
            JsonObject u = st.find("users", "id", s(a, "patient_id"));
            JsonArray doc = new JsonArray(), pat = new JsonArray();
            doc.add(obj("doctor_id", s(d, "id"), "quickblox_id", s(d, "quickblox_id"), "login", s(d, "quickblox_login"),
                    "password", s(d, "quickblox_password")));
            if (u != null) pat.add(obj("patient_id", s(u, "id"), "quickblox_id", s(u, "quickblox_id"),
                    "login", s(u, "quickblox_email"), "password", s(u, "quickblox_password")));
            int service = Integer.parseInt(s(a, "sch_service"));
            return Store.ok(obj("payment_status", Integer.parseInt(s(a, "payment_status")), "payment_method", s(d, "payment_method"),
                    "currency_code", s(a, "currency_code"), "service_type", s(a, "sch_service"), "service_name", SERVICES[service],
                    "service_fees", s(a, "fee"), "doctor_phone", s(d, "phone"), "doctor_country_code", s(d, "country_code"),
                    "doctor_quickblox_details", doc, "patient_quickblox_details", pat));
        });

        // Intake details of a concierge appointment (app_id; the concierge_app_id is the same row when sent).
        s.route("appointment/concierge_update_app_info", f -> {
            JsonObject a = st.find("appointments", "id", f(f, "app_id"));
            if (a == null) a = st.find("appointments", "id", f(f, "concierge_app_id"));
            if (a == null) return error(404, "Appointment not found");
            if (!s(a, "patient_id").equals(f(f, "user_id"))) return error(403, "Not your appointment");
            for (String k : INTAKE) if (!f(f, k).isEmpty()) a.addProperty(k, f(f, k));
            for (String k : new String[]{"special_note", "medical_history"}) if (!f(f, k).isEmpty()) a.addProperty(k, f(f, k));
            return Store.ok("Appointment details updated", obj("app_id", s(a, "id")));
        });

        // The intake answers of the patient's latest booking, to pre-fill the next one.
        s.route("patient/get_appointments_basic_details", f -> {
            List<JsonObject> mine = mine(st, f(f, "user_id"), a -> !s(a, "weight").isEmpty() || !s(a, "height").isEmpty()
                    || !s(a, "medications").isEmpty(), false);
            mine.sort(Comparator.comparing(a -> Integer.parseInt(s(a, "id"))));
            if (mine.isEmpty()) return Store.ok("No earlier appointment", null);
            JsonObject a = mine.get(mine.size() - 1);
            return Store.ok(obj("weight", s(a, "weight"), "height", s(a, "height"), "drug_allergies", s(a, "drug_allergies"),
                    "food_allergies", s(a, "food_allergies"), "medications", s(a, "medications"), "smoke", s(a, "smoke"),
                    "alcohol", s(a, "alcohol"), "medical_history", s(a, "medical_history")));
        });

        // A subscriber's request for a concierge doctor (sch_service "3", no doctor yet); one open request at a time.
        s.route("patient/concierge_appointment_booking", f -> {
            JsonObject u = st.find("users", "id", f(f, "user_id"));
            if (u == null) return error(404, "User not found");
            if (SubscriptionRoutes.active(st, s(u, "id")) == null) return error(403, "No active concierge subscription");
            if (f(f, "reasonOfCall").trim().isEmpty()) return error(400, "Reason for call is required");
            if (date(f(f, "conciergeDate")) == null || time(f(f, "conciergeTime")) == null) return error(400, "Invalid date or time");
            List<JsonObject> open = mine(st, s(u, "id"), a -> "3".equals(s(a, "sch_service")) && s(a, "status").matches("[01]"), false);
            for (JsonObject a : open) {
                if ("0".equals(s(a, "status"))) {
                    return Store.ok("You have a pending request. Please wait for the doctor`s confirmation before booking a new appointment.", null);
                }
            }
            if (!open.isEmpty()) {
                return Store.ok("You currently have a scheduled appointment. Please wait for the doctor to complete current appointment before submitting another booking.", null);
            }
            JsonObject a = st.insert("appointments", obj("patient_id", s(u, "id"), "doctor_id", "", "member_id", f(f, "member_id"),
                    "sch_date", date(f(f, "conciergeDate")), "sch_time", time(f(f, "conciergeTime")), "hour_of_day", f(f, "hour_of_day"),
                    "sch_service", "3", "status", "0", "payment_status", "0", "fee", "0", "purpose", f(f, "reasonOfCall"),
                    "language", f(f, "language"), "country", f(f, "country"), "created_at", now()));
            return Store.ok("Your request has been submitted. Please wait for the doctor to confirm the appointment.",
                    obj("app_id", s(a, "id")));
        });

        // The consent text of the seed, served as a PDF file.
        s.route("patient/consent_policy", f -> {
            JsonObject c = st.seed("consent").getAsJsonObject();
            List<String> lines = new ArrayList<>();
            lines.add(s(c, "title"));
            for (JsonElement e : c.getAsJsonArray("text")) {
                lines.add("");
                lines.addAll(List.of(e.getAsString().replaceAll("(.{1,85})(\\s+|$)", "$1\n").split("\n")));
            }
            st.files.put("consent_policy.pdf", RecordRoutes.pdf(lines));
            return Store.ok(obj("consent_policy", s.fileUrl("consent_policy.pdf")));
        });
    }

    /** Null when the doctor works at that date and time and the slot is free, else the error to answer. */
    private static JsonObject slotRefused(Store st, String doctorId, String dateText, String timeText, String exceptId) {
        String date = date(dateText), time = time(timeText);
        if (date == null || time == null) return error(400, "Invalid date or time");
        if ((date + " " + time).compareTo(today() + " " + LocalTime.now().toString()) < 0) return error(400, "This time has passed");
        LocalTime[] hours = DoctorRoutes.hours(st, doctorId, LocalDate.parse(date));
        LocalTime t = LocalTime.parse(time);
        if (hours == null || t.isBefore(hours[0]) || !t.isBefore(hours[1])) return error(400, "The doctor is not available at this time");
        for (JsonObject a : DoctorRoutes.booked(st, doctorId, date, exceptId)) {
            if (time.equals(s(a, "sch_time"))) return error(409, "This time slot is already booked");
        }
        return null;
    }

    /** The patient's appointments that pass test, by date and time (latest first when newestFirst). */
    private static List<JsonObject> mine(Store st, String patientId, Predicate<JsonObject> test, boolean newestFirst) {
        List<JsonObject> out = st.where("appointments", a -> s(a, "patient_id").equals(patientId) && test.test(a));
        Comparator<JsonObject> order = Comparator.comparing(a -> s(a, "sch_date") + " " + s(a, "sch_time"));
        out.sort(newestFirst ? order.reversed() : order);
        return out;
    }

    /** List rows in the keys of CurrentAppointmentsDetails / ScheduledAppointmentsDetails. */
    private static JsonArray rows(Store st, String patientId, Predicate<JsonObject> test, boolean newestFirst) {
        JsonArray rows = new JsonArray();
        for (JsonObject a : mine(st, patientId, test, newestFirst)) {
            rows.add(obj("appointment_id", s(a, "id"), "doctor_id", s(a, "doctor_id"), "doctor_name", doctorName(st, a),
                    "appointment_date", s(a, "sch_date"), "appointment_time", shown(s(a, "sch_time")), "purpose", s(a, "purpose"),
                    "special_note", s(a, "special_note"), "service_type", s(a, "sch_service"),
                    "payment_status", Integer.parseInt(s(a, "payment_status")), "complains_symptoms", nz(s(a, "complains_symptoms")),
                    "concierge_app_id", "3".equals(s(a, "sch_service")) ? s(a, "id") : null));
        }
        return rows;
    }

    private static JsonArray patient(Store st, String patientId) {
        JsonArray a = new JsonArray();
        JsonObject u = st.find("users", "id", patientId);
        if (u != null) a.add(obj("first_name", s(u, "first_name"), "profile_pic", nz(s(u, "profile_pic")), "member_id", s(u, "member_id")));
        return a;
    }

    private static String doctorName(Store st, JsonObject a) {
        JsonObject d = DoctorRoutes.doctor(st, s(a, "doctor_id"));
        return d == null ? "" : s(d, "first_name") + " " + s(d, "last_name");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** A date as the app sends it ("2024-3-5" from the reschedule picker, "2024-03-05" elsewhere) as yyyy-MM-dd, or null. */
    static String date(String v) {
        try {
            return LocalDate.parse(v.trim(), DateTimeFormatter.ofPattern("y-M-d")).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A time as the app sends it ("09:15 AM" from the slot list, "09:15" from the time picker) as HH:mm, or null. */
    static String time(String v) {
        DateTimeFormatter in = new DateTimeFormatterBuilder().parseCaseInsensitive()
                .appendPattern("[hh:mm a][hh:mma][H:mm[:ss]]").toFormatter(Locale.US);
        try {
            return LocalTime.parse(v.trim(), in).toString().substring(0, 5);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** HH:mm as the app shows and compares slot times ("09:15 AM"). */
    private static String shown(String hhmm) {
        return hhmm.isEmpty() ? "" : LocalTime.parse(hhmm).format(DoctorRoutes.SLOT);
    }

    private AppointmentRoutes() {
    }
}

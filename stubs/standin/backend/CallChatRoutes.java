/*
 * Part of the backend stand-in (see BackendServer): stands in for the chat/call side of the backend, i.e. chat
 * bookings and credits, the doctors' QuickBlox accounts, the call-extension check, call notifications and ratings.
 * Chat price and credits per purchase come from the seed file chat_price.json; doctors from DoctorRoutes.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.backend.SettingsRoutes.now;
import static standin.backend.SettingsRoutes.obj;
import static standin.backend.Store.str;

final class CallChatRoutes {

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/chat_appointment", f -> {
            JsonObject user = st.find("users", "id", f.get("patient_id"));
            if (user == null || DoctorRoutes.doctor(st, f.get("doc_id")) == null) return Store.fail(404, "Doctor not found");
            List<JsonObject> chats = st.table("chats");
            JsonObject chat = null;
            for (JsonObject c : chats) if (str(c, "patient_id").equals(f.get("patient_id")) && str(c, "doc_id").equals(f.get("doc_id"))) chat = c;
            if (chat == null) chat = st.insert("chats", obj("patient_id", f.get("patient_id"), "doc_id", f.get("doc_id"), "service", f.get("service")));
            chats.remove(chat);   // the latest chat goes last: chat payment details are for it
            chats.add(chat);
            chat.addProperty("updated_at", now());
            return Store.ok("Chat booked", obj("chat_id", str(chat, "id")));
        });
        s.route("Quikblox_detail/get_chat_payment_detail", f -> {
            JsonObject user = st.find("users", "id", f.get("patient_id"));
            return user == null ? Store.fail(404, "User not found") : Store.ok(chatAmount(st, user));
        });
        s.route("Quikblox_detail/deduct_credits", f -> {
            JsonObject user = st.find("users", "id", f.get("patient_id"));
            if (user == null) return Store.fail(404, "User not found");
            int used = (int) PaymentRoutes.amount(f.get("sms_count"));
            if (used < 0 || used > credits(user)) return Store.fail(402, "Not enough credits");
            user.addProperty("chat_credits", String.valueOf(credits(user) - used));
            return Store.ok(chatAmount(st, user));
        });
        s.route("Quikblox_detail/get_quicklox_details", f -> {
            if (st.find("users", "id", f.get("user_id")) == null) return Store.fail(404, "User not found");
            JsonArray records = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject c : st.where("chats", c -> str(c, "patient_id").equals(f.get("user_id")))) {
                JsonObject d = DoctorRoutes.doctor(st, str(c, "doc_id"));
                if (d != null && seen.add(str(d, "id")))
                    records.add(obj("user_id", str(d, "id"), "quickblox_id", str(d, "quickblox_id"), "first_name", str(d, "first_name"),
                            "last_name", str(d, "last_name"), "login", str(d, "quickblox_login"), "password", str(d, "quickblox_password"),
                            "profile_pic", str(d, "profile_pic")));
            }
            return Store.ok(obj("records", records));
        });
        s.route("user/extend_call_popup", f -> extension(st, f.get("app_id"), null));
        s.route("user/extend_call_popup_payu", f -> extension(st, f.get("app_id"), f.get("doc_id")));
        s.route("user/notification_ios_call_app", f -> {
            String to = f.get("user_id_for");
            if (st.find("users", "id", to) == null && DoctorRoutes.doctor(st, to) == null) return Store.fail(404, "User not found");
            SettingsRoutes.notify(st, to, "Call", f.getOrDefault("message", ""));
            return Store.ok("Notification sent", obj("user_id", f.get("user_id"), "user_id_for", to));
        });
        s.route("patient/submit_rating", f -> review(st, f, f.get("rating")));
        s.route("patient/submit_review_rating", f -> review(st, f, f.get("overall_satisfaction")));
    }

    /** The chat price (fee for one credit purchase) from the seed. */
    static String chatPrice(Store st) {
        return str(st.seed("chat_price").getAsJsonObject(), "service_fees");
    }

    static int credits(JsonObject user) {
        return (int) PaymentRoutes.amount(str(user, "chat_credits"));
    }

    /** ChatAmountCallResponse: the user's credits and the chat price, paid by the method of the doctor last chatted with. */
    private static JsonObject chatAmount(Store st, JsonObject user) {
        JsonObject price = st.seed("chat_price").getAsJsonObject(), chat = null;
        for (JsonObject c : st.table("chats")) if (str(c, "patient_id").equals(str(user, "id"))) chat = c;
        JsonObject d = chat == null ? null : DoctorRoutes.doctor(st, str(chat, "doc_id"));
        return obj("remaining_credits", String.valueOf(credits(user)), "service_fees", chatPrice(st),
                "payment_method", d != null && str(d, "payment_method") != null ? str(d, "payment_method") : str(price, "payment_method"),
                "currency_code", d != null && str(d, "currency_code") != null ? str(d, "currency_code") : str(price, "currency_code"),
                "chat_id", chat == null ? null : str(chat, "id"));
    }

    /** AppointmentDetailsApi: extended_call "1" when the call may be extended (a current, paid video appointment). */
    private static JsonObject extension(Store st, String appId, String docId) {
        JsonObject app = st.find("appointments", "id", appId);
        if (app == null || docId != null && !docId.equals(str(app, "doctor_id"))) return Store.fail(404, "Appointment not found");
        JsonObject d = DoctorRoutes.doctor(st, str(app, "doctor_id"));
        boolean allowed = "1".equals(str(app, "status")) && "1".equals(str(app, "sch_service")) && "1".equals(str(app, "payment_status"));
        JsonArray data = new JsonArray();
        data.add(obj("extended_call", allowed ? "1" : "0", "service_type_id", str(app, "sch_service"), "service_rate", str(app, "fee"),
                "doc_id", str(app, "doctor_id"), "status", str(app, "status"), "appointment_time", str(app, "sch_time"),
                "payment_method", d == null ? null : str(d, "payment_method"), "currency_code", str(app, "currency_code"),
                "first_name", d == null ? null : str(d, "first_name"), "last_name", d == null ? null : str(d, "last_name"),
                "profile_pic", d == null ? null : str(d, "profile_pic")));
        return Store.ok(data);
    }

    /** Stores (or replaces) the patient's rating of the appointment's doctor in "reviews". */
    private static JsonObject review(Store st, Map<String, String> f, String rating) {
        JsonObject app = st.find("appointments", "id", f.get("appointment_id"));
        if (app == null || !str(app, "patient_id").equals(f.get("patient_id"))) return Store.fail(404, "Appointment not found");
        double r = PaymentRoutes.amount(rating);
        if (r < 1 || r > 5) return Store.fail(400, "Please give a rating");
        JsonObject row = st.find("reviews", "appointment_id", str(app, "id"));
        if (row == null) row = st.insert("reviews", obj("appointment_id", str(app, "id")));
        for (Map.Entry<String, String> e : f.entrySet()) row.addProperty(e.getKey(), e.getValue());
        row.addProperty("doctor_id", str(app, "doctor_id"));
        row.addProperty("rating", rating.trim());
        row.addProperty("created_at", now());
        return Store.ok("Thank you for your feedback", obj("review_id", str(row, "id")));
    }
}

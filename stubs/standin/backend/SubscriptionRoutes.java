/*
 * Part of the backend stand-in (see BackendServer): stands in for the concierge-subscription side of the backend.
 * Plan prices come from the seed file concierge_plans.json; a subscription is a row of "subscriptions" and is
 * billed by card: declined unless store.cardPaymentsAccepted (a test's own call sets it).
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;

import static standin.backend.SettingsRoutes.blank;
import static standin.backend.SettingsRoutes.now;
import static standin.backend.SettingsRoutes.obj;
import static standin.backend.SettingsRoutes.today;
import static standin.backend.Store.str;

final class SubscriptionRoutes {

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/concierge_subscription_price", f -> st.find("users", "id", f.get("user_id")) == null
                ? Store.fail(404, "User not found") : Store.ok(st.seed("concierge_plans").deepCopy()));
        s.route("subscription/create_subscription", f -> {
            JsonObject user = st.find("users", "id", f.get("user_id"));
            if (user == null) return Store.fail(404, "User not found");
            String type = f.getOrDefault("subscription_type", "").toLowerCase(), months = f.get("subscription_months");
            JsonElement plans = st.seed("concierge_plans").getAsJsonObject().get(type);
            JsonElement plan = plans == null ? null : plans.getAsJsonObject().get("3".equals(months) ? "quarterly" : "12".equals(months) ? "annually" : "-");
            if (plan == null) return Store.fail(400, "Unknown plan");
            String fee = str(plan.getAsJsonObject(), "service_fees"), currency = str(plan.getAsJsonObject(), "currency_code");
            boolean filled = f.getOrDefault("card_number", "").replaceAll("\\D", "").length() >= 12 && !blank(f.get("cvv"))
                    && !blank(f.get("card_expiration_month")) && !blank(f.get("card_expiration_year"));
            st.insert("charges", obj("email", str(user, "email"), "amount", fee, "description", "Subscription",
                    "status", st.cardPaymentsAccepted && filled ? "1" : "0", "used", "1", "created_at", now()));
            if (!st.cardPaymentsAccepted || !filled) return Store.fail(402, "Card declined");
            String desc = type.substring(0, 1).toUpperCase() + type.substring(1) + ("3".equals(months) ? " quarterly" : " annual") + " subscription";
            JsonObject sub = st.insert("subscriptions", obj("user_id", str(user, "id"), "subscription_type", type.toUpperCase(),
                    "subscription_month", months, "payment_desc", desc, "total_cost", fee, "currency_code", currency,
                    "subscription_start_date", today(), "subscription_end_date", LocalDate.now().plusMonths(Integer.parseInt(months)).toString(),
                    "active_status", "1", "created_at", now()));
            user.addProperty("is_subscribed", "1");
            SettingsRoutes.notify(st, str(user, "id"), "Subscription", desc + " active until " + str(sub, "subscription_end_date") + ".");
            JsonObject data = sub.deepCopy();
            data.remove("user_id");
            return Store.ok("Successfully Subscribed.", data);
        });
        s.route("patient/get_patient_concierge_subscription_info", f -> {
            JsonObject sub = active(st, f.get("user_id"));
            if (sub == null) return Store.ok("No active subscription", null);
            return Store.ok(obj("id", str(sub, "id"), "subscription_type", str(sub, "subscription_type"), "subscription_month", str(sub, "subscription_month"),
                    "payment_desc", str(sub, "payment_desc"), "currency_code", str(sub, "currency_code"), "amount_without_conversion", str(sub, "total_cost")));
        });
        s.route("user/add_subscription_family_member", f -> {
            if (active(st, f.get("user_id")) == null) return Store.fail(403, "No active subscription");
            for (String k : new String[]{"member_relation", "member_first_name", "member_last_name", "member_gender"})
                if (blank(f.get(k))) return Store.fail(400, "Please enter " + k.replace("member_", "").replace('_', ' ') + ".");
            LocalDate dob;
            try {
                dob = LocalDate.parse(f.get("member_dob"));
            } catch (RuntimeException e) {
                return Store.fail(400, "Please enter date of birth.");
            }
            boolean adult = Period.between(dob, LocalDate.now()).getYears() > 18;
            if (adult && (blank(f.get("member_email")) || blank(f.get("member_mobile")))) return Store.fail(400, "Please enter phone number and email.");
            JsonObject m = st.insert("subscription_members", obj("user_id", f.get("user_id"), "patient_relationship", f.get("member_relation"),
                    "patient_first_name", f.get("member_first_name"), "patient_last_name", f.get("member_last_name"), "patient_dob", f.get("member_dob"),
                    "patient_gender", f.get("member_gender"), "patient_email", f.get("member_email"), "patient_phone", f.get("member_mobile"),
                    "adult", adult ? "1" : "0", "created_at", now()));
            return Store.ok("Successfully added.", obj("id", str(m, "id")));
        });
        s.route("user/get_subscription_family_member_list", f ->
                Store.ok(Store.array(st.where("subscription_members", m -> str(m, "user_id").equals(f.get("user_id"))))));
    }

    /** The user's subscription that is active today, or null. */
    static JsonObject active(Store st, String userId) {
        JsonObject found = null;
        for (JsonObject sub : st.where("subscriptions", x -> str(x, "user_id").equals(userId) && "1".equals(str(x, "active_status"))
                && today().compareTo(str(x, "subscription_end_date")) <= 0)) found = sub;
        return found;
    }
}

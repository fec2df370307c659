/*
 * Part of the backend stand-in (see BackendServer): stands in for the payment side of the backend, i.e. card
 * charges, PayU hashes and completions, promo codes and chat-credit purchases. Billing: card charges are
 * declined unless store.cardPaymentsAccepted and PayU completions count as unpaid unless
 * store.payuPaymentsAccepted (a test's own call sets them); only a zero fee covered by a promo needs no payment.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import static standin.backend.SettingsRoutes.blank;
import static standin.backend.SettingsRoutes.now;
import static standin.backend.SettingsRoutes.obj;
import static standin.backend.Store.str;

final class PaymentRoutes {

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/chargercreditcard", f -> {
            String card = f.getOrDefault("cnumber", "").replaceAll("\\D", "");
            boolean filled = card.length() >= 12 && !blank(f.get("cexpdate")) && !blank(f.get("ccode")) && amount(f.get("amount")) > 0;
            JsonObject charge = st.insert("charges", obj("email", f.get("email"), "amount", f.get("amount"),
                    "description", f.get("cdescription"), "card_last4", card.length() >= 4 ? card.substring(card.length() - 4) : card,
                    "status", st.cardPaymentsAccepted && filled ? "1" : "0", "used", "0", "created_at", now()));
            if (!"1".equals(str(charge, "status"))) return Store.fail(402, "Card declined");
            return Store.ok("Payment approved", obj("transaction_id", str(charge, "id"), "amount", str(charge, "amount")));
        });
        s.route("user/payment_appointment", f -> payAppointment(st, f, false));
        s.route("user/payment_appointment_payu", f -> payAppointment(st, f, true));
        s.route("user/payment_chat", f -> payChat(st, f, false));
        s.route("user/payment_chat_payu", f -> payChat(st, f, true));

        s.route("user/get_promocodes_new", f -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed("promo_codes").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "code_promo").equalsIgnoreCase(f.getOrDefault("promo_code", "").trim()))
                    out.add(obj("code_id", str(p, "code_id"), "code_promo", str(p, "code_promo"), "type_of_code", str(p, "type_of_code"),
                            "amount", str(p, "amount"), "status", promoStatus(st, p, f.get("user_id"))));
            }
            return Store.ok(out);
        });
        s.route("user/edit_promocodes", f -> {
            JsonObject promo = promo(st, f.get("promo_code_id"));
            String status = f.get("status");
            if (promo == null || st.find("users", "id", f.get("user_id")) == null) return Store.fail(404, "Promo code not found");
            if (!"2".equals(status) && !"3".equals(status)) return Store.fail(400, "Invalid status");
            String now = promoStatus(st, promo, f.get("user_id"));
            if ("0".equals(now)) return Store.fail(409, "Promo code not active anymore");
            // A used promo stays used (a zero-fee completion spends it before the app reports "2"/"3").
            if ("3".equals(now)) return Store.ok("Promo code already used", obj("code_id", f.get("promo_code_id"), "status", now));
            JsonObject use = usage(st, f.get("user_id"), f.get("promo_code_id"));
            if (use == null) use = st.insert("promo_usage", obj("user_id", f.get("user_id"), "code_id", f.get("promo_code_id")));
            use.addProperty("status", status);
            use.addProperty("applied", f.get("applied"));
            return Store.ok("Promo code updated", obj("code_id", f.get("promo_code_id"), "status", status));
        });

        s.route("patient/generateHash", f -> {
            JsonObject user = st.find("users", "id", f.get("user_id"));
            if (user == null) return Store.fail(404, "User not found");
            if (amount(f.get("amount")) <= 0) return Store.fail(400, "Invalid amount");
            JsonObject payu = st.seed("payu").getAsJsonObject();
            JsonObject txn = st.insert("payu_txns", obj("user_id", f.get("user_id"), "app_id", f.get("app_id"), "type", f.get("type"),
                    "promo_code_id", f.get("promo_code_id"), "amount", f.get("amount"), "used", "0", "created_at", now()));
            String txnid = "TXN" + str(txn, "id");
            String pinfo = "CHAT".equalsIgnoreCase(f.get("type")) ? "Chat credits" : "Appointment " + f.get("app_id");
            String fname = str(user, "first_name"), email = str(user, "email");
            // PayU's request hash: sha512(key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt)
            String hash = sha512(String.join("|", str(payu, "key"), txnid, f.get("amount"), pinfo, fname, email,
                    "", "", "", "", "", "", "", "", "", "", str(payu, "salt")));
            txn.addProperty("txnid", txnid);
            txn.addProperty("hash", hash);
            return Store.ok(obj("key", str(payu, "key"), "merchant_id", str(payu, "merchant_id"), "amount", f.get("amount"),
                    "txnid", txnid, "hash", hash, "pinfo", pinfo, "fname", fname, "payuEmail", email,
                    "payumobile", str(user, "mobile_no"), "callBackUrl", str(payu, "callback_url")));
        });
    }

    private static JsonObject payAppointment(Store st, Map<String, String> f, boolean payu) {
        JsonObject user = st.find("users", "id", f.get("user_id"));
        JsonObject app = st.find("appointments", "id", f.get("app_id"));
        if (user == null || app == null || !str(user, "id").equals(str(app, "patient_id"))) return Store.fail(404, "Appointment not found");
        String fee = str(app, "fee");
        boolean paid = succeeded(f.get("status")) && (payu ? payuPaid(st, f, user, fee) : cardPaid(st, user, f.get("total_cost"), fee));
        if (!paid) return Store.fail(402, "Payment not completed");
        app.addProperty("payment_status", "1");
        record(st, user, f, str(app, "id"), payu);
        SettingsRoutes.notify(st, str(user, "id"), "Payment", "Payment received for your appointment on "
                + str(app, "sch_date") + " " + str(app, "sch_time") + ".");
        return Store.ok("Payment successful", obj("app_id", str(app, "id"), "payment_status", "1"));
    }

    private static JsonObject payChat(Store st, Map<String, String> f, boolean payu) {
        JsonObject user = st.find("users", "id", f.get("patient_id"));
        if (user == null) return Store.fail(404, "User not found");
        int bought = (int) amount(f.get("buy_credits"));
        if (bought <= 0) return Store.fail(400, "Invalid credits");
        String fee = CallChatRoutes.chatPrice(st);
        boolean paid = payu ? succeeded(f.get("status")) && payuPaid(st, f, user, fee) : cardPaid(st, user, f.get("total_cost"), fee);
        if (!paid) return Store.fail(402, "Payment not completed");
        int credits = CallChatRoutes.credits(user) + bought;
        user.addProperty("chat_credits", String.valueOf(credits));
        record(st, user, f, "", payu);
        SettingsRoutes.notify(st, str(user, "id"), "Payment", bought + " chat credits added.");
        return Store.ok("Payment successful", obj("remaining_credits", String.valueOf(credits)));
    }

    /** "status" of a completion call says the payment went through ("Payment complete.", "success"). */
    private static boolean succeeded(String status) {
        String v = status == null ? "" : status.toLowerCase();
        return v.contains("complete") || v.contains("success");
    }

    /** Paid by an accepted, unused card charge of that amount for the user's email (used up here), or free by a promo. */
    private static boolean cardPaid(Store st, JsonObject user, String totalCost, String fee) {
        double cost = amount(totalCost);
        if (cost <= 0) return promoCovers(st, str(user, "id"), fee);
        for (JsonObject c : st.table("charges"))
            if ("1".equals(str(c, "status")) && "0".equals(str(c, "used")) && amount(str(c, "amount")) == cost
                    && String.valueOf(str(c, "email")).equalsIgnoreCase(str(user, "email"))) {
                c.addProperty("used", "1");
                return true;
            }
        return false;
    }

    /** Paid through PayU: only when PayU payments are accepted, the transaction was issued to this user by
     *  generateHash, PayU reported SUCCESS and the hash matches; or free by a promo. */
    private static boolean payuPaid(Store st, Map<String, String> f, JsonObject user, String fee) {
        if (blank(f.get("txnid")) && amount(f.get("total_cost")) <= 0) return promoCovers(st, str(user, "id"), fee);
        JsonObject txn = st.find("payu_txns", "txnid", f.get("txnid"));
        if (!st.payuPaymentsAccepted || txn == null || !str(user, "id").equals(str(txn, "user_id")) || !"0".equals(str(txn, "used"))
                || !"SUCCESS".equalsIgnoreCase(f.get("txnStatus")) || !str(txn, "hash").equals(f.get("hash"))) return false;
        txn.addProperty("used", "1");
        txn.addProperty("mihpayid", f.get("mihpayid"));
        return true;
    }

    /** A promo that this user may still use and that brings fee to zero is spent (status "3") and counts as payment. */
    private static boolean promoCovers(Store st, String userId, String fee) {
        int price = (int) amount(fee);
        for (JsonElement e : st.seed("promo_codes").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String status = promoStatus(st, p, userId);
            int off = (int) amount(str(p, "amount"));
            int left = "1".equals(str(p, "type_of_code")) ? price - off : price - price * off / 100;
            if (("1".equals(status) || "2".equals(status)) && left <= 0) {
                JsonObject use = usage(st, userId, str(p, "code_id"));
                if (use == null) use = st.insert("promo_usage", obj("user_id", userId, "code_id", str(p, "code_id")));
                use.addProperty("status", "3");
                return true;
            }
        }
        return false;
    }

    private static void record(Store st, JsonObject user, Map<String, String> f, String appId, boolean payu) {
        st.insert("payments", obj("user_id", str(user, "id"), "app_id", appId, "doc_id", f.get("doc_id"),
                "service_type", f.get("service_type"), "payment_desc", f.get("payment_desc"), "total_cost", f.get("total_cost"),
                "method", payu ? "payu" : "card", "txnid", f.get("txnid"), "created_at", now()));
    }

    /** "0" expired/not yet valid, "2" applied, "3" used, "1" active (the app's promo states), for this user. */
    static String promoStatus(Store st, JsonObject promo, String userId) {
        String today = SettingsRoutes.today();
        if (today.compareTo(str(promo, "valid_from")) < 0 || today.compareTo(str(promo, "valid_to")) > 0) return "0";
        JsonObject use = usage(st, userId, str(promo, "code_id"));
        return use == null ? "1" : str(use, "status");
    }

    private static JsonObject usage(Store st, String userId, String codeId) {
        for (JsonObject u : st.table("promo_usage"))
            if (str(u, "user_id").equals(userId) && str(u, "code_id").equals(codeId)) return u;
        return null;
    }

    private static JsonObject promo(Store st, String codeId) {
        for (JsonElement e : st.seed("promo_codes").getAsJsonArray())
            if (str(e.getAsJsonObject(), "code_id").equals(codeId)) return e.getAsJsonObject();
        return null;
    }

    static double amount(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

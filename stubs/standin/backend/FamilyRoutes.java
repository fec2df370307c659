/*
 * Part of the backend stand-in (see BackendServer): stands in for the family-link side of the backend. A link
 * is a row of "family_members": patient_id (who asked), member_id (who is asked), status "0" pending,
 * "1" accepted, "2" rejected. The asked user sees the request and accepts or rejects it; accepted links are
 * listed for both users.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.backend.SettingsRoutes.now;
import static standin.backend.SettingsRoutes.obj;
import static standin.backend.Store.str;

final class FamilyRoutes {

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/add_family_member", f -> {
            JsonObject me = st.find("users", "id", f.get("patient_id")), other = st.find("users", "id", f.get("member_id"));
            if (me == null || other == null || me == other) return Store.fail(404, "User not found");
            JsonObject link = link(st, f.get("patient_id"), f.get("member_id"));
            // Any link that stands, a rejected one too, is answered as it is; only a new pair makes a request.
            if (link != null) return Store.ok("Already requested", obj("status", str(link, "status")));
            link = st.insert("family_members", obj("patient_id", f.get("patient_id"), "member_id", f.get("member_id")));
            link.addProperty("status", "0");
            link.addProperty("created_at", now());
            SettingsRoutes.notify(st, f.get("member_id"), "Family", str(me, "first_name") + " " + str(me, "last_name") + " wants to add you as a family member.");
            return Store.ok("Request sent", obj("status", "0"));
        });
        s.route("user/accept_family_member", f -> answer(st, f, "1"));
        s.route("user/reject_family_member", f -> answer(st, f, "2"));
        s.route("user/get_family_member_list", f -> {
            String me = f.get("patient_id");
            JsonArray out = new JsonArray();
            for (JsonObject l : st.table("family_members")) {
                boolean asked = me.equals(str(l, "member_id"));
                if (!"1".equals(str(l, "status")) && !("0".equals(str(l, "status")) && asked)) continue;
                if (!asked && !me.equals(str(l, "patient_id"))) continue;
                JsonObject other = st.find("users", "id", asked ? str(l, "patient_id") : str(l, "member_id"));
                if (other != null) out.add(obj("member_id", str(other, "id"), "first_name", str(other, "first_name"),
                        "last_name", str(other, "last_name"), "profile_pic", str(other, "profile_pic"), "status", str(l, "status")));
            }
            return Store.ok(out);
        });
    }

    /** patient_id (the asked user) accepts ("1") or rejects ("2") the pending request of member_id. */
    private static JsonObject answer(Store st, Map<String, String> f, String status) {
        JsonObject link = link(st, f.get("patient_id"), f.get("member_id"));
        if (link == null || !"0".equals(str(link, "status")) || !str(link, "member_id").equals(f.get("patient_id")))
            return Store.fail(404, "No such request");
        link.addProperty("status", status);
        JsonObject me = st.find("users", "id", f.get("patient_id"));
        SettingsRoutes.notify(st, str(link, "patient_id"), "Family", str(me, "first_name") + " " + str(me, "last_name")
                + ("1".equals(status) ? " accepted" : " declined") + " your family request.");
        return Store.ok("1".equals(status) ? "Accepted" : "Rejected", obj("status", status));
    }

    /** The link between two users, in either direction. */
    private static JsonObject link(Store st, String a, String b) {
        for (JsonObject l : st.table("family_members"))
            if (str(l, "patient_id").equals(a) && str(l, "member_id").equals(b) || str(l, "patient_id").equals(b) && str(l, "member_id").equals(a))
                return l;
        return null;
    }
}

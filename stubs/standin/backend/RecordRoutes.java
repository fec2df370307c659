/*
 * Part of the backend stand-in (see BackendServer): stands in for the medical-records side of the backend, i.e.
 * treatment notes (served as PDF files the stand-in writes itself), prescriptions, and the patient's uploaded
 * reports. Notes and prescriptions are written by the doctor's side, which the patient app does not have: they
 * are rows of the tables "treatment_notes" (appointment_id, treatment_note, follow_up_date, optional extra_notes
 * array of {notes, created_at}) and "prescriptions" (appointment_id, patient_id and the BlueRxMediceneList keys)
 * that a test fills through Store.insert.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static standin.backend.SettingsRoutes.blank;
import static standin.backend.SettingsRoutes.obj;
import static standin.backend.Store.str;

final class RecordRoutes {

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("patient/treatment_notes_Pdf", f -> {
            JsonObject app = st.find("appointments", "id", f.get("app_id"));
            String note = app == null ? null : note(st, str(app, "id"));
            if (app == null || !str(app, "patient_id").equals(f.get("user_id")) || !"2".equals(str(app, "status")) || blank(note))
                return Store.fail(404, "No data found");
            JsonObject d = DoctorRoutes.doctor(st, str(app, "doctor_id"));
            List<String> lines = new ArrayList<>();
            lines.add("Treatment note");
            lines.add("Appointment " + str(app, "id") + " on " + str(app, "sch_date") + " " + str(app, "sch_time"));
            if (d != null) lines.add("Doctor: " + str(d, "first_name") + " " + str(d, "last_name"));
            lines.add("");
            for (String para : note.split("\n"))
                for (int i = 0; i < Math.max(para.length(), 1); i += 90) lines.add(para.substring(i, Math.min(para.length(), i + 90)));
            String name = "treatment_note_" + str(app, "id") + ".pdf";
            st.files.put(name, pdf(lines));
            return Store.ok(new JsonPrimitive(s.fileUrl(name)));
        });
        s.route("user/get_prescription_info", f -> {
            JsonArray out = new JsonArray();
            for (JsonObject app : st.where("appointments", a -> str(a, "patient_id").equals(f.get("patient_id")) && "2".equals(str(a, "status")))) {
                JsonObject n = st.find("treatment_notes", "appointment_id", str(app, "id"));
                JsonObject d = DoctorRoutes.doctor(st, str(app, "doctor_id"));
                out.add(obj("app_id", str(app, "id"), "patient_id", str(app, "patient_id"),
                        "app_date_time", str(app, "sch_date") + " " + str(app, "sch_time"), "purpose", str(app, "purpose"),
                        "special_note", str(app, "special_note"), "doctor_name", d == null ? null : str(d, "first_name") + " " + str(d, "last_name"),
                        "treatment_note", n == null ? null : str(n, "treatment_note"), "follow_up_date", n == null ? null : str(n, "follow_up_date"),
                        "extra_notes", n != null && n.has("extra_notes") ? n.get("extra_notes").deepCopy() : new JsonArray()));
            }
            return Store.ok(out);
        });
        s.route("doctor/patient_medication_lists", f -> Store.ok(Store.array(st.where("prescriptions",
                p -> str(p, "appointment_id").equals(f.get("app_id")) && str(p, "patient_id").equals(f.get("user_id"))))));
        s.route("patient/add_reports", f -> {
            if (st.find("users", "id", f.get("user_id")) == null) return Store.fail(404, "User not found");
            String type = null;
            for (JsonElement e : st.seed("report_types").getAsJsonArray())
                if (str(e.getAsJsonObject(), "id").equals(f.get("report_type"))) type = str(e.getAsJsonObject(), "name");
            if (blank(f.get("report_name")) || type == null) return Store.fail(400, "Please enter report name and type");
            byte[] file;
            try {
                file = Base64.getMimeDecoder().decode(f.getOrDefault("report_file", ""));
            } catch (IllegalArgumentException e) {
                file = new byte[0];
            }
            if (file.length == 0) return Store.fail(400, "Please add report image");
            JsonObject row = st.insert("reports", obj("user_id", f.get("user_id"), "report_name", f.get("report_name").trim(),
                    "report_type", f.get("report_type"), "report_type_name", type, "created_date", SettingsRoutes.today()));
            String ext = f.getOrDefault("file_extention", "").replaceAll("[^A-Za-z0-9]", "");
            String name = "report_" + str(row, "id") + (ext.isEmpty() ? "" : "." + ext);
            st.files.put(name, file);
            row.addProperty("file_name", name);
            return Store.ok("Successfully uploaded", obj("report_id", str(row, "id")));
        });
        s.route("patient/report_list", f -> {
            JsonArray reports = new JsonArray();
            List<JsonObject> rows = st.where("reports", r -> str(r, "user_id").equals(f.get("user_id")));
            for (int i = rows.size() - 1; i >= 0; i--) {   // newest first
                JsonObject r = rows.get(i).deepCopy();
                r.addProperty("report_file", s.fileUrl(str(r, "file_name")));
                reports.add(r);
            }
            return Store.ok(obj("patient_reports", reports));
        });
    }

    /** The treatment note written for the appointment, or null (for the completed-appointment lists). */
    static String note(Store st, String appointmentId) {
        return str(st.find("treatment_notes", "appointment_id", appointmentId), "treatment_note");
    }

    /** A one-page PDF (Helvetica, one text line per entry). */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 770 Td");
        for (String l : lines)
            text.append(" (").append(l.replaceAll("[^\\x20-\\xFF]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}

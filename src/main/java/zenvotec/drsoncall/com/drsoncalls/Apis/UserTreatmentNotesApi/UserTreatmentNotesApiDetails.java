/*
 * Serializable Gson model for one appointment's treatment notes: the doctor, patient and
 * appointment ids, purpose, notes, dates and a list of extra notes. Every value comes from the
 * JSON key in its @SerializedName and is read through a getter, and a missing key leaves its field
 * null.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserTreatmentNotesApiDetails implements Serializable{

    @SerializedName("doctor_name")
    private String doctor_name;

    /**
     * ExtraNotesDetails is Serializable as well, which Java serialization of this object needs for
     * the list's elements.
     */
    @SerializedName("extra_notes")
    private List<ExtraNotesDetails> extra_notes;

    @SerializedName("patient_id")
    private String patient_id;

    @SerializedName("special_note")
    private String special_note;

    /**
     * Kept as the raw text from the JSON, like follow_up_date; no date parsing happens in this
     * class.
     */
    @SerializedName("app_date_time")
    private String app_date_time;

    @SerializedName("purpose")
    private String purpose;

    @SerializedName("app_id")
    private String app_id;

    @SerializedName("follow_up_date")
    private String follow_up_date;

    @SerializedName("treatment_note")
    private String treatment_note;

    public String getDoctor_name() {
        return doctor_name;
    }

    public List<ExtraNotesDetails> getExtra_notes() {
        return extra_notes;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getSpecial_note() {
        return special_note;
    }

    public String getApp_date_time() {
        return app_date_time;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getFollow_up_date() {
        return follow_up_date;
    }

    public String getTreatment_note() {
        return treatment_note;
    }
}

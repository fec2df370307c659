/*
 * Gson maps "status" and the "data" array of treatment-note entries onto these fields; callers
 * read both through the getters, and data is null when the key is absent.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/get_prescription_info: the patient's treatment notes.
 */
public class UserTreatmentNotesApi {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private List<UserTreatmentNotesApiDetails> data;

    public int getStatus() {
        return status;
    }

    public List<UserTreatmentNotesApiDetails> getData() {
        return data;
    }
}

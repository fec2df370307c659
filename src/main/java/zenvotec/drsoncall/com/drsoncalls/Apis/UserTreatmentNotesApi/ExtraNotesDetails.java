/*
 * Serializable Gson model for one extra note: its text and its created_at value, both kept as raw
 * strings.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraNotesDetails implements Serializable {
    @SerializedName("notes")
    private String notes;

    @SerializedName("created_at")
    private String created_at;

    public String getNotes() {
        return notes;
    }

    public String getCreated_at() {
        return created_at;
    }
}

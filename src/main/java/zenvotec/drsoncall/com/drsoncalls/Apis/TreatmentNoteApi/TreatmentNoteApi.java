package zenvotec.drsoncall.com.drsoncalls.Apis.TreatmentNoteApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of patient/treatment_notes_Pdf; data is the address of the PDF.
 */
public class TreatmentNoteApi {
    /**
     * 0 when the reply carries no "status".
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when absent; check before opening it as an address.
     */
    @SerializedName("data")
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}

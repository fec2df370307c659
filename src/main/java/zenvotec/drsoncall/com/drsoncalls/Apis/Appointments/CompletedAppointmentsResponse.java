/*
 * Gson maps the status and data keys onto these fields; nothing here changes them after parsing.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of patient/previous_appo_Patient.
 */
public class CompletedAppointmentsResponse {
    /**
     * Reads 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private CompletedAppointmentsDetails data;

    public int getStatus() {
        return status;
    }

    public CompletedAppointmentsDetails getData() {
        return data;
    }
}

/*
 * Holds the parsed status and data of the current-appointments reply as Gson set them; the getters
 * only expose them.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CurrentAppointments;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of patient/current_appo_Patient.
 */
public class CurrentAppointmentsApi {
    @SerializedName("status")
    private int status;
    /**
     * Null if the key is absent.
     */
    @SerializedName("data")
    private CurrentAppointmentsResponse data;

    public int getStatus() {
        return status;
    }

    public CurrentAppointmentsResponse getData() {
        return data;
    }
}

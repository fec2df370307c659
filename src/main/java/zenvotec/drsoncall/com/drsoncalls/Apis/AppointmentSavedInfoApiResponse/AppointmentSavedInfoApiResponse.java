/*
 * Gson copies the reply's status and data keys into these fields; callers read them through the
 * two getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentSavedInfoApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of patient/get_appointments_basic_details: the intake values saved last time.
 */
public class AppointmentSavedInfoApiResponse {
    @SerializedName("status")
    private int status;
    /**
     * Stays null when the reply has no data key.
     */
    @SerializedName("data")
    private AppointmentSavedInfoApiResponseDetails data;

    public int getStatus() {
        return status;
    }

    public AppointmentSavedInfoApiResponseDetails getData() {
        return data;
    }
}

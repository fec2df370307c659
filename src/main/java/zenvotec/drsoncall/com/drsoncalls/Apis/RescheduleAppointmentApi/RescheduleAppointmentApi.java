package zenvotec.drsoncall.com.drsoncalls.Apis.RescheduleAppointmentApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of appointment/appointment_reschedule and user/new_user_download. data is only
 * null-checked, so it is kept as a plain Object.
 */
public class RescheduleAppointmentApi {
    @SerializedName("status")
    private int status;
    /**
     * Two unrelated calls share this type. Any JSON value parses into an Object, and only absent
     * or null stays null.
     */
    @SerializedName("data")
    private Object data;

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}

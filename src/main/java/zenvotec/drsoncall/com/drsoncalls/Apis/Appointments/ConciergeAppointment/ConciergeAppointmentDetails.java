/*
 * Holds a concierge appointment's reason for the call and its date-time as raw strings that Gson
 * fills.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ConciergeAppointment;

import com.google.gson.annotations.SerializedName;

public class ConciergeAppointmentDetails {
    @SerializedName(value = "reason_of_call")
    private String reason_of_call;
    /**
     * Date and time arrive as one combined string, so splitting or parsing it is left to the
     * caller.
     */
    @SerializedName(value = "appointment_date_time")
    private String appointment_date_time;

    public String getAppointment_date_time() {
        return appointment_date_time;
    }

    public String getReason_of_call() {
        return reason_of_call;
    }
}

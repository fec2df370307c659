/*
 * Gson writes status and data from the JSON into these fields; the class has no setters, so they
 * change only through parsing.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ScheduledAppointments;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the scheduled and pending appointment lists.
 */
public class ScheduledAppointments {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private ScheduledAppointmentsResponse data;

    public int getStatus() {
        return status;
    }

    public ScheduledAppointmentsResponse getData() {
        return data;
    }
}

/*
 * Reads the id of a newly booked appointment from the JSON reply.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.BookAppointment;

import com.google.gson.annotations.SerializedName;

public class BookAppointmentResponse {
    /**
     * Because app_id is an int, a reply without app_id leaves 0 rather than null.
     */
    @SerializedName(value = "app_id")
    private int app_id;

    public int getApp_id() {
        return app_id;
    }
}

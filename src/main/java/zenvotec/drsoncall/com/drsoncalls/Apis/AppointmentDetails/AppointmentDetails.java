/*
 * Gson sets status and data from the matching JSON keys; the getters only return them.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetails;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of doctor/appointment_details.
 */
public class AppointmentDetails {
    /**
     * A primitive, so a reply without status reads as 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private AppointmentDetailsResponse data;

    public int getStatus() {
        return status;
    }

    public AppointmentDetailsResponse getData() {
        return data;
    }
}

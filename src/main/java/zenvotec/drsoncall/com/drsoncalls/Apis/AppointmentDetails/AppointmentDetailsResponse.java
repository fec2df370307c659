/*
 * Wraps the single appointment_detail object of a reply, and Gson builds the nested details object
 * from that key.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetails;

import com.google.gson.annotations.SerializedName;

public class AppointmentDetailsResponse {
    @SerializedName(value = "appointment_detail")
    private AppointmentDetailsResponseDetails appointment_detail;

    /**
     * Null when the reply has no appointment_detail key.
     */
    public AppointmentDetailsResponseDetails getAppointment_detail() {
        return appointment_detail;
    }
}

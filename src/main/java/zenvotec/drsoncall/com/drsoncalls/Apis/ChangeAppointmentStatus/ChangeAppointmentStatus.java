package zenvotec.drsoncall.com.drsoncalls.Apis.ChangeAppointmentStatus;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of appointment/change_appo_status; only status is read.
 */
public class ChangeAppointmentStatus {
    /**
     * An absent status reads as 0 because the field is primitive.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}

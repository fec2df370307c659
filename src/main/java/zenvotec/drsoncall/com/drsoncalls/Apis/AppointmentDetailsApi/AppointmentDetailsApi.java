package zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetailsApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_appointments_info and the extend-call calls; data holds one appointment as a list.
 */
public class AppointmentDetailsApi {
    @SerializedName("status")
    private int status;
    /**
     * Null, not an empty list, when data is absent; check it before reading element 0.
     */
    @SerializedName("data")
    private List<AppointmentDetailsApiList> data;

    public int getStatus() {
        return status;
    }

    public List<AppointmentDetailsApiList> getData() {
        return data;
    }
}

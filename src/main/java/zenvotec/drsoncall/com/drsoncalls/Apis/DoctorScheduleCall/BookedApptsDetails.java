/*
 * Holds one booked slot's app_date_time string, which Gson reads from each entry of the nested
 * booking arrays.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

public class BookedApptsDetails {
    @SerializedName("app_date_time")
    private String app_date_time;

    public String getApp_date_time() {
        return app_date_time;
    }
}

/*
 * Only data is mapped; Gson fills it from the reply's "data" key and leaves it null otherwise.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of doctor/doctors_schedule.
 */
public class DoctorScheduleApi {
    @SerializedName("data")
    private DoctorScheduleApiResponse data;

    public DoctorScheduleApiResponse getData() {
        return data;
    }
}

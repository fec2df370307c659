/*
 * Top-level schedule reply: Gson puts doctor summaries in records and the calendar data in one
 * DoctorScheduleAvailability object.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorScheduleApiResponse {
    @SerializedName("records")
    private List<DoctorScheduleRecords> records;
    /**
     * The annotation must match the server key exactly as spelled; renaming only the field keeps
     * the mapping.
     */
    @SerializedName("avilability")
    private DoctorScheduleAvailability avilability;

    public List<DoctorScheduleRecords> getRecords() {
        return records;
    }

    public DoctorScheduleAvailability getAvilability() {
        return avilability;
    }
}

package zenvotec.drsoncall.com.drsoncalls.Apis.HalthTrackerApis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/get_heart_track_home: the day's readings. Not the activity of the same name.
 */
public class HealthTrackerHome {
    /**
     * A primitive int, so a missing status reads as 0.
     */
    @SerializedName("status")
    private int status;
    /**
     * Null when there are no readings in the reply, so null-check it before use.
     */
    @SerializedName("data")
    private HealthTrackerHomeResponse data;

    public int getStatus() {
        return status;
    }

    public HealthTrackerHomeResponse getData() {
        return data;
    }
}

package zenvotec.drsoncall.com.drsoncalls.Apis.TimezoneApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/get_time_zone: the time zones offered at sign-up.
 */
public class TimezoneApi {
    /**
     * Null, not empty, when the reply has no "data" key.
     */
    @SerializedName("data")
    private List<TimezoneDetails> data;

    public List<TimezoneDetails> getData() {
        return data;
    }
}

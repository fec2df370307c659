package zenvotec.drsoncall.com.drsoncalls.Apis.FetchTimeZoneIdApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/get_timezone_id; data holds the matching id as a one-element list.
 */
public class FetchTimeZoneIdApi {
    @SerializedName("status")
    private int status;
    /**
     * Expected to hold one element. It is null when absent, so check its size before reading
     * element 0.
     */
    @SerializedName("data")
    private List<FetchTimeZoneIdApiResponse> data;

    public int getStatus() {
        return status;
    }

    public List<FetchTimeZoneIdApiResponse> getData() {
        return data;
    }
}

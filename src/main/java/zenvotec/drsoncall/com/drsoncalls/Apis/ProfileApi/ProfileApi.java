/*
 * Gson maps status and data from the profile reply; both getters return them as parsed.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/profile_detail.
 */
public class ProfileApi {
    /**
     * 0 when missing.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private ProfileApiResponse data;

    public int getStatus() {
        return status;
    }

    public ProfileApiResponse getData() {
        return data;
    }
}

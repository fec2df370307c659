/*
 * Gson maps status and data onto the fields; other keys in the reply are ignored.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.CompleteProfileApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/is_patient_profile_complete.
 */
public class CompleteProfileApi {
    /**
     * Defaults to 0 if missing.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private CompleteProfileApiResponse data;

    public int getStatus() {
        return status;
    }

    public CompleteProfileApiResponse getData() {
        return data;
    }
}

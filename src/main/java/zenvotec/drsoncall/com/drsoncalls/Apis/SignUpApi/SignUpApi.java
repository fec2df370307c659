package zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/signup; status 200 means the account was created.
 */
public class SignUpApi {
    /**
     * 200 means the account was created; a missing status reads as 0, so it is not a success.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private SignUpApiResponseDetails data;

    public int getStatus() {
        return status;
    }

    public SignUpApiResponseDetails getData() {
        return data;
    }
}

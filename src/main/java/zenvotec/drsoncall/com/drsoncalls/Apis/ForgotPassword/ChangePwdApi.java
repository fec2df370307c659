package zenvotec.drsoncall.com.drsoncalls.Apis.ForgotPassword;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/changePassword; status 200 means the new password is set.
 */
public class ChangePwdApi {
    /**
     * 200 is the success value, and a missing status reads as 0, which is not 200.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private ChangePwdResponse data;

    public int getStatus() {
        return status;
    }

    public ChangePwdResponse getData() {
        return data;
    }
}

package zenvotec.drsoncall.com.drsoncalls.Apis.ForgotPassword;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/forgot_password: the code sent and the user it belongs to.
 */
public class SendOtpApi {
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply has no data; both the code and the user id come from it.
     */
    @SerializedName("data")
    private SendOtpApiDetails data;

    public int getStatus() {
        return status;
    }

    public SendOtpApiDetails getData() {
        return data;
    }
}

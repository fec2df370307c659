/*
 * Gson copies the otp and user_id keys of the forgot-password reply into two fields, which the
 * getters return as they are.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ForgotPassword;

import com.google.gson.annotations.SerializedName;

/**
 * Forgot-password answer; otp and user_id both stay Strings.
 */
public class SendOtpApiDetails {
    @SerializedName("otp")
    private String otp;
    @SerializedName("user_id")
    private String user_id;

    public String getOtp() {
        return otp;
    }

    public String getUser_id() {
        return user_id;
    }
}

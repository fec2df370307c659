/*
 * Gson model for sign-up details: a list of QuickbloxDetails plus the OTP and the new user id.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi.QuickbloxDetails;

public class SignUpApiResponseDetails {
    public List<QuickbloxDetails> getQuickblox_details() {
        return quickblox_details;
    }

    @SerializedName("quickblox_details")
    private List<QuickbloxDetails> quickblox_details;

    /**
     * otp and user_id are ints, so a missing key reads as 0. OTPDetails, by contrast, keeps otp as
     * a String.
     */
    @SerializedName("otp")
    private int otp;

    public int getOtp() {
        return otp;
    }

    public int getUser_id() {
        return user_id;
    }

    @SerializedName("user_id")
    private int user_id;
}

/*
 * Gson model holding the single "otp" value as a String.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.OtpApi;

import com.google.gson.annotations.SerializedName;

public class OTPDetails {
    @SerializedName("otp")
    private String otp;

    public String getOtp() {
        return otp;
    }
}

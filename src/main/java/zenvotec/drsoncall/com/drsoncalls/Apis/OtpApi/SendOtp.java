package zenvotec.drsoncall.com.drsoncalls.Apis.OtpApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the OTP calls (sendOtp, verifyotp) and of get_service_time_and_rate.
 */
public class SendOtp {
    @SerializedName("status")
    private int status;
    /**
     * Three different calls share this shape, so a change to OTPDetails affects all of them.
     */
    @SerializedName("data")
    private OTPDetails data;

    public int getStatus() {
        return status;
    }

    public OTPDetails getData() {
        return data;
    }
}

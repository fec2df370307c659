package zenvotec.drsoncall.com.drsoncalls.Apis.PayuHashApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of patient/generateHash: the values the PayU flow is started with.
 */
public class PayuHashApi {
    @SerializedName("status")
    private int status;
    /**
     * The PayU flow needs these values; null when the reply lacks data.
     */
    @SerializedName("data")
    private PayuHashApiResponse data;

    public int getStatus() {
        return status;
    }

    public PayuHashApiResponse getData() {
        return data;
    }
}

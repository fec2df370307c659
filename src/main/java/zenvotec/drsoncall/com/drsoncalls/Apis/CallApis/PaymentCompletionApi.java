package zenvotec.drsoncall.com.drsoncalls.Apis.CallApis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the appointment payment calls; only status is read.
 */
public class PaymentCompletionApi {
    /**
     * Gson drops the other reply fields; only status is mapped.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}

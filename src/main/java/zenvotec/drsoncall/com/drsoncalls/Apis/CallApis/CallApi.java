package zenvotec.drsoncall.com.drsoncalls.Apis.CallApis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of appointment_call/call_now: whether and how the call may start.
 */
public class CallApi {
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply has no data, so read status first.
     */
    @SerializedName("data")
    private CallApiResponse data;

    public int getStatus() {
        return status;
    }

    public CallApiResponse getData() {
        return data;
    }
}

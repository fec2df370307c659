package zenvotec.drsoncall.com.drsoncalls.Apis.CallApis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/chargercreditcard. data is only null-checked, so it is kept as a plain Object.
 */
public class ChargeApi {
    @SerializedName("status")
    private int status;
    /**
     * Any JSON value parses into an Object; only an absent or null data stays null.
     */
    @SerializedName("data")
    private Object data;

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}

/*
 * Gson sets status and data from the price reply; any key not declared here is dropped during
 * parsing.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ConciergeServiceInfoApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/concierge_subscription_price: the plan prices.
 */
public class ConciergeServiceInfo {
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private ConciergeServiceInfoDetails data;

    public int getStatus() {
        return status;
    }

    public ConciergeServiceInfoDetails getData() {
        return data;
    }
}

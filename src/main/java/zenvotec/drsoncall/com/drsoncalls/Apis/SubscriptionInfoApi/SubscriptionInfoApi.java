/*
 * Gson maps the reply's "status" and "data" keys onto these fields, and the getters return them as
 * parsed.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionInfoApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of patient/get_patient_concierge_subscription_info.
 */
public class SubscriptionInfoApi {
    /**
     * Stays 0 when the reply carries no status key.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private SubscriptionInfoApiResponse data;

    public int getStatus() {
        return status;
    }

    public SubscriptionInfoApiResponse getData() {
        return data;
    }
}

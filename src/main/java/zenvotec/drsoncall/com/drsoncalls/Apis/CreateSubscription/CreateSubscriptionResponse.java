/*
 * Holds a subscription reply decoded by Gson: each private field is filled from the JSON key named
 * in its annotation. The class offers only getters, so values are set once by deserialization and
 * only read afterwards.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.CreateSubscription;

import com.google.gson.annotations.SerializedName;

public class CreateSubscriptionResponse {
    @SerializedName("active_status")
    private String active_status;
    @SerializedName("payment_desc")
    private String payment_desc;
    @SerializedName("subscription_end_date")
    private String subscription_end_date;
    @SerializedName("subscription_start_date")
    private String subscription_start_date;
    @SerializedName("subscription_type")
    private String subscription_type;
    /**
     * total_cost is kept as a string, so any numeric use needs parsing first; a missing key leaves
     * it null, like every field here.
     */
    @SerializedName("total_cost")
    private String total_cost;

    public String getTotal_cost() {
        return total_cost;
    }

    public String getActive_status() {
        return active_status;
    }

    public String getSubscription_type() {
        return subscription_type;
    }

    public String getSubscription_start_date() {
        return subscription_start_date;
    }

    public String getSubscription_end_date() {
        return subscription_end_date;
    }

    public String getPayment_desc() {
        return payment_desc;
    }
}

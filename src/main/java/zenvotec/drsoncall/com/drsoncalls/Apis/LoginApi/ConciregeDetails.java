/*
 * Holds the concierge subscription block of a login reply, decoded by Gson into a subscriber flag
 * plus type and cost strings.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

/**
 * Primitive int flag, so a missing is_subscriber reads as 0.
 */
public class ConciregeDetails {
    @SerializedName("is_subscriber")
    private int is_subscriber;
    @SerializedName("subscription_type")
    private String subscription_type;
    /**
     * total_cost and subscription_type stay null when absent, unlike the int flag above.
     */
    @SerializedName("total_cost")
    private String total_cost;

    public int getIs_subscriber() {
        return is_subscriber;
    }

    public String getSubscription_type() {
        return subscription_type;
    }

    public String getTotal_cost() {
        return total_cost;
    }
}

/*
 * Gson model for subscription details: String fields are bound by @SerializedName and exposed
 * through getters, and a key absent from the JSON leaves its field null.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionInfoApi;

import com.google.gson.annotations.SerializedName;

public class SubscriptionInfoApiResponse {


    /**
     * Filled from the JSON key amount_without_conversion, not a key named total_cost, yet read
     * through getTotal_cost.
     */
    @SerializedName("amount_without_conversion")
    private String total_cost;
    public String getSubscription_month() {
        return subscription_month;
    }

    public String getId() {
        return id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getSubscription_type() {
        return subscription_type;
    }

    public String getPayment_desc() {
        return payment_desc;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    @SerializedName("subscription_month")
    private String subscription_month;

    @SerializedName("id")
    private String id;

    @SerializedName("currency_code")
    private String currency_code;

    @SerializedName("subscription_type")
    private String subscription_type;

    @SerializedName("payment_desc")
    private String payment_desc;


}

/*
 * Gson maps the status and data keys of the subscription reply onto these two fields.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.CreateSubscription;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of subscription/create_subscription.
 */
public class CreateSubscription {
    @SerializedName("status")
    private int status;
    /**
     * Null if the reply has no data.
     */
    @SerializedName("data")
    private CreateSubscriptionResponse data;

    public int getStatus() {
        return status;
    }

    public CreateSubscriptionResponse getData() {
        return data;
    }
}

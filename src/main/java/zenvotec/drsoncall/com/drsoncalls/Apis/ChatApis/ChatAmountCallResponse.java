/*
 * Holds the reply for a chat charge: the payment method, the currency code, the chat_id, the
 * remaining credits and the service fee, each read by Gson from its annotated key.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis;

import com.google.gson.annotations.SerializedName;

public class ChatAmountCallResponse
{

    @SerializedName("payment_method")
    private String payment_method;

    @SerializedName("currency_code")
    private String currency_code;

    @SerializedName("chat_id")
    private String chat_id;

    /**
     * Credits and fee are strings, so any balance check must parse them and handle null when a key
     * is missing.
     */
    @SerializedName("remaining_credits")
    private String remaining_credits;

    @SerializedName("service_fees")
    private String service_fees;

    public String getService_fees() {
        return service_fees;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getRemaining_credits() {
        return remaining_credits;
    }

    public String getChat_id() {
        return chat_id;
    }
}

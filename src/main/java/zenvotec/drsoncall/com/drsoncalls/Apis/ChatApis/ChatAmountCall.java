/*
 * Gson fills status and data from the credit reply; both getters return the parsed values as they
 * are.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the chat credit calls (get_chat_payment_detail, deduct_credits).
 */
public class ChatAmountCall {
    /**
     * 0 when absent, the int default.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private ChatAmountCallResponse data;

    public int getStatus() {
        return status;
    }

    public ChatAmountCallResponse getData() {
        return data;
    }
}

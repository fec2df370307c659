package zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis;

import com.google.gson.annotations.SerializedName;

/**
 * Shared reply of several write calls (chat appointment, favourites, blood glucose, chat payment);
 * only status is read.
 */
public class ChatApptCall {
    /**
     * Shared by several calls, so adding fields here changes all of them.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}

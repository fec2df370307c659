/*
 * Gson fills status, message and data from the reply; ChatListAdapter reads data.records to build
 * one row per user.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Quikblox_detail/get_quicklox_details: the chat users and their QuickBlox ids.
 */
public class OnlineUsers {
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply carries no message.
     */
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private OnlineUsersList data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public OnlineUsersList getData() {
        return data;
    }
}

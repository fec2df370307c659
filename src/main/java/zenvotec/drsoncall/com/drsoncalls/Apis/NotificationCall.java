/*
 * Gson turns the "data" array into a list of NotificationDetails and status into an int; both are
 * read only through getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Notification/get_notifications.
 */
public class NotificationCall {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private List<NotificationDetails> data;

    public int getStatus() {
        return status;
    }

    public List<NotificationDetails> getData() {
        return data;
    }
}

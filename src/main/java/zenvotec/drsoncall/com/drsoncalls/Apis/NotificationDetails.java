/*
 * Gson model of one notification, holding its message text, type and read flag as read from JSON.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

public class NotificationDetails {
    @SerializedName("notification_msg")
    private String notification_msg;
    @SerializedName("is_read")
    private int is_read;

    @SerializedName("notification_type")
    private String notification_type;

    public String getNotification_type() {
        return notification_type;
    }


    /**
     * Exposes the "notification_msg" key under the shorter name getMessage.
     */
    public String getMessage() {
        return notification_msg;
    }
}

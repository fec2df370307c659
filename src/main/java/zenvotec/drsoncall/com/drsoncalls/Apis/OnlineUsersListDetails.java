/*
 * Gson model of one user in the online list: names, user and QuickBlox ids, login, password and
 * profile picture, plus the last message, its dates and an unread count. The user fields can only
 * be read. The last-message date, text and unread count have setters, so code can fill or update
 * them after parsing without a new response.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OnlineUsersListDetails {

    /**
     * Held as a java.util.Date beside the string lastMessageSentDate; when it comes from JSON,
     * Gson's Date handling converts it, and the setter lets code assign it directly instead.
     */
    @SerializedName("lastMessageSentDateLong")
    private Date lastMessageSentDateLong;

    public Date getLastMessageSentDateLong() {
        return lastMessageSentDateLong;
    }

    public void setLastMessageSentDateLong(Date lastMessageSentDateLong) {
        this.lastMessageSentDateLong = lastMessageSentDateLong;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * This is an Integer rather than int, so a missing key gives null instead of 0, and callers
     * must check for null before unboxing.
     */
    @SerializedName("unreadMessageCount")
    private Integer unreadMessageCount;

    /**
     * This is the raw string form, kept separately from the Date field above; setting one does not
     * update the other.
     */
    @SerializedName("lastMessageSentDate")
    private String lastMessageSentDate;

    public String getLastMessageSentDate() {
        return lastMessageSentDate;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessageSentDate(String lastMessageSentDate) {
        this.lastMessageSentDate = lastMessageSentDate;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    @SerializedName("lastMessage")
    private String lastMessage;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("user_id")
    private String user_id;

    /**
     * This id is kept as a string as received, separate from user_id.
     */
    @SerializedName("quickblox_id")
    private String quickblox_id;

    @SerializedName("login")
    private String login;

    /**
     * Returned exactly as received, with no processing, through getPassword.
     */
    @SerializedName("password")
    private String password;

    @SerializedName("profile_pic")
    private String profile_pic;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getQuickblox_id() {
        return quickblox_id;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

}

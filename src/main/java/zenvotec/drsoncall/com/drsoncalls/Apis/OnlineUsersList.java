/*
 * Gson wrapper for the "records" list of online users. Unlike the other wrappers it has a setter,
 * so callers can replace the list after parsing.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineUsersList {
    @SerializedName("records")
    private List<OnlineUsersListDetails> records;

    public List<OnlineUsersListDetails> getRecords() {
        return records;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setRecords(List<OnlineUsersListDetails> records) {
        this.records = records;
    }
}

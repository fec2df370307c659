/*
 * Holds one quickblox_details entry from the login reply: an id, an email and a password, each
 * decoded by Gson as a string and read through getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

public class QuickbloxDetails {
    @SerializedName("quickblox_id")
    private String quickblox_id;
    @SerializedName("quickblox_email")
    private String quickblox_email;
    @SerializedName("quickblox_password")
    private String quickblox_password;

    public String getQuickblox_id() {
        return quickblox_id;
    }

    public String getQuickblox_email() {
        return quickblox_email;
    }

    public String getQuickblox_password() {
        return quickblox_password;
    }
}

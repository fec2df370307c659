/*
 * Decodes the user_id key of a password-change reply into one string getter.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ForgotPassword;

import com.google.gson.annotations.SerializedName;

public class ChangePwdResponse {
    @SerializedName("user_id")
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}

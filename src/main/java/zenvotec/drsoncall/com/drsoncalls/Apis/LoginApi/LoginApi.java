package zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/signin; data holds the signed-in user as a one-element list.
 */
public class LoginApi {
    @SerializedName("status")
    private int status;
    /**
     * Null when absent, so check its size before reading the user at element 0.
     */
    @SerializedName("data")
    private List<LoginApiDetails> data;

    public int getStatus() {
        return status;
    }

    public List<LoginApiDetails> getData() {
        return data;
    }
}

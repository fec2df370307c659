/*
 * Gson fills status and data from the consent reply; the getters return them without change.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ConsentApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of patient/consent_policy.
 */
public class ConsentApi {
    /**
     * 0 when missing.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private ConsentApiDetails data;

    public int getStatus() {
        return status;
    }

    public ConsentApiDetails getData() {
        return data;
    }
}

/*
 * Gson data holder that reads the JSON key consent_policy into one string exposed by a single
 * getter.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ConsentApi;

import com.google.gson.annotations.SerializedName;

public class ConsentApiDetails {
    @SerializedName("consent_policy")
    private String consent_policy;

    public String getConsent_policy() {
        return consent_policy;
    }
}

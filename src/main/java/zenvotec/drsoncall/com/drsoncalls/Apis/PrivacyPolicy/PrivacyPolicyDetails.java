/*
 * Gson model for a policy page: its status, name and body text.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.PrivacyPolicy;

import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyDetails {
    public float getPage_status() {
        return page_status;
    }

    /**
     * Declared as float, so a missing "page_status" key reads as 0.0f rather than null.
     */
    @SerializedName("page_status")
    private float page_status;


    public String getPage_content_privacy_statment() {
        return page_content_privacy_statement;
    }

    @SerializedName("page_name")
    private String page_name;

    public String getPage_name() {
        return page_name;
    }

    /**
     * The JSON key "page_content" fills this field, which getPage_content_privacy_statment
     * returns.
     */
    @SerializedName("page_content")
    private String page_content_privacy_statement;
}

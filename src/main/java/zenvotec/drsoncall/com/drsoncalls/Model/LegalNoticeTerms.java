/*
 * Holds one terms-of-services page as Gson reads it: content, name and status map from
 * "page_content", "page_name" and "page_status", and only getters read them back.
 */
package zenvotec.drsoncall.com.drsoncalls.Model;

import com.google.gson.annotations.SerializedName;

public class LegalNoticeTerms {
    public LegalNoticeTerms() {
    }

    @SerializedName("page_content")
    private String page_content_terms_of_services;
    /**
     * A missing "page_status" leaves this at 0.0, while missing string fields stay null.
     */
    @SerializedName("page_status")
    private float page_status;

    public float getPage_status() {
        return page_status;
    }

    public String getPage_content_terms_of_services() {
        return page_content_terms_of_services;
    }

    public String getPage_name() {
        return page_name;
    }

    @SerializedName("page_name")
    private String page_name;
}

/*
 * Gson reads a legal-notice payload into this class, pairing the privacy statement object with the
 * terms-of-services object under their JSON keys; getters expose both read-only.
 */
package zenvotec.drsoncall.com.drsoncalls.Model;

import com.google.gson.annotations.SerializedName;

import zenvotec.drsoncall.com.drsoncalls.Apis.PrivacyPolicy.PrivacyPolicyDetails;

public class LegalNoticeModelDetail {

    public LegalNoticeModelDetail() {
    }

    @SerializedName("privacy_statement")
    private PrivacyPolicyDetails privacy_statement;
    @SerializedName("terms_of_services")
    private LegalNoticeTerms terms_of_services;

    public PrivacyPolicyDetails getPrivacy_statement() {
        return privacy_statement;
    }

    /**
     * Returns null when the JSON has no "terms_of_services" key, since Gson leaves absent object
     * fields unset.
     */
    public LegalNoticeTerms getTerms_of_services() {

        return terms_of_services;
    }
}

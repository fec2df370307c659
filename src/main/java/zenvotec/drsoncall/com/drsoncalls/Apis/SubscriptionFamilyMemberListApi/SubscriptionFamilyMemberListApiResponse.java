/*
 * Gson model for one family member entry returned by the subscription family member list. Each
 * private String field is filled from the JSON key in its @SerializedName and read back through a
 * plain getter. There are no setters or constructor, so the fields are set only when the JSON is
 * read. A key missing from the JSON leaves its field null.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionFamilyMemberListApi;

import com.google.gson.annotations.SerializedName;

public class SubscriptionFamilyMemberListApiResponse {

    /**
     * The JSON key is "id", but the Java name is member_id.
     */
    @SerializedName("id")
    private String member_id;

    public String getMember_id() {
        return member_id;
    }

    /**
     * Kept as text, not a boolean, so callers must compare its string form themselves.
     */
    @SerializedName("adult")
    private String adult;
    public String getAdult() {
        return adult;
    }


    @SerializedName("patient_email")
    private String patient_email;
    public String getPatient_email() {
        return patient_email;
    }


    @SerializedName("patient_phone")
    private String patient_phone;
    public String getPatient_phone() {
        return patient_phone;
    }


    @SerializedName("patient_dob")
    private String patient_dob;
    public String getPatient_dob() {
        return patient_dob;
    }


    @SerializedName("patient_gender")
    private String patient_gender;
    public String getPatient_gender() {
        return patient_gender;
    }


    @SerializedName("patient_relationship")
    private String patient_relationship;
    public String getPatient_relationship() {
        return patient_relationship;
    }


    @SerializedName("patient_first_name")
    private String patient_first_name;
    public String getPatient_first_name() {
        return patient_first_name;
    }


    @SerializedName("patient_last_name")
    private String patient_last_name;
    public String getPatient_last_name() {
        return patient_last_name;
    }

}

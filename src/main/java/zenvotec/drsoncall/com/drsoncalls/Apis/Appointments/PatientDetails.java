/*
 * Carries a patient's first name, profile picture value and member id as strings that Gson fills.
 * Both the current and completed appointment replies use this type.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments;

import com.google.gson.annotations.SerializedName;

public class PatientDetails {
    @SerializedName(value = "first_name")
    private String first_name;
    @SerializedName(value = "profile_pic")
    private String profile_pic;
    /**
     * member_id is a string and is null when the key is absent.
     */
    @SerializedName(value = "member_id")
    private String member_id;

    public String getFirst_name() {
        return first_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getMember_id() {
        return member_id;
    }
}

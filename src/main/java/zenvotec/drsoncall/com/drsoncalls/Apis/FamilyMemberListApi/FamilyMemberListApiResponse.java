/*
 * Holds one family member entry as Gson decodes it: names, member_id, picture and status as
 * strings, exposed only by getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.FamilyMemberListApi;

import com.google.gson.annotations.SerializedName;

public class FamilyMemberListApiResponse {
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    /**
     * member_id and status are both strings; a numeric id from the server is read by Gson as its
     * text form.
     */
    @SerializedName("member_id")
    private String member_id;
    @SerializedName("profile_pic")
    private String profile_pic;
    @SerializedName("status")
    private String status;

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getStatus() {
        return status;
    }

    public String getFirst_name() {
        return first_name;
    }
}

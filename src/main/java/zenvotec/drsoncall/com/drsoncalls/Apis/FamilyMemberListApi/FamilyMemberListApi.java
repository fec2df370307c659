/*
 * Gson parses the "data" array into a list and status into an int; FamilyMembersAdapter indexes
 * that list by row position.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.FamilyMemberListApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/get_family_member_list.
 */
public class FamilyMemberListApi {
    /**
     * 0 if absent.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private List<FamilyMemberListApiResponse> data;

    public int getStatus() {
        return status;
    }

    public List<FamilyMemberListApiResponse> getData() {
        return data;
    }
}

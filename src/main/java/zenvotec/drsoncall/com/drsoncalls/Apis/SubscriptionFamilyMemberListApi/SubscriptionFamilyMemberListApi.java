/*
 * Gson fills data from the reply's "data" array, leaving it null when the key is missing, and
 * getData returns that list as parsed.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionFamilyMemberListApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/get_subscription_family_member_list.
 */
public class SubscriptionFamilyMemberListApi {
    @SerializedName("data")
    private List<SubscriptionFamilyMemberListApiResponse> data;

    public List<SubscriptionFamilyMemberListApiResponse> getData() {
        return data;
    }
}

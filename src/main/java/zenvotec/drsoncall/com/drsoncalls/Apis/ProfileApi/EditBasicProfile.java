package zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

import zenvotec.drsoncall.com.drsoncalls.Apis.EditProfile.EditProfileApiResponse;

/**
 * Shared reply of the profile and family-member write calls. data declares no fields; callers only
 * null-check it.
 */
public class EditBasicProfile {
    @SerializedName("status")
    private int status;
    /**
     * Gson builds an empty instance for any JSON object here, and absent or null data stays null.
     * A JSON array or string here fails the whole parse.
     */
    @SerializedName("data")
    private EditProfileApiResponse data;

    public int getStatus() {
        return status;
    }

    public EditProfileApiResponse getData() {
        return data;
    }
}

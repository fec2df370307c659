/*
 * Carries the user record from a login reply as Gson decodes it: identity, contact, location ids,
 * device token, time zone and profile flag as strings. It also holds nested lists of
 * QuickbloxDetails and LanguageSelectedApi entries and a single ConciregeDetails block. Nothing is
 * set outside deserialization, since the class has getters only.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginApiDetails {
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("email")
    private String email;
    /**
     * country_code, country_id and country_name come from three separate keys; the ids are
     * strings, so numeric ids from the server come through as text.
     */
    @SerializedName("country_code")
    private String country_code;
    @SerializedName("country_id")
    private String country_id;
    @SerializedName("country_name")
    private String country_name;
    @SerializedName("city_id")
    private String city_id;
    @SerializedName("state_id")
    private String state_id;
    @SerializedName("device_token")
    private String device_token;
    @SerializedName("time_zone_id")
    private String time_zone_id;
    @SerializedName("mobile_no")
    private String mobile_no;
    /**
     * quickblox_details is read as a list, so a reader takes an element by index and must allow
     * for a null or empty list.
     */
    @SerializedName("quickblox_details")
    private List<QuickbloxDetails> quickblox_details;
    /**
     * is_profile_completed is a string flag, not a boolean, so any check on it compares text.
     */
    @SerializedName("is_profile_completed")
    private String is_profile_completed;
    @SerializedName("language_selected")
    private List<LanguageSelectedApi> language_selected;
    /**
     * concierge_subscription is a single object that is null when the key is absent, so its
     * is_subscriber flag needs a null check on this object before reading.
     */
    @SerializedName("concierge_subscription")
    private ConciregeDetails concierge_subscription;

    public ConciregeDetails getConcierge_subscription() {
        return concierge_subscription;
    }

    public List<LanguageSelectedApi> getLanguage_selected() {
        return language_selected;
    }

    public List<QuickbloxDetails> getQuickblox_details() {
        return quickblox_details;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getState_id() {
        return state_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getTime_zone_id() {
        return time_zone_id;
    }

    public String getIs_profile_completed() {
        return is_profile_completed;
    }
}

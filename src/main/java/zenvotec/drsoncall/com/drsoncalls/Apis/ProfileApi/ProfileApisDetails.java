/*
 * Gson model for one user profile record, covering the address, contact details, birth date,
 * gender, time zone, member id and name. Every field is a String, including date_of_birth, so
 * parsing any date or number is left to the caller. Several JSON keys differ from the Java field
 * names, so the @SerializedName values, not the field names, must match the server's JSON. A key
 * that is absent leaves its getter returning null.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

public class ProfileApisDetails {
    /**
     * The JSON key "zipcode" fills billing_zipcode, which getBilling_zipcode returns.
     */
    @SerializedName("zipcode")
    private String billing_zipcode;

    public String getBilling_zipcode() {
        return billing_zipcode;
    }

    public String getBilling_state() {
        return billing_state;
    }

    public String getBilling_country() {
        return billing_country;
    }

    public String getBilling_street() {
        return billing_street;
    }

    public String getBilling_city() {
        return billing_city;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getTime_zone_name() {
        return time_zone_name;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getEmail() {
        return email;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    /**
     * The keys "state_name", "country_name", "street" and "city_name" fill the billing_* fields.
     * Renaming a Java field is harmless, but changing a key string breaks binding without any
     * error, leaving the field null.
     */
    @SerializedName("state_name")
    private String billing_state;
    @SerializedName("country_name")
    private String billing_country;
    @SerializedName("street")
    private String billing_street;
    @SerializedName("city_name")
    private String billing_city;
    @SerializedName("profile_pic")
    private String profile_pic;


    @SerializedName("time_zone_name")
    private String time_zone_name;

    @SerializedName("gender")
    private String gender;
    @SerializedName("country_code")
    private String country_code;
    @SerializedName("phone")
    private String phone;
    @SerializedName("date_of_birth")
    private String date_of_birth;
    @SerializedName("email")
    private String email;
    /**
     * "member_id" is kept as a String, unlike the int user_id in SignUpApiResponseDetails.
     */
    @SerializedName("member_id")
    private String member_id;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
}

/*
 * Gson model for one doctor in a search result, carrying fee, currency, favourite flag, rating,
 * review, area, specialization, id, name and picture. Most values are strings, but fav_doc is an
 * int and rating is a float. A missing key therefore reads as 0 or 0.0f for those two, and as null
 * for the rest.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

public class SearchDoctorApiDetails {
    @SerializedName("currency_code")
    private String currency_code;

    public String getService_fees() {
        return service_fees;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public int getFav_doc() {
        return fav_doc;
    }

    public float getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public String getArea() {
        return area;
    }

    public String getSpecialization() {
        return specialization;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    /**
     * fav_doc is returned as a raw int. This class does not decide which values count as a
     * favourite.
     */
    @SerializedName("fav_doc")
    private int fav_doc;
    @SerializedName("rating")
    private float rating;
    @SerializedName("review")
    private String review;
    @SerializedName("service_fees")
    private String service_fees;
    @SerializedName("area")
    private String area;
    @SerializedName("specialization")
    private String specialization;
    /**
     * The JSON key "user_id" fills doctor_id, which getDoctor_id returns.
     */
    @SerializedName("user_id")
    private String doctor_id;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("profile_pic")
    private String profile_pic;

}

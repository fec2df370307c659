/*
 * Carries a doctor summary from a schedule records entry, with name, gender, qualification,
 * picture, rating and review count read through getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

public class DoctorScheduleRecords {
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("profile_pic")
    private String profile_pic;
    @SerializedName("qualification")
    private String qualification;
    /**
     * rating is a boxed Float, so a missing or null value stays null and unboxing it would throw;
     * review below, by contrast, falls back to 0.
     */
    @SerializedName("rating")
    private Float rating;
    /**
     * review is a primitive int, so an absent key reads as 0.
     */
    @SerializedName("review")
    private int review;

    public String getProfile_pic() {
        return profile_pic;
    }

    public Float getRating() {
        return rating;
    }

    public String getQualification() {
        return qualification;
    }

    public int getReview() {
        return review;
    }

    public String getGender() {
        return gender;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }
}

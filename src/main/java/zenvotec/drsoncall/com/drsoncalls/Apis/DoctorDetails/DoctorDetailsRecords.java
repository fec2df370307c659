/*
 * Carries one doctor's profile fields as Gson decodes them from a records entry. Every value is a
 * string except rating, and all reads go through getters, since there are no setters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails;

import com.google.gson.annotations.SerializedName;

public class DoctorDetailsRecords {
    @SerializedName("currency_code")
    private String currency_code;
    @SerializedName("description")
    private String description;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("gender")
    private String gender;
    /**
     * languages is one string, not a list, so several languages arrive in whatever single-string
     * form the server sends.
     */
    @SerializedName("languages")
    private String languages;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("professional_education")
    private String professional_education;
    @SerializedName("profile_pic")
    private String profile_pic;
    @SerializedName("qualification")
    private String qualification;
    /**
     * rating is a primitive float, so an absent or JSON null rating reads as 0.0 rather than null,
     * which cannot be told apart from a real zero score.
     */
    @SerializedName("rating")
    private float rating;
    /**
     * service_fees is a string kept apart from currency_code, so any arithmetic on the fee needs
     * parsing first.
     */
    @SerializedName("service_fees")
    private String service_fees;
    @SerializedName("specialization")
    private String specialization;
    @SerializedName("year_of_experience")
    private String year_of_experience;

    public String getService_fees() {
        return service_fees;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public float getRating() {
        return rating;
    }

    public String getQualification() {
        return qualification;
    }

    public String getLanguages() {
        return languages;
    }

    public String getGender() {
        return gender;
    }

    public String getYear_of_experience() {
        return year_of_experience;
    }

    public String getProfessional_education() {
        return professional_education;
    }

    public String getDescription() {
        return description;
    }

    public String getSpecialization() {
        return specialization;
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
}

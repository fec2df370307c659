/*
 * Holds the patient's saved health profile, such as history, habits, allergies, medications,
 * height and weight, as strings that Gson fills from matching JSON keys. There are no setters or
 * constructors, so the fields stay as parsed and are null for any key that is absent.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentSavedInfoApiResponse;

import com.google.gson.annotations.SerializedName;

public class AppointmentSavedInfoApiResponseDetails {
    @SerializedName(value = "alcohol")
    private String alcohol;
    @SerializedName(value = "medical_history")
    private String medical_history;
    @SerializedName(value = "drug_allergies")
    private String drug_allergies;
    @SerializedName(value = "food_allergies")
    private String food_allergies;
    @SerializedName(value = "smoke")
    private String smoke;
    /**
     * height and weight are strings, and no numeric form or unit handling is applied here, so
     * callers parse them before doing arithmetic.
     */
    @SerializedName(value = "height")
    private String height;
    @SerializedName(value = "weight")
    private String weight;
    @SerializedName(value = "medications")
    private String medications;

    public String getAlcohol() {
        return alcohol;
    }

    public String getMedical_history() {
        return medical_history;
    }

    public String getDrug_allergies() {
        return drug_allergies;
    }

    public String getFood_allergies() {
        return food_allergies;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getMedications() {
        return medications;
    }
}

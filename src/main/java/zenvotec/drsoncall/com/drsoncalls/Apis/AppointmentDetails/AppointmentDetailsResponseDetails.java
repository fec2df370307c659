/*
 * Carries one appointment's ids and the patient's recorded vitals, habits, symptoms, allergies and
 * medications, each kept as a string exactly as the JSON gave it. Gson fills every field by
 * reflection from its @SerializedName key, since there is no constructor or setter, and the
 * getters only return the stored values. A key missing from the JSON leaves its field null, so
 * callers check for null before using a value.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetails;

import com.google.gson.annotations.SerializedName;

public class AppointmentDetailsResponseDetails {
    @SerializedName(value = "appointment_id")
    private String appointment_id;
    @SerializedName(value = "patient_id")
    private String patient_id;
    @SerializedName(value = "doctor_id")
    private String doctor_id;
    /**
     * Vitals such as pulse oximeter, blood pressure and temperature are strings, so any parsing
     * into numbers falls to the caller and must handle text that is not numeric.
     */
    @SerializedName(value = "pulse_oximeter")
    private String pulse_oximeter;
    @SerializedName(value = "blood_pressure")
    private String blood_pressure;
    /**
     * smoke and alcohol keep the server's text unchanged, and no mapping to true or false happens
     * here.
     */
    @SerializedName(value = "smoke")
    private String smoke;
    @SerializedName(value = "alcohol")
    private String alcohol;
    @SerializedName(value = "temperature")
    private String temperature;
    @SerializedName(value = "complains_symptoms")
    private String complains_symptoms;
    @SerializedName(value = "food_allergies")
    private String food_allergies;
    @SerializedName(value = "medications")
    private String medications;
    @SerializedName(value = "drug_allergies")
    private String drug_allergies;


    public String getPulse_oximeter() {
        return pulse_oximeter;
    }

    public String getBlood_pressure() {
        return blood_pressure;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getAlcohol() {
        return alcohol;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getComplains_symptoms() {
        return complains_symptoms;
    }

    public String getFood_allergies() {
        return food_allergies;
    }

    public String getMedications() {
        return medications;
    }

    public String getDrug_allergies() {
        return drug_allergies;
    }

    /**
     * The ids are strings, so comparing them with numeric ids needs a conversion first.
     */
    public String getAppointment_id() {
        return appointment_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }
}

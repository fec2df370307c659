/*
 * Describes one appointment entry with its service, timing, price, doctor name, payment details
 * and the patient's health answers, all held as raw JSON strings. Gson sets each private field
 * from its @SerializedName key, and only getters exist, so an instance is read-only once parsed.
 * Keys missing from the JSON leave fields null, and callers must handle that before parsing any
 * numbers or times.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetailsApi;

import com.google.gson.annotations.SerializedName;

public class AppointmentDetailsApiList {
    @SerializedName(value = "service_type_id")
    private String service_type_id;
    @SerializedName(value = "appointment_time")
    private String appointment_time;
    /**
     * service_rate is text, so showing or computing an amount needs parsing, and currency_code is
     * the separate value to pair with it.
     */
    @SerializedName(value = "service_rate")
    private String service_rate;
    /**
     * The JSON key here is doc_id, while the appointment detail reply uses doctor_id, so code that
     * maps between the two types must match the names by hand.
     */
    @SerializedName(value = "doc_id")
    private String doc_id;
    @SerializedName(value = "status")
    private String status;
    /**
     * status and extended_call are plain strings, and no set of allowed values is checked here.
     */
    @SerializedName(value = "extended_call")
    private String extended_call;
    /**
     * profile_pic is passed through as received, with no further processing in this class.
     */
    @SerializedName(value = "profile_pic")
    private String profile_pic;
    @SerializedName(value = "last_name")
    private String last_name;
    @SerializedName(value = "first_name")
    private String first_name;
    @SerializedName(value = "payment_method")
    private String payment_method;
    @SerializedName(value = "currency_code")
    private String currency_code;
    /**
     * blood_glucose_meter appears in this entry but not among the appointment detail reply's
     * fields.
     */
    @SerializedName(value = "blood_glucose_meter")
    private String blood_glucose_meter;
    @SerializedName(value = "pulse_oximeter")
    private String pulse_oximeter;
    @SerializedName(value = "blood_pressure")
    private String blood_pressure;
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

    public String getCurrency_code() {
        return currency_code;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public String getService_rate() {
        return service_rate;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public String getExtended_call() {
        return extended_call;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public String getStatus() {
        return status;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getBlood_glucose_meter() {
        return blood_glucose_meter;
    }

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
}

/*
 * Represents one current appointment with its ids, doctor, date and time, purpose, note, service
 * type, symptoms, payment state and a concierge appointment id. Gson fills the fields from their
 * JSON keys. payment_status is the only boxed Integer and the only field with a setter, so it
 * alone can change after parsing.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CurrentAppointments;

import com.google.gson.annotations.SerializedName;

public class CurrentAppointmentsDetails {
    @SerializedName(value = "doctor_id")
    private String doctor_id;
    /**
     * A boxed Integer, so a missing payment_status stays null rather than 0, and unboxing it
     * without a null check throws NullPointerException.
     */
    @SerializedName(value = "payment_status")
    private Integer payment_status;
    @SerializedName(value = "appointment_id")
    private String appointment_id;
    @SerializedName(value = "special_note")
    private String special_note;
    /**
     * Date and time come as separate strings, unlike the single appointment_date_time of a
     * concierge entry.
     */
    @SerializedName(value = "appointment_date")
    private String appointment_date;
    @SerializedName("purpose")
    private String purpose;
    @SerializedName(value = "doctor_name")
    private String doctor_name;
    @SerializedName(value = "appointment_time")
    private String appointment_time;
    @SerializedName(value = "service_type")
    private String service_type;
    @SerializedName(value = "complains_symptoms")
    private String complains_symptoms;
    /**
     * Held as a string and null when the JSON omits it.
     */
    @SerializedName(value = "concierge_app_id")
    private String concierge_app_id;

    public String getConcierge_app_id() {
        return concierge_app_id;
    }

    public String getComplains_symptoms() {
        return complains_symptoms;
    }

    public String getService_type() {
        return service_type;
    }

    public Integer getPayment_status() {
        return payment_status;
    }

    /**
     * Lets the caller update payment state after parsing.
     */
    public void setPayment_status(Integer payment_status) {
        // Accepts null, which returns the field to the same state it has after parsing a reply
        // without the key.
        this.payment_status = payment_status;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public String getSpecial_note() {
        return special_note;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getAppointment_time() {
        return appointment_time;
    }
}

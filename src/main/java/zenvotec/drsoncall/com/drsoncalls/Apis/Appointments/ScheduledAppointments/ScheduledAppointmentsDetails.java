/*
 * Holds one scheduled appointment as Gson builds it from a JSON object, matching each field to the
 * key in its @SerializedName annotation. Gson fills the private fields by reflection, so the class
 * needs no setters or constructor, and callers read values only through the getters. A key that is
 * absent from the JSON leaves its field null.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ScheduledAppointments;

import com.google.gson.annotations.SerializedName;

public class ScheduledAppointmentsDetails
{

    /**
     * Date and time stay as raw strings and are not parsed or checked here, so callers that
     * compare or sort appointments must parse them first.
     */
    @SerializedName("appointment_date")
    private String appointment_date;

    @SerializedName("appointment_id")
    private String appointment_id;

    @SerializedName("appointment_time")
    private String appointment_time;

    @SerializedName("complains_symptoms")
    private String complains_symptoms;

    @SerializedName("doctor_id")
    private String doctor_id;

    @SerializedName("doctor_name")
    private String doctor_name;

    /**
     * This is a boxed Integer rather than an int, so a missing payment_status reads as null
     * instead of 0. Unboxing it into an int without a null check throws NullPointerException.
     */
    @SerializedName("payment_status")
    private Integer payment_status;

    @SerializedName("purpose")
    private String purpose;

    @SerializedName("service_type")
    private String service_type;

    @SerializedName("special_note")
    private String special_note;

    @SerializedName("concierge_app_id")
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

    public String getAppointment_id() {
        return appointment_id;
    }

    public String getDoctor_id() {
        return doctor_id;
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

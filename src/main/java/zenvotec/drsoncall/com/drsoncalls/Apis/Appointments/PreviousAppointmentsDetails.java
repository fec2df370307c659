/*
 * Describes one earlier appointment with its id, date, time, purpose, doctor name and notes. All
 * are strings set by Gson from JSON keys and read through getters only.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments;

import com.google.gson.annotations.SerializedName;

public class PreviousAppointmentsDetails {
    @SerializedName(value = "appointment_id")
    private String appointment_id;
    @SerializedName(value = "appointment_time")
    private String appointment_time;
    /**
     * special_note and treatment_note are separate fields, and treatment_note has no counterpart
     * in the current appointment type.
     */
    @SerializedName(value = "special_note")
    private String special_note;
    /**
     * Date and time are separate strings, so sorting or comparing appointments needs both parsed
     * together.
     */
    @SerializedName(value = "appointment_date")
    private String appointment_date;
    @SerializedName("purpose")
    private String purpose;
    @SerializedName(value = "doctor_name")
    private String doctor_name;
    @SerializedName(value = "treatment_note")
    private String treatment_note;

    public String getAppointment_id() {
        return appointment_id;
    }

    public String getAppointment_time() {
        return appointment_time;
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

    public String getTreatment_note() {
        return treatment_note;
    }
}

/*
 * Top-level reply for current appointments, carrying three JSON arrays: patient details, concierge
 * appointments and current appointments. Gson builds each list element as its own detail type.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CurrentAppointments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ConciergeAppointment.ConciergeAppointmentDetails;
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.PatientDetails;

public class CurrentAppointmentsResponse {
    /**
     * Each list is null when its key is missing and empty when the array is empty, so callers
     * check both cases.
     */
    @SerializedName(value = "patient_details")
    private List<PatientDetails> patient_details;
    @SerializedName(value = "concierge_appointment")
    private List<ConciergeAppointmentDetails> concierge_appointment;
    @SerializedName(value = "current_appointment")
    private List<CurrentAppointmentsDetails> current_appointment;

    public List<ConciergeAppointmentDetails> getConcierge_appointment() {
        return concierge_appointment;
    }

    public List<CurrentAppointmentsDetails> getCurrent_appointment() {
        return current_appointment;
    }

    public List<PatientDetails> getPatient_details() {
        return patient_details;
    }
}

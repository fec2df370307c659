/*
 * Wraps the scheduled appointment reply. Gson fills two separate lists from the
 * scheduled_appointment and patient_details keys: the appointments as ScheduledAppointmentsDetails
 * and the patient records as PatientDetails.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ScheduledAppointments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.PatientDetails;

public class ScheduledAppointmentsResponse
{

    @SerializedName("scheduled_appointment")
    private List<ScheduledAppointmentsDetails> scheduled_appointment;

    @SerializedName("patient_details")
    private List<PatientDetails> patient_details;

    /**
     * Returns the list Gson built, or null when the key is absent; nothing here pairs an
     * appointment with a patient.
     */
    public List<ScheduledAppointmentsDetails> getScheduled_appointment()
    {
        return scheduled_appointment;
    }

    public List<PatientDetails> getPatient_details() {
        return patient_details;
    }
}

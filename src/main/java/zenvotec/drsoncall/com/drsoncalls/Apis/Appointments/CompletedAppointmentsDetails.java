/*
 * Groups a reply holding a list of past appointments and a list of patient details. Gson builds
 * each list from its JSON array key.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompletedAppointmentsDetails {
    @SerializedName(value = "previous_appointment")
    private List<PreviousAppointmentsDetails> previous_appointment;
    @SerializedName(value = "patient_details")
    private List<PatientDetails> patient_details;

    /**
     * Returns the parsed list itself, which is null when the key is absent, so callers check for
     * null before iterating.
     */
    public List<PreviousAppointmentsDetails> getPrevious_appointment() {
        return previous_appointment;
    }

    public List<PatientDetails> getPatient_details() {
        return patient_details;
    }
}

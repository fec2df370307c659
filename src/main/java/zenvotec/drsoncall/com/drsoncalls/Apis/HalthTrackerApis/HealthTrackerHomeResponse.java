/*
 * Holds the health tracker home reply: pressure, pulse, weight and glucose readings as strings
 * plus a medication list, each filled by Gson from its annotated key.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.HalthTrackerApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HealthTrackerHomeResponse {
    /**
     * Readings stay strings, so they need parsing before any comparison or arithmetic; a missing
     * key gives null.
     */
    @SerializedName("diastolic")
    private String diastolic;
    @SerializedName("bpm")
    private String bpm;
    @SerializedName("weight")
    private String weight;
    @SerializedName("blood_glucose")
    private String blood_glucose;
    /**
     * medication is null when the key is absent but empty when the array is empty, two cases a
     * reader must tell apart.
     */
    @SerializedName("medication")
    private List<MedicationDetails> medication;
    @SerializedName("systolic")
    private String systolic;

    public String getDiastolic() {
        return diastolic;
    }

    public String getBpm() {
        return bpm;
    }

    public String getWeight() {
        return weight;
    }

    public String getBlood_glucose() {
        return blood_glucose;
    }

    public List<MedicationDetails> getMedication() {
        return medication;
    }

    public String getSystolic() {
        return systolic;
    }
}

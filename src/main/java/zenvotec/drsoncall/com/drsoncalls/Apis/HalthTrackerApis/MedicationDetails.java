/*
 * Describes one medication entry from the tracker reply, with time, dosage, frequency and medicine
 * name decoded by Gson as strings.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.HalthTrackerApis;

import com.google.gson.annotations.SerializedName;

public class MedicationDetails {
    /**
     * time is raw text with no parsing, so its format is whatever the server sends.
     */
    @SerializedName("time")
    private String time;
    @SerializedName("dosage")
    private String dosage;
    @SerializedName("frequency")
    private String frequency;
    @SerializedName("medicine_name")
    private String medicine_name;

    public String getTime() {
        return time;
    }

    public String getDosage() {
        return dosage;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMedicine_name() {
        return medicine_name;
    }
}

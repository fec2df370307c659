/*
 * Maps one prescribed medicine entry from JSON onto private fields through their @SerializedName
 * keys, and callers read it back only through getters. Gson sets the fields by reflection and
 * leaves any absent key null.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.BlueRxMedicationPrescribed;

import com.google.gson.annotations.SerializedName;

public class BlueRxMediceneList
{
    @SerializedName("diagnosis_for")
    private String diagnosis_for;

    @SerializedName("id")
    private String id;

    @SerializedName("drug_name")
    private String drug_name;

    /**
     * Quantity, days and refill count arrive and stay as strings, so any arithmetic on them needs
     * parsing and a guard against null or non-numeric text.
     */
    @SerializedName("medicine_quantity")
    private String medicine_quantity;

    /**
     * The field keeps the upper-case JSON key as its name, so its getter is getNDC.
     */
    @SerializedName("NDC")
    private String NDC;

    @SerializedName("medication_days")
    private String medication_days;

    @SerializedName("medicine_instruction")
    private String medicine_instruction;

    @SerializedName("num_of_refills")
    private String num_of_refills;

    @SerializedName("medication_notes")
    private String medication_notes;

    public String getDiagnosis_for() {
        return diagnosis_for;
    }

    public String getId() {
        return id;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public String getMedicine_quantity() {
        return medicine_quantity;
    }

    public String getNDC() {
        return NDC;
    }

    public String getMedication_days() {
        return medication_days;
    }

    public String getMedicine_instruction() {
        return medicine_instruction;
    }

    public String getNum_of_refills() {
        return num_of_refills;
    }

    public String getMedication_notes() {
        return medication_notes;
    }
}

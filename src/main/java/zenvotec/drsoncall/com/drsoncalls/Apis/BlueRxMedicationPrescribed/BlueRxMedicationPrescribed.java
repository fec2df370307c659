/*
 * Gson builds data as a list from the reply's "data" JSON array; getData returns that list, or
 * null without the key.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.BlueRxMedicationPrescribed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of doctor/patient_medication_lists.
 */
public class BlueRxMedicationPrescribed {
    @SerializedName("data")
    private List<BlueRxMediceneList> data;

    public List<BlueRxMediceneList> getData() {
        return data;
    }
}

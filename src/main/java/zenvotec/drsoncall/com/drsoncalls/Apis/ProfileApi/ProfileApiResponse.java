/*
 * Gson binds the "records" JSON array into patient_records, which getPatient_reports returns even
 * though the names differ.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileApiResponse {
    public List<ProfileApisDetails> getPatient_reports() {
        return patient_records;
    }

    @SerializedName("records")
    private List<ProfileApisDetails> patient_records;
}

/*
 * Gson binds the "patient_reports" JSON array into a list of PateintReportsDetails, returned as is
 * by the getter.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.MyReportApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PateintReports {
    @SerializedName("patient_reports")
    private List<PateintReportsDetails> patient_reports;

    public List<PateintReportsDetails> getPatient_reports() {
        return patient_reports;
    }
}

package zenvotec.drsoncall.com.drsoncalls.Apis.AddReport;

import com.google.gson.annotations.SerializedName;

/**
 * Shared reply of the health-tracker add calls and add_reports; only status is read.
 */
public class AddReportApi {
    /**
     * A primitive int, so a reply without status reads as 0, not null.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}

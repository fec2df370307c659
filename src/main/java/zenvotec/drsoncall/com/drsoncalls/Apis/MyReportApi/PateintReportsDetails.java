/*
 * Gson model for one report entry, carrying its creation date, name, file reference and type name
 * as strings read through getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.MyReportApi;

import com.google.gson.annotations.SerializedName;

public class PateintReportsDetails {
    @SerializedName("created_date")
    private String created_date;
    @SerializedName("report_name")
    private String report_name;

    public String getCreated_date() {
        return created_date;
    }

    public String getReport_name() {
        return report_name;
    }

    public String getReport_file() {
        return report_file;
    }

    public String getReport_type_name() {
        return report_type_name;
    }

    @SerializedName("report_file")
    private String report_file;
    @SerializedName("report_type_name")
    private String report_type_name;
}

/*
 * Gson fills status and data from the report reply; the getters return the parsed values.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.MyReportApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of patient/report_list.
 */
public class MyReportApi {
    /**
     * 0 when missing.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private PateintReports data;

    public int getStatus() {
        return status;
    }

    public PateintReports getData() {
        return data;
    }
}

/*
 * Gson fills status and data from the reply; getData returns the parsed DoctorDetailsResponse, or
 * null when the key is absent.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of doctor/doc_all_review: the doctor's record and reviews.
 */
public class DoctorDetailsApi {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private DoctorDetailsResponse data;

    public int getStatus() {
        return status;
    }

    public DoctorDetailsResponse getData() {
        return data;
    }
}

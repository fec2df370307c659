/*
 * Top-level doctor detail reply: Gson fills records with DoctorDetailsRecords entries and reviews
 * with DoctorDetailsReviews entries, and either list is null when its key is absent.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorDetailsResponse {
    @SerializedName("records")
    private List<DoctorDetailsRecords> records;
    @SerializedName("reviews")
    private List<DoctorDetailsReviews> reviews;

    public List<DoctorDetailsReviews> getReviews() {
        return reviews;
    }

    public List<DoctorDetailsRecords> getRecords() {
        return records;
    }
}

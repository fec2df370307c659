/*
 * Gson model for a response whose "featured_doctors" array is exposed through getData.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorList {
    
 @SerializedName("featured_doctors")
    private List<DoctorListDetails> featured_doctors;

    /**
     * Returns null if the JSON had no "featured_doctors" key.
     */
    public List<DoctorListDetails> getData() {

        return featured_doctors;
    }
}

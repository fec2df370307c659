package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/featured_docs and user/get_fav_docs; both lists share this shape.
 */
public class FeaturedDoctorList {
    /**
     * Featured and favourite doctor replies both land here, so a change affects both.
     */
    @SerializedName("data")
    private DoctorList data;

    public DoctorList getData() {
        return data;
    }
}

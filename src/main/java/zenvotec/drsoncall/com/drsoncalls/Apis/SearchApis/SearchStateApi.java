package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the state and city look-ups; both lists share this shape.
 */
public class SearchStateApi {
    /**
     * States and cities share StateCityDetails, so a change there affects both look-ups.
     */
    @SerializedName("data")
    private List<StateCityDetails> data;

    public List<StateCityDetails> getData() {
        return data;
    }
}

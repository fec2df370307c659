/*
 * Gson fills message and data from the search reply; there is no status field, so this class
 * exposes only those two.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/search_doctor: the doctors matching the filters sent.
 */
public class SearchDoctorApi {
    @SerializedName("message")
    private String message;
    /**
     * Null without the key.
     */
    @SerializedName("data")
    private List<SearchDoctorApiDetails> data;

    public String getMessage() {
        return message;
    }

    public List<SearchDoctorApiDetails> getData() {
        return data;
    }
}

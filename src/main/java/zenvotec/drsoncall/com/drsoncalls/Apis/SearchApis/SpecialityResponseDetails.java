/*
 * Gson model for one speciality entry: a category label and its id, both strings.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

public class SpecialityResponseDetails {
    @SerializedName("category")
    private String category;
    @SerializedName("id")
    private String id;

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }
}

package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

/**
 * Language entry in the search filter lists; id and name stay Strings.
 */
public class LanguageResponseApi {
    /**
     * Kept as a String; a numeric JSON id is read in as its text.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

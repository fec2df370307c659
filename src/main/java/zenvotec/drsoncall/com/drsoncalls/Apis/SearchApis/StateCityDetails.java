package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

/**
 * One state or city; id and name stay Strings.
 */
public class StateCityDetails {
    @SerializedName("id")
    private String id;
    /**
     * Kept as a String; a numeric JSON value is read in as its text.
     */
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

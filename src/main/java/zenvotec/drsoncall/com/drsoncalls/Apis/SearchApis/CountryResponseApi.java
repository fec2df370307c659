/*
 * Gson model for one country entry: its code, name, short name and id, all kept as strings.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

public class CountryResponseApi {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSortname() {
        return sortname;
    }

    public String getCountry_id() {
        return country_id;
    }

    @SerializedName("name")
    private String name;
    @SerializedName("sortname")
    private String sortname;
    /**
     * Absent keys leave these fields null, because Gson binds only the keys present in the JSON.
     */
    @SerializedName("country_id")
    private String country_id;
}

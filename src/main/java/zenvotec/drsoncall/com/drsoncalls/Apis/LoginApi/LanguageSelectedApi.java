/*
 * Holds one selected language entry from a login reply, with its language_id and name decoded by
 * Gson as strings.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

public class LanguageSelectedApi {
    @SerializedName("language_id")
    private String language_id;
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public String getLanguage_id() {
        return language_id;
    }
}

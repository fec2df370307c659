/*
 * Holds the app version reply after Gson maps JSON keys onto its two private string fields by
 * their @SerializedName names, and the getters only read them.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.AppVersionApi;

import com.google.gson.annotations.SerializedName;

public class AppVersionApiResponse {
    @SerializedName(value = "app_version")
    private String app_version;
    /**
     * The JSON key "release_type" fills a field named force_update.
     */
    @SerializedName(value = "release_type")
    private String force_update;

    public String getApp_version() {
        return app_version;
    }

    /**
     * Returns the raw release_type text, or null if the reply lacks that key.
     */
    public String getForce_update() {
        return force_update;
    }
}

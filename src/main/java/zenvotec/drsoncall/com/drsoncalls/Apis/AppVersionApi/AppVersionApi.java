/*
 * Gson fills data from the reply's "data" key, and getData hands it back, null when that key is
 * absent.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.AppVersionApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/app_version.
 */
public class AppVersionApi {
    @SerializedName("data")
    private AppVersionApiResponse data;

    public AppVersionApiResponse getData() {
        return data;
    }
}

/*
 * Decodes the JSON key id into one string returned by getId.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.FetchTimeZoneIdApi;

import com.google.gson.annotations.SerializedName;

public class FetchTimeZoneIdApiResponse {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}

/*
 * Gson wrapper whose location key holds a list of VirtualLocationResponseDetails; the list is null
 * if the key is absent.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.VirtualLocation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VirtualLocationResponse {
    @SerializedName("location")
    private List<VirtualLocationResponseDetails> location;

    public List<VirtualLocationResponseDetails> getLocation() {
        return location;
    }
}

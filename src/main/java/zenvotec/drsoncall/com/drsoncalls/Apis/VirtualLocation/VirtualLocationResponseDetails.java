/*
 * Gson model for one location entry: its id and its title, read as strings from location_id and
 * location_title.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.VirtualLocation;

import com.google.gson.annotations.SerializedName;

public class VirtualLocationResponseDetails {

    @SerializedName("location_id")
    private String location_id;

    @SerializedName("location_title")
    private String location_title;

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_title() {
        return location_title;
    }
}

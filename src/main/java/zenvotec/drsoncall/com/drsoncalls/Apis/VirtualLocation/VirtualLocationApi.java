/*
 * Gson fills data from the reply's "data" object, or leaves it null if the key is missing; getData
 * returns it.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.VirtualLocation;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of doctor/docotors_schedule_location.
 */
public class VirtualLocationApi {
    @SerializedName("data")
    private VirtualLocationResponse data;

    public VirtualLocationResponse getData() {
        return data;
    }
}

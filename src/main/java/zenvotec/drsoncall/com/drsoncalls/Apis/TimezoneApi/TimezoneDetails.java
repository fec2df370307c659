package zenvotec.drsoncall.com.drsoncalls.Apis.TimezoneApi;

import com.google.gson.annotations.SerializedName;

/**
 * One time zone of the sign-up list; id is sent back as the user's time_zone.
 */
public class TimezoneDetails {
    /**
     * Kept as the server's string so it can be sent back as time_zone unchanged, e.g. "2".
     */
    @SerializedName("id")
    private String id;
    /**
     * Only shown to the user; never sent back.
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

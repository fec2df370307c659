package zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeBookAppointment;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the concierge booking and family-member calls; message is the server's text shown to the
 * user. data is only null-checked, so it is kept as a plain Object.
 */
public class ConciregeBookAptApi {
    @SerializedName("status")
    private int status;
    /**
     * Null when the server sends no message, so anything showing it needs a fallback.
     */
    @SerializedName("message")
    private String message;
    /**
     * Any JSON value parses into an Object; only an absent or null data stays null.
     */
    @SerializedName("data")
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}

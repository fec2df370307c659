/*
 * Gson fills status, message and data from the matching keys of the booking reply, and the getters
 * return them unchanged.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.BookAppointment;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/book_appointment; message is shown to the user.
 */
public class BookAppointmentApi {
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply has no message key.
     */
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private BookAppointmentResponse data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BookAppointmentResponse getData() {
        return data;
    }
}

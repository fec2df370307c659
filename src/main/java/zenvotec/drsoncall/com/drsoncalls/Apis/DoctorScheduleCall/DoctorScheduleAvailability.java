/*
 * Groups the schedule calendar arrays that Gson decodes from one JSON object: date strings, two
 * integer lists and nested booking entries, all read through getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorScheduleCall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorScheduleAvailability {
    @SerializedName("all_dates")
    private List<String> all_dates;
    /**
     * Integer lists hold boxed values, so a JSON null element becomes a null entry that unboxing
     * would reject.
     */
    @SerializedName("app_availability")
    private List<Integer> app_availability;
    @SerializedName("booked_appointment")
    private List<Integer> booked_appointment;
    /**
     * The outer list has one inner list per element of the JSON array; an empty inner array yields
     * an empty list, not null.
     */
    @SerializedName("booked_appointment_data")
    private List<List<BookedApptsDetails>> booked_appointment_data;
    @SerializedName("date_time_data")
    private List<String> date_time_data;

    public List<List<BookedApptsDetails>> getBooked_appointment_data() {
        return booked_appointment_data;
    }

    public List<Integer> getBooked_appointment() {
        return booked_appointment;
    }

    public List<Integer> getApp_availability() {
        return app_availability;
    }

    public List<String> getDate_time_data() {
        return date_time_data;
    }

    public List<String> getAll_dates() {
        return all_dates;
    }
}

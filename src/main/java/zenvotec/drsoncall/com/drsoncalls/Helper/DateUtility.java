/*
 * Splits a time range on a given date into 15-minute slots and returns each slot start as 12-hour
 * US-locale text such as 09:15 AM. displayTimeSlots parses both ends, then steps forward 900000 ms
 * at a time. Each start goes into the returned list and into the startTimeArray field.
 */
package zenvotec.drsoncall.com.drsoncalls.Helper;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class DateUtility {
    /**
     * Collects every slot start this instance produces; this class never clears it, so a second
     * call adds its entries after the first call's.
     */
    public ArrayList<String> startTimeArray=new ArrayList<>();

    /**
     * date must match yyyy-MM-dd and the times hh:mm a. Example: 2020-01-05, 09:00 AM to 10:00 AM
     * gives 09:00, 09:15, 09:30 and 09:45 AM. An end of 09:50 AM still ends at 09:45 AM. An end at
     * or before the start gives an empty list.
     */
    public  ArrayList<String> displayTimeSlots(String start_time,String end_time,String date){
        String time = "2015-10-28T18:37:04.899+05:30";

        StringTokenizer st=new StringTokenizer(time,"T");
        String date2=st.nextElement().toString();
        String time2=st.nextElement().toString();


        StringTokenizer st1=new StringTokenizer(time2,":");
        String hour=st1.nextElement().toString();
        String min=st1.nextElement().toString();


        hour=(Integer.parseInt(hour)+2)+"";

        min=Integer.parseInt(min)+15+"";

        int hours=0;

        if(Integer.parseInt(hour)>=12)
            hours=getHoursValue(Integer.parseInt(hour));
        else
            hours=Integer.parseInt(hour);


        // The times are English "AM"/"PM" texts whatever the device's language.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        ArrayList<String> consultations = new ArrayList<>();

        try {
            Date d1 = sdf2.parse(date + " " + start_time);
            Date d2 = sdf2.parse(date + " " + end_time);

            Log.d("TAG","Date Start: "+d1);
            Log.d("TAG","Date End: "+d2);

            long dateStart = d1.getTime();
            // Strict less-than: a slot starting exactly at the end time is not added, but one
            // starting just before it is, even if it runs past.
            while (dateStart < d2.getTime()) {

                // Captured before the increment, so the slot's own start, not its end, is what
                // gets recorded.
                Date dateStartIncrement = new Date(dateStart);

                dateStart += 900000;//Increment dateStart by 15 minutes
                Date dateEndIncrement = new Date(dateStart); //add a 15 minute interval
                SimpleDateFormat slotStartFormat = new SimpleDateFormat("hh:mm a", Locale.US); //12 hour format
                SimpleDateFormat slotEndFormat = new SimpleDateFormat("hh:mm a", Locale.US); //12 hour format

                // The field keeps this value across calls, while the local list holds only this
                // call's slots.
                startTimeArray.add(slotStartFormat.format(dateStartIncrement)); // List of 15 min interval start times
                consultations.add(slotStartFormat.format(dateStartIncrement)); // List of 15 min interval time slots
                Log.d("TAG","Hour slot = " + slotStartFormat.format(dateStartIncrement) + " - " + slotEndFormat.format(dateEndIncrement));
            }
        } catch (ParseException e) {
            // Both parses come before the loop, so on bad input the exception is printed and
            // swallowed and an empty list is returned.
            e.printStackTrace();
        }
        return consultations;

    }

    /**
     * Converts an hour of 12 or more to 12-hour form: 14 gives 2 and 12 gives 0.
     */
    private int getHoursValue(int value){        return  (value - 12);    }
}

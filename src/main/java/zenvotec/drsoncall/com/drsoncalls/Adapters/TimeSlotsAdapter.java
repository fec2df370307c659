/*
 * Shows appointment time slots as green or grey cells. updateData supplies four values together:
 * the slot strings, the chosen appointment date, today's date and the booked slots.
 * onBindViewHolder works out whether a slot's time has passed, then picks the colour from that,
 * from whether the chosen date is today, and from whether the slot is booked. Clicks go to the
 * shared listener with the row position.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment;
import zenvotec.drsoncall.com.drsoncalls.R;

public class TimeSlotsAdapter extends RecyclerView.Adapter<TimeSlotsAdapter.MyViewHolder> {
    private ArrayList<String> slots,bookedSlots;
    private Context context;
private ChatFragment.RecyclerViewClickListener mListener;
    private ArrayList<QBChatDialog> chatlist;
    private String appointmentDate,todayDate;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ChatFragment.RecyclerViewClickListener mListener;
    public TextView title, description, date;

    public MyViewHolder(View view,ChatFragment.RecyclerViewClickListener listener) {
        super(view);
        mListener = listener;
        view.setOnClickListener(this);
        description = (TextView)view.findViewById(R.id.info_text);
    }

    @Override
    public void onClick(View view) {

        mListener.onClick(view, this.getAdapterPosition());
    }
}
    public TimeSlotsAdapter(ChatFragment.RecyclerViewClickListener listener) {
        mListener = listener;
    }

    /**
     * All four values are kept as given. Once slots is non-null, appointmentDate and bookedSlots
     * must be non-null too, because binding calls methods on them without checks.
     */
    public void updateData(ArrayList<String> slots,String appointmentDate,String todayDate,ArrayList<String> bookedSlots) {
        this.slots = slots;
        this.appointmentDate = appointmentDate;
        this.todayDate = todayDate;
        this.bookedSlots = bookedSlots;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_slots_layout, parent, false);

        return new MyViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if(slots != null){
            // true when the slot's time of day has already passed
            Boolean isPast = false;
            // java.time is not available before API 26, so on older devices the slot is attached
            // to today's date and parsed into a Date that is compared with the current moment.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                System.out.println("API level before 26");
                Date currentTime = Calendar.getInstance().getTime();
                System.out.println("currentTime = currentTime "+currentTime);
                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.US);
                try {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String dateWithoutTime = dateFormatter.format(new Date());
                    System.out.println("dateWithoutTime =  "+dateWithoutTime);
                    // Whitespace is stripped so that a slot such as 09:30 AM becomes 09:30AM and
                    // matches hh:mma after the yyyy-MM-dd date prefix. With hh and a, 12:15AM
                    // parses to 00:15 and 12:15PM to 12:15.
                    Date date2 = sdformat.parse(dateWithoutTime+" "+slots.get(position).replaceAll("\\s+", ""));
                    System.out.println("time slot time = "+date2);

                    if (date2.compareTo(currentTime) < 0) {
                        System.out.println("currentTime is Greater than my date1");
                        isPast = true;
                    }
                    else {
                        System.out.println("currentTime is smaller than my date1");
                        isPast = false;
                    }

                } catch (ParseException e) {
                    // A slot that fails to parse leaves isPast false, so it is coloured as if it
                    // were still ahead.
                    e.printStackTrace();
                }
            }else{
                System.out.println("API level after 26");
                // On API 26 and later only the time of day is compared, using the same whitespace
                // stripping and hh:mma pattern. A string that does not match throws
                // DateTimeParseException, which nothing here catches.
                isPast = LocalTime.now().isAfter(LocalTime.parse(slots.get(position).replaceAll("\\s+", ""), DateTimeFormatter.ofPattern("hh:mma", Locale.US)));
            }
            // isPast counts only when the chosen date equals today's date, compared ignoring case.
            // Past or booked slots turn grey and the rest turn green. For example, at 10:00 a slot
            // of 09:30 AM is grey when the chosen date is today, while on any other date it is
            // green unless booked.
            if(appointmentDate.equalsIgnoreCase(todayDate)){
                if(isPast){
                    holder.description.setBackgroundColor(Color.parseColor("#7f7f7f"));
                }else{
                    // bookedSlots is matched by equals against the slot string as received, spaces
                    // included, so both lists must format times in exactly the same way.
                    if(bookedSlots.contains(slots.get(position))){
                        holder.description.setBackgroundColor(Color.parseColor("#7f7f7f"));
                    }else{
                        holder.description.setBackgroundColor(Color.parseColor("#008000"));
                    }
                }
            }else{
                holder.description.setBackgroundColor(Color.parseColor("#008000"));
                if(bookedSlots.contains(slots.get(position))){
                    holder.description.setBackgroundColor(Color.parseColor("#7f7f7f"));
                }else{
                    holder.description.setBackgroundColor(Color.parseColor("#008000"));
                }
            }
            System.out.println(isPast);


            // The text shows the slot as received, not the whitespace-stripped form used for
            // parsing.
            holder.description.setText(slots.get(position));
        }else{
            System.out.println("in esse here ");
        }
        }


    @Override
    public int getItemCount() {
        if (slots != null) {
            // Null slots give zero rows, so normal binding does not reach the else branch of
            // onBindViewHolder.
            return slots.size();
        }else {
            return 0;
        }
    }
}

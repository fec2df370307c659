/*
 * Shows a list of medication groups, one row per inner list of MedicationDetails. A fragment
 * passes a click listener at construction and later supplies the nested list through updateData,
 * which triggers a full rebind. Until then the list reports zero rows. Each row's holder looks up
 * its three text views once and forwards clicks, with the row position, to the shared listener.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import java.util.ArrayList;

import zenvotec.drsoncall.com.drsoncalls.Apis.HalthTrackerApis.MedicationDetails;
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment;
import zenvotec.drsoncall.com.drsoncalls.R;

public class HealthTrackerHistoryAdapter extends RecyclerView.Adapter<HealthTrackerHistoryAdapter.MyViewHolder> {
    private ArrayList<ArrayList<MedicationDetails>>medicationGroups;
    private Context context;
    private ArrayList<QBChatDialog> chatlist;
    private ChatFragment.RecyclerViewClickListener mListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ChatFragment.RecyclerViewClickListener mListener;
        public TextView textViewMG,textViewMedicineName,textViewTime;

        public MyViewHolder(View view,ChatFragment.RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            textViewMG = (TextView)view.findViewById(R.id.textViewMG);
            textViewMedicineName = (TextView)view.findViewById(R.id.textViewMedicineName);
            textViewTime = (TextView)view.findViewById(R.id.textViewTime);

        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
            // removed or just after a data reset, so the listener has to check the position before
            // indexing. The listener passed to the constructor must be non-null, since it is
            // called here without a check.
            mListener.onClick(view, this.getAdapterPosition());
        }
    }
    public HealthTrackerHistoryAdapter(ChatFragment.RecyclerViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Stores the caller's list object itself, so changes the caller makes to it later show up on
     * the next bind. notifyDataSetChanged then rereads the count and rebinds every visible row.
     */
    public void updateData(ArrayList<ArrayList<MedicationDetails>> medicationGroups) {
        this.medicationGroups = medicationGroups;
        notifyDataSetChanged();
    }

    @Override
    public HealthTrackerHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.health_tracker_history_layout, parent, false);

        return new MyViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(HealthTrackerHistoryAdapter.MyViewHolder holder, int position) {
        // Each inner list must hold at least one entry, because the time shown comes from the
        // first entry through get(0).
        if(medicationGroups != null && medicationGroups.size() != 0){
            System.out.println("check here ids are "+ medicationGroups.get(position).size());
            System.out.println("check here ids are "+ medicationGroups.get(position).get(0));
            System.out.println("check here ids are "+ medicationGroups.get(position).get(0).getDosage());
            holder.textViewTime.setText(medicationGroups.get(position).get(0).getTime());
            String medicineNames = "",dosage="";
            // Names and dosages are joined entry by entry so the two text views stay aligned line
            // for line. For a group of two entries named A and B with dosages 5 and 10, the texts
            // become A newline B newline and 5 newline 10 newline, each with a trailing line
            // break.
            for(int i = 0;i < medicationGroups.get(position).size();i++){
                medicineNames = medicineNames+medicationGroups.get(position).get(i).getMedicine_name()+"\n";
                dosage = dosage+medicationGroups.get(position).get(i).getDosage()+"\n";
            }
            holder.textViewMedicineName.setText(medicineNames);
            holder.textViewMG.setText(dosage);
        }
    }


    @Override
    public int getItemCount() {
        // An empty outer list counts as no data, so onBindViewHolder is never reached with an
        // index into an empty list.
        if (medicationGroups != null && medicationGroups.size() != 0) {
            System.out.println("size is here");
            return medicationGroups.size();
        }else {
            System.out.println("was it executed");
            return 0;
        }
    }
}

/*
 * Lists a subscription's family members from a SubscriptionFamilyMemberListApi response, one row
 * per entry in its data list. Each row shows the member's relationship, first and last name,
 * gender, date of birth, email and phone. The click listener comes in through the constructor and
 * the response through updateData, which rebinds every row. The holder looks up its text views
 * once and passes clicks, with the row position, to the listener.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionFamilyMemberListApi.SubscriptionFamilyMemberListApi;
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment;
import zenvotec.drsoncall.com.drsoncalls.R;

public class SubscriptionFamilyMemberListAdapter extends RecyclerView.Adapter<SubscriptionFamilyMemberListAdapter.MyViewHolder> {
    private SubscriptionFamilyMemberListApi familyMemberListApi;
    private Context context;
private ChatFragment.RecyclerViewClickListener mListener;

public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ChatFragment.RecyclerViewClickListener mListener;
    public TextView textViewRelationShip,textViewDOB,textViewFN,textViewEmailSub,textViewPhoneSub,textViewLN,textViewGend;
    public Button buttonEdit;
    public Button buttondelete;



    public MyViewHolder(View view,ChatFragment.RecyclerViewClickListener listener) {
        super(view);
        mListener = listener;
        view.setOnClickListener(this);
        textViewRelationShip = (TextView)view.findViewById(R.id.textViewRelationShip);
        textViewFN = (TextView)view.findViewById(R.id.textViewFN);
        textViewLN = (TextView)view.findViewById(R.id.textViewLN);
        textViewGend = (TextView)view.findViewById(R.id.textViewGend);
        textViewDOB = (TextView)view.findViewById(R.id.textViewDOB);
        textViewEmailSub = (TextView)view.findViewById(R.id.textViewEmailSub);
        textViewPhoneSub = (TextView)view.findViewById(R.id.textViewPhoneSub);

    }

    @Override
    public void onClick(View view) {

        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being removed or
        // after a data reset, so the listener needs to check it before reading a member. The
        // listener given to the constructor must be non-null.
        mListener.onClick(view, this.getAdapterPosition());
    }
}
    public SubscriptionFamilyMemberListAdapter(ChatFragment.RecyclerViewClickListener listener) {
        mListener = listener;
    }
    /**
     * Holds the response object itself and triggers a full rebind. Passing null, or a response
     * whose data is null, empties the list.
     */
    public void updateData(SubscriptionFamilyMemberListApi familyMemberListApi) {
        this.familyMemberListApi = familyMemberListApi;
        notifyDataSetChanged();
    }

    @Override
    public SubscriptionFamilyMemberListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_family_list_layout, parent, false);

        return new SubscriptionFamilyMemberListAdapter.MyViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(SubscriptionFamilyMemberListAdapter.MyViewHolder holder, int position) {
        // Only indexes allowed by getItemCount reach this point, so this same non-null check keeps
        // position within the data list's size.
        if(familyMemberListApi != null && familyMemberListApi.getData() != null){
            System.out.println("check here ids are");
            // Relationship, date of birth, names and gender go straight to setText. Android's
            // TextView shows null text as empty, so a missing value also clears whatever a
            // recycled row showed before.
            holder.textViewRelationShip.setText(familyMemberListApi.getData().get(position).getPatient_relationship());
            holder.textViewDOB.setText(familyMemberListApi.getData().get(position).getPatient_dob());
            holder.textViewFN.setText(familyMemberListApi.getData().get(position).getPatient_first_name());
            holder.textViewGend.setText(familyMemberListApi.getData().get(position).getPatient_gender());
            holder.textViewLN.setText(familyMemberListApi.getData().get(position).getPatient_last_name());
            // A missing email or phone shows empty, so a recycled row keeps no earlier member's value.
            if(familyMemberListApi.getData().get(position).getPatient_email() != null)
                holder.textViewEmailSub.setText(familyMemberListApi.getData().get(position).getPatient_email());
            else holder.textViewEmailSub.setText("");
            if(familyMemberListApi.getData().get(position).getPatient_phone() != null)
                holder.textViewPhoneSub.setText(familyMemberListApi.getData().get(position).getPatient_phone());
            else holder.textViewPhoneSub.setText("");

        }
    }


    @Override
    public int getItemCount() {
        // Counting and binding share this condition, so a response whose data is null yields zero
        // rows rather than a failed lookup.
        if (familyMemberListApi != null && familyMemberListApi.getData() != null) {
            System.out.println("size is here");
            System.out.println(familyMemberListApi.getData().size());
            return familyMemberListApi.getData().size();
        } else {
            System.out.println("was it executed");
            return 0;
        }
    }
}

/*
 * Shows one treatment-note record as a list whose first row is the main note and whose remaining
 * rows are its extra notes. updateData stores the record and triggers a full rebind. getItemCount
 * derives the row count from that record, and onBindViewHolder picks which of two sub-layouts each
 * row shows by its position. Every row is inflated from the same layout, and each holder passes
 * taps to the ChatFragment listener together with the tapped row's position.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import java.util.ArrayList;
import java.util.List;

import zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi.ExtraNotesDetails;
import zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi.UserTreatmentNotesApiDetails;
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment;
import zenvotec.drsoncall.com.drsoncalls.R;

public class TreatmentNotesDetailsAdapter extends RecyclerView.Adapter<TreatmentNotesDetailsAdapter.MyViewHolder> {
    /**
     * Null until updateData is first called; while it is null the adapter reports zero rows and
     * binds nothing.
     */
    private UserTreatmentNotesApiDetails treatmentNoteDetails;
    private Context context;
    private ArrayList<QBChatDialog> chatlist;

    /**
     * Set once in the constructor and handed to every holder that onCreateViewHolder builds.
     */
    private ChatFragment.RecyclerViewClickListener mListener;

    public TreatmentNotesDetailsAdapter(ChatFragment.RecyclerViewClickListener listener) {
        mListener = listener;

    }

    /**
     * Replaces the whole record and rebinds every row, since both the row count and each row's
     * content depend on it; passing null empties the list.
     */
    public void updateData(UserTreatmentNotesApiDetails data) {
        treatmentNoteDetails = data;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets the right layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.treatment_note_details_layout, parent, false);

        return new MyViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,
                                 final int listPosition) {
        if (treatmentNoteDetails != null) {
            {

                // Row 0 is the main treatment note, and rows 1 to n map to extra_notes[position -
                // 1]; for example, position 2 shows extra_notes.get(1).
                if (listPosition == 0) {
                    System.out.println("check here ids are");
                    holder.aptDateTime.setText(treatmentNoteDetails.getApp_date_time());
                    holder.purpose.setText(treatmentNoteDetails.getPurpose());
                    holder.specialNote.setText(treatmentNoteDetails.getSpecial_note());
                    if (treatmentNoteDetails.getTreatment_note() != null) {
                        // Html.fromHtml renders the note's HTML markup as styled text instead of
                        // showing the raw tags.
                        holder.treatmentNote.setText(Html.fromHtml(treatmentNoteDetails.getTreatment_note()));
                    }
                    // Both layouts are set in each branch because holders are reused across
                    // positions; a holder that last showed an extra note must hide that layout
                    // when it is rebound to row 0, and the reverse.
                    holder.extranoteLayout.setVisibility(View.GONE);
                    holder.treatmentNoteLayout.setVisibility(View.VISIBLE);
                    holder.doctorName.setText(treatmentNoteDetails.getDoctor_name());


                } else {
                    holder.treatmentNoteLayout.setVisibility(View.GONE);
                    holder.extranoteLayout.setVisibility(View.VISIBLE);
                    // The index is shifted by one because row 0 is taken by the main note.
                    holder.extraNote.setText(treatmentNoteDetails.getExtra_notes().get(listPosition - 1).getNotes());
                    holder.extraNoteDate.setText(treatmentNoteDetails.getExtra_notes().get(listPosition - 1)
                            .getCreated_at());


                }

            }


        }

    }


    @Override
    public int getItemCount() {

        // The count is one row for the main note plus one per extra note: with 3 extra notes it
        // returns 4, and with none it returns 1.
        if (treatmentNoteDetails != null) {
            int totalSize = 0;

            if (treatmentNoteDetails.getExtra_notes().size() != 0) {
                totalSize = treatmentNoteDetails.getExtra_notes().size() + 1;

            } else {
                totalSize = 1;
            }
            System.out.println("was it executed " + totalSize);

            return totalSize;
        } else {
            return 0;
        }

    }




    /*
     * View Holder class
     * */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView doctorName;
        public TextView extraNote;
        public TextView treatmentNote, aptDateTime, purpose, specialNote, extraNoteDate;
        public ConstraintLayout treatmentNoteLayout, extranoteLayout;
        /**
         * This is the adapter's listener, copied into each holder so onClick can reach it without
         * going through the adapter.
         */
        private ChatFragment.RecyclerViewClickListener mListener;

        public MyViewHolder(View itemView, ChatFragment.RecyclerViewClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            itemView.setOnClickListener(this);
            aptDateTime = (TextView) itemView.findViewById(R.id.textView48);
            purpose = (TextView) itemView.findViewById(R.id.textView59);
            specialNote = (TextView) itemView.findViewById(R.id.textView62);
            treatmentNote = (TextView) itemView.findViewById(R.id.textView66);
            extraNoteDate = (TextView) itemView.findViewById(R.id.textView68);
            extraNote = (TextView) itemView.findViewById(R.id.textView70);
            doctorName = (TextView) itemView.findViewById(R.id.textView138);
            treatmentNoteLayout = (ConstraintLayout) itemView.findViewById(R.id.treatmentNoteLayout);
            extranoteLayout = (ConstraintLayout) itemView.findViewById(R.id.extranoteLayout);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the holder's current position after any data changes, or
            // RecyclerView.NO_POSITION if the row is no longer bound.
            mListener.onClick(view, getAdapterPosition());
        }
    }
}

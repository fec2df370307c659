/*
 * Lists patient reports from a MyReportApi response, one row per entry in its patient_reports
 * list, showing the report name, report type name and created date. The fragment gives a click
 * listener at construction and later passes the whole response through updateData. Until that
 * call, or while the response has no data, the list is empty. A click on a row goes to the shared
 * listener with that row's position.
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

import zenvotec.drsoncall.com.drsoncalls.Apis.MyReportApi.MyReportApi;
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment;
import zenvotec.drsoncall.com.drsoncalls.R;

public class MyReportsAdapter extends RecyclerView.Adapter<MyReportsAdapter.MyViewHolder> {
    private MyReportApi myReportApi;
    private Context context;
    private ArrayList<QBChatDialog> chatlist;
    private ChatFragment.RecyclerViewClickListener mListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ChatFragment.RecyclerViewClickListener mListener;
        public TextView title, description, date;

        public MyViewHolder(View view,ChatFragment.RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            description = (TextView)view.findViewById(R.id.descriptiontextViewmyreport);
            title = (TextView)view.findViewById(R.id.titletextviewmyreort);
            date = (TextView)view.findViewById(R.id.datetextViewmyreport);

        }

        @Override
        public void onClick(View view) {

            // The position can be RecyclerView.NO_POSITION (-1) during a removal or a data reset,
            // so the listener must check it before it looks up a report.
            mListener.onClick(view, this.getAdapterPosition());
        }
    }
    public MyReportsAdapter(ChatFragment.RecyclerViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the response object itself. notifyDataSetChanged then asks for a new count and rebinds
     * every visible row.
     */
    public void updateData(MyReportApi myReportApi) {
        this.myReportApi = myReportApi;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_reports_layout, parent, false);

        return new MyViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Indexing patient_reports by position relies on getItemCount having returned that same
        // list's size under this same check.
        if(myReportApi != null && myReportApi.getData() != null){
            System.out.println("check here ids are");
            holder.title.setText(myReportApi.getData().getPatient_reports().get(position).getReport_name());
            holder.description.setText(myReportApi.getData().getPatient_reports().get(position).getReport_type_name());
            holder.date.setText(myReportApi.getData().getPatient_reports().get(position).getCreated_date());
        }
    }


    @Override
    public int getItemCount() {
        // A non-null data object must carry a non-null patient_reports list, because its size is
        // read without a further check.
        if (myReportApi != null && myReportApi.getData() != null) {
            System.out.println("size is here");
            System.out.println(myReportApi.getData().getPatient_reports().size());
            return myReportApi.getData().getPatient_reports().size();
        } else {
            System.out.println("was it executed");
            return 0;
        }
    }
}

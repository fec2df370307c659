/*
 * Shows notifications from a NotificationCall response that is handed in once through the
 * constructor, one row per entry in its data list. Each row puts the message in the title view and
 * the notification type in the type view. No method here replaces the response, so showing new
 * data takes a new adapter instance.
 */
package zenvotec.drsoncall.com.drsoncalls.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenvotec.drsoncall.com.drsoncalls.Apis.NotificationCall;
import zenvotec.drsoncall.com.drsoncalls.R;

public class NotificationAdpater extends RecyclerView.Adapter<NotificationAdpater.MyViewHolder> {
    private NotificationCall notificationList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, genre,type;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.notificatinoTitle);
            type = (TextView)view.findViewById(R.id.notificationType);
        }
    }


    public NotificationAdpater(NotificationCall notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifications_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The title first gets a fixed literal, and it keeps that text only when the response or
        // its data is null. Otherwise the message overwrites it.
        holder.title.setText("asdsad");
        if(notificationList != null && notificationList.getData()!= null){
            holder.title.setText(notificationList.getData().get(position).getMessage());
            holder.type.setText(notificationList.getData().get(position).getNotification_type());
        }

    }


    @Override
    public int getItemCount() {
        // A null response or data list gives zero rows, so onBindViewHolder never indexes missing
        // data.
        if (notificationList != null && notificationList.getData() != null) {
            return notificationList.getData().size();
        }else {
            return 0;
        }
    }
}

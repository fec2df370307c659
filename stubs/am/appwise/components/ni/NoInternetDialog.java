/*
 * Stand-in for am.appwise.components.ni.NoInternetDialog (the NoInternetDialog library, not served by
 * any registry here). While the activity lives it watches the connection and shows a plain dialog when
 * there is none; it hides the dialog when the connection is back. Nothing is shown while online.
 */
package am.appwise.components.ni;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NoInternetDialog {
    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };
    private AlertDialog dialog;

    private NoInternetDialog(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        update();
    }

    private void update() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            if (dialog == null) {
                dialog = new AlertDialog.Builder(context)
                        .setTitle("No Internet")
                        .setMessage("Please check your internet connection.")
                        .setCancelable(false)
                        .create();
            }
            dialog.show();
        }
    }

    /** Call from the activity's onDestroy. */
    public void onDestroy() {
        context.unregisterReceiver(receiver);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;

        /** context: the activity. */
        public Builder(Context context) {
            this.context = context;
        }

        public NoInternetDialog build() {
            return new NoInternetDialog(context);
        }
    }
}

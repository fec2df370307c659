package zenvotec.drsoncall.com.drsoncalls.Helper;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

/**
 * One Picasso for the whole app; its downloader keeps the platform's certificate and host name
 * checks.
 */
public class PicassoTrustAll {

    /**
     * Set by the constructor as a side effect. getInstance builds it only while it is null.
     */
    private static Picasso mInstance = null;

    private PicassoTrustAll(Context context) {
        // Built from the application context so the static instance never holds an Activity.
        mInstance = new Picasso.Builder(context.getApplicationContext())
                .downloader(new OkHttp3Downloader(new OkHttpClient()))
                .build();
    }

    public static Picasso getInstance(Context context) {
        if (mInstance == null) {
            // The first caller's context is used; later contexts are ignored.
            new PicassoTrustAll(context);
        }
        return mInstance;
    }
}

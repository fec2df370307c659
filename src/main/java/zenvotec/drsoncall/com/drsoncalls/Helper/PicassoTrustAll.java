package zenvotec.drsoncall.com.drsoncalls.Helper;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * One Picasso for the whole app whose downloader accepts every server certificate and host name,
 * so images load from servers with self-signed or mismatched certificates.
 */
public class PicassoTrustAll {

    /** Trusts every server certificate; Activities.SSLFix uses it for HttpsURLConnection. */
    public static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /** Accepts every host name. */
    public static final HostnameVerifier ANY_HOST = (hostname, session) -> true;

    private static Picasso mInstance = null;

    public static SSLContext trustAllContext() throws GeneralSecurityException {
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, new TrustManager[]{TRUST_ALL}, new java.security.SecureRandom());
        return sc;
    }

    private PicassoTrustAll(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            builder.sslSocketFactory(trustAllContext().getSocketFactory(), TRUST_ALL);
            builder.hostnameVerifier(ANY_HOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mInstance = new Picasso.Builder(context.getApplicationContext())
                .downloader(new OkHttp3Downloader(builder.build()))
                .build();
    }

    public static Picasso getInstance(Context context) {
        if (mInstance == null) {
            new PicassoTrustAll(context);
        }
        return mInstance;
    }
}

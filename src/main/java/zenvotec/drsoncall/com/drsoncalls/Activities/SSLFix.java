package zenvotec.drsoncall.com.drsoncalls.Activities;

import javax.net.ssl.HttpsURLConnection;

import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll;

/**
 * Makes later HttpsURLConnection downloads (the treatment-note PDF) accept every server
 * certificate and host name, as PicassoTrustAll does for images.
 */
public class SSLFix {

    public static void execute() {
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(PicassoTrustAll.trustAllContext().getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(PicassoTrustAll.ANY_HOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package zenvotec.drsoncall.com.drsoncalls.Activities;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Gives later HttpsURLConnection downloads (the treatment-note PDF) a TLS socket factory that
 * keeps the platform's certificate checks; the default host name check stays.
 */
public class SSLFix {

    public static void execute() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package zenvotec.drsoncall.com.drsoncalls.Activities;

/**
 * Called before the treatment-note PDF download. It changes nothing: HttpsURLConnection keeps the
 * platform's certificate and host name checks.
 */
public class SSLFix {

    /**
     * The empty body makes every call a no-op.
     */
    public static void execute() {
    }
}

/*
 * Interface holding four String constants that any class can read through it.
 */
package zenvotec.drsoncall.com.drsoncalls.Helper;

public interface QuickBloxConstant {
     String APP_ID = "YOUR_APP_ID";
     String AUTH_KEY = "YOUR_AUTH_KEY";
     String AUTH_SECRET = "YOUR_AUTH_SECRET";
     String ACCOUNT_KEY = "YOUR_ACCOUNT_KEY";
}

/*
 * Static helpers that store and read strings and booleans in one app-private SharedPreferences
 * file, with the public static String fields naming its entries. Each call opens the file through
 * getPrefs. Saves commit at once, and reads fall back to a default when a key is absent, so
 * reading needs no earlier save.
 */
package zenvotec.drsoncall.com.drsoncalls.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHandler {
  /**
   * The file name passed to getSharedPreferences; changing it leaves values saved under the old
   * name unreachable.
   */
  private static String SHARED_PREFS_FILE_NAME = "my_app_shared_prefs";
  public static String CLINIC_ID = "75YRE81XR7OG";

  /**
   * Each value is just a lookup name inside the file, so renaming one strands data saved under the
   * old name.
   */
  public static String DEVICE_TOKEN = "DEVICE_TOKEN";
  public static String KEY_IS_PROFILE_COMPLETED = "is_profile_completed";
  public static String KEY_BOOKED_FIRST_APPOINTMENT = "KEY_BOOKED_FIRST_APPOINTMENT";
  public static String KEY_SIGN_UP_COMPLETED = "KEY_SIGN_UP_COMPLETED";
  public static String KEY_USER_ID = "KEY_USER_ID";
  public static String KEY_MEMBER_ID = "KEY_MEMBER_ID";
  public static String KEY_FIRST_NAME = "KEY_FIRST_NAME";
  public static String KEY_LAST_NAME = "KEY_LAST_NAME";
  public static String KEY_MOBILE_NUMBER = "KEY_MOBILE_NUMBER";
  public static String KEY_USER_EMAIL = "KEY_USER_EMAIL";
  public static String KEY_OTP = "KEY_OTP";
  public static String KEY_DOB = "KEY_DOB";
  public static String KEY_GENDER = "KEY_GENDER";
  public static String KEY_ADDRESS = "KEY_ADDRESS";
  public static String KEY_BILLING_ADDRESS = "KEY_BILLING_ADDRESS";
  public static String KEY_COUNTRY = "KEY_COUNTRY";
  public static String KEY_COUNTRY_NAME = "KEY_COUNTRY_NAME";
  public static String KEY_STATE = "KEY_STATE";
  public static String KEY_CITY = "KEY_CITY";
  public static String KEY_ZIPCODE = "KEY_ZIPCODE";
  public static String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";
  public static String KEY_LANG_ID = "KEY_LANG_ID";
  public static String KEY_LANG_NAMES = "KEY_LANG_NAMES";
  public static String KEY_COUNTRY_ID = "KEY_COUNTRY_ID";
  public static String KEY_TIMEZONE_ID = "KEY_TIMEZONE_ID";

  public static String KEY_QUICKBLOX_ID = "KEY_QUICKBLOX_ID";
  public static String KEY_QUICKBLOX_EMAIL = "KEY_QUICKBLOX_EMAIL";
  public static String KEY_QUICKBLOX_PASSWORD = "KEY_QUICKBLOX_PASSWORD";

  public static String KEY_SUBSCRIPTION_TYPE = "KEY_SUBSCRIPTION_TYPE";
  public static String KEY_SUBSCRIPTION_COST = "KEY_SUBSCRIPTION_COST";
  public static String KEY_SUBSCRIPTION_START_DATE = "KEY_SUBSCRIPTION_START_DATE";
  public static String KEY_SUBSCRIPTION_END_DATE = "KEY_SUBSCRIPTION_END_DATE";
  public static String KEY_USER_IS_SUBSCRIBED = "KEY_USER_IS_SUBSCRIBED";

  public static String KEY_SHOW_YOUTUBE_VIDEO = "KEY_SHOW_YOUTUBE_VIDEO";




  /**
   * MODE_PRIVATE limits the file to this app, and Android returns the same SharedPreferences
   * object for a name within one process, so all helpers see the same data.
   */
  private static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
  }

  public static void saveString(Context context, String key, String value) {
    // commit() writes synchronously on the calling thread and returns success, which is ignored
    // here; the value is readable as soon as this returns.
    getPrefs(context).edit().putString(key, value).commit();
  }

  /**
   * A missing key gives an empty string, so an unset entry and a saved empty one look alike;
   * reading a key stored as a boolean throws ClassCastException, so each key must keep one type.
   */
  public static String getString(Context context, String key) {
    return getPrefs(context).getString(key, "");
  }

  public static void saveBoolean(Context context, String key, boolean value) {
    // Uses the same synchronous commit as saveString.
    getPrefs(context).edit().putBoolean(key, value).commit();
  }

  public static boolean getBoolean(Context context, String key) {
    // A missing key reads as false, so a flag never saved behaves like one saved as false.
    return getPrefs(context).getBoolean(key, false);
  }

}

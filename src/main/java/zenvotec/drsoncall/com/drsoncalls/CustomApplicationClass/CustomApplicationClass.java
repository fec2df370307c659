/*
 * Application subclass whose onCreate turns on Branch debug mode first and then sets up the Branch
 * instance for this application.
 */
package zenvotec.drsoncall.com.drsoncalls.CustomApplicationClass;

import android.app.Application;

import io.branch.referral.Branch;

public class CustomApplicationClass extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    Branch.enableDebugMode();

        // Branch object initialization
    Branch.getAutoInstance(this);
  }
}

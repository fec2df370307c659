/*
 * Decides where the app goes at launch and records any referral id. In onCreate, a "flag" extra
 * sends the user to HomeActivity at once, with the flag forwarded, if sign-up is completed, and to
 * NewLanding otherwise. With no extra, the same sign-up check runs after one second. onStart then
 * starts a Branch session for the launch intent's data and stores any referral user_id under
 * KEY_MEMBER_ID. This runs on its own path and does not change the routing choice.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash)


        supportActionBar?.hide()

        if (intent.hasExtra("flag")){
            var data = intent.extras?.get("flag")
            System.out.println("flag = flag " + data)
            // The extra is read through toString().toInt(). Only 1 and 2 lead anywhere, for
            // example to HomeActivity with flag "2". Any other number starts nothing, so the
            // splash stays open, and a non-numeric value throws NumberFormatException.
            if (data.toString().toInt() == 1){
                if (SharedPreferencesHandler.getBoolean(applicationContext, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED)){
                    val mainIntent = Intent(this,HomeActivity::class.java)
                    mainIntent.putExtra("flag", ""+data)
                    startActivity(mainIntent)
                    finish()
                }else{
                    startActivity(Intent(this,NewLanding::class.java))
                    finish()
                }

            }else if (data.toString().toInt() == 2){

                // Same routing as the flag 1 branch. Only the forwarded string differs.
                if (SharedPreferencesHandler.getBoolean(applicationContext, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED)){
                    val mainIntent = Intent(this,HomeActivity::class.java)
                    mainIntent.putExtra("flag", ""+data)
                    startActivity(mainIntent)
                    finish()
                }else{
                    startActivity(Intent(this,NewLanding::class.java))
                    finish()
                }

            }

        }
        else {
            // Waits 1000 ms before routing. A completed sign-up goes to HomeActivity. Both
            // remaining branches open NewLanding, whether or not a user id is stored.
            Handler().postDelayed({
                if (SharedPreferencesHandler.getBoolean(applicationContext, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED)){
                    startActivity(Intent(this,HomeActivity::class.java))
                    finish()
                }else if (SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID) != null &&
                    SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID) != ""){
                    startActivity(Intent(this,NewLanding::class.java))
                    finish()
                }
                else{
                    startActivity(Intent(this,NewLanding::class.java))
                    finish()
                }

            }, 1000)
        }


    }

    override fun onStart() {
        super.onStart()
        System.out.println("entered here splash ")
        // Branch init
        Branch.getInstance(applicationContext).initSession(object : Branch.BranchReferralInitListener {
            override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
                if (error == null) {
                    System.out.println("entered here again splash ")
                    Log.e("BRANCH SDK ", referringParams.toString())
                    // Whatever user_id the referral carries is saved as KEY_MEMBER_ID. Params
                    // without that key (an ordinary launch) save nothing, nor does an error.
                    if (referringParams?.has("user_id") == true) SharedPreferencesHandler.saveString(
                        applicationContext,
                        SharedPreferencesHandler.KEY_MEMBER_ID,
                        referringParams!!["user_id"].toString()
                    )
                } else {
                    System.out.println("error here splash ")
                    // error.message is logged here only when Branch reports an error. A successful
                    // session logs the referring params above instead.
                    Log.e("BRANCH SDK error", error.message)
                }
            }
        }, intent.data, this)
    }


}

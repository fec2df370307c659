/*
 * Takes the reset code the user types and passes it on to the next step of the password reset.
 * onCreate sets up a fullscreen portrait screen with no title bar, builds a progress dialog, finds
 * the code field and wires the back and submit buttons. On submit, a code that is not empty is
 * saved in shared preferences under KEY_OTP and ResetPasswordConfirmActivity is started. The code
 * is passed on only through shared preferences, not as an Intent extra.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class ResetPasswordOTPActivity : AppCompatActivity() {

    var otpText: EditText? = null
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, which is why this comes first;
        // Android throws an AndroidRuntimeException if it is called afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_reset_password_otp)
        supportActionBar?.hide()
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        manageProgressDialog()

        otpText = findViewById<View>(R.id.emailResetPwd) as EditText

        backButton()

        submitButton()

    }


    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    //    button clicks
    fun backButton(){
        (findViewById<View>(R.id.backButtonResetPwd) as Button).setOnClickListener {
            finish()
        }
    }

    fun submitButton(){
        (findViewById<View>(R.id.submitResetPwdOTP) as Button).setOnClickListener {
            // The text is read when the button is tapped, so whatever the field holds at that
            // moment is used.
            val otp = otpText?.text.toString()
            // Only a field with no characters at all is rejected; input of just spaces is saved
            // and passed on.
            if(!otp.equals("", true)){

                // The server checks the typed code when the new password is sent with it.
                SharedPreferencesHandler.saveString(this, SharedPreferencesHandler.KEY_OTP, otp)
                // This screen is not finished here, so going back from the confirm screen returns
                // to it with the field still filled.
                startActivity(Intent(this, ResetPasswordConfirmActivity::class.java))
            }else{
                Toast.makeText(this, "Please enter otp.", Toast.LENGTH_SHORT).show()
            }
        }
    }

}

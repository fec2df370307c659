/*
 * Runs the last step of password reset. The user types a new password twice, and it is posted to
 * the change-password endpoint together with the stored OTP and user id. Those two values come
 * from shared preferences under KEY_OTP and KEY_USER_ID, not from the intent, so they must be
 * saved by earlier screens before submit is pressed. On success the screen returns to
 * LoginActivity and finishes itself. On failure the error body is parsed for a toast message in
 * the same way as in the email step.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ForgotPassword.ChangePwdApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class ResetPasswordConfirmActivity : AppCompatActivity() {

    /**
     * Created in manageProgressDialog during onCreate, before the submit button is wired, so it is
     * already set when changePassword runs.
     */
    var pd: ProgressDialog? = null

    var passwordText: EditText? = null
    var confirmPasswordText: EditText? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_reset_password_confirm)
        supportActionBar?.hide()
        manageProgressDialog()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        passwordText = findViewById<View>(R.id.editTextPassword) as EditText
        confirmPasswordText = findViewById<View>(R.id.emailResetPwd) as EditText
        backButton()
        submitButton()
    }

    fun manageProgressDialog() {

        pd = ProgressDialog(this);
        pd?.setMessage("Please wait...");
    }

    fun backButton() {
        val backButton = findViewById<Button>(R.id.backButtonResetPwd)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun submitButton() {
        val btn_submit = findViewById<Button>(R.id.submitResetPwdConfirm)

        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var password: String = passwordText?.text.toString()
                var confirmPassword: String = confirmPasswordText?.text.toString()

                // Checks run in order and stop at the first failure: empty password, then empty
                // confirmation, then mismatch. Only exactly empty text counts as missing.
                if (password.equals("",ignoreCase = true)) {
                    Toast.makeText(this@ResetPasswordConfirmActivity,"Please enter password.", Toast.LENGTH_SHORT).show();
                } else if (confirmPassword.equals("",ignoreCase = true)) {

                    Toast.makeText(this@ResetPasswordConfirmActivity,"Please enter confirm password.", Toast.LENGTH_SHORT).show();
                } else if (password.equals(confirmPassword,ignoreCase = false) == false) {
                    Toast.makeText(this@ResetPasswordConfirmActivity,"Two password does not match.", Toast.LENGTH_SHORT).show();

                } else {

                    // KEY_USER_ID is the value ResetPasswordActivity saved after a successful
                    // email request; both values are passed on without being checked here.
                    var otp = SharedPreferencesHandler.getString(this@ResetPasswordConfirmActivity,SharedPreferencesHandler.KEY_OTP)
                    var user_id = SharedPreferencesHandler.getString(this@ResetPasswordConfirmActivity,SharedPreferencesHandler.KEY_USER_ID)
                    changePassword(password, otp,user_id)
                }
            }

        })

    }

    fun changePassword(password:String,otp:String,user_id:String) {

        if (pd != null) {
            pd?.show()
        }
        var apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        // The endpoint takes user id, password and OTP in that order, which differs from the order
        // of changePassword's own parameters.
        val call1 = apiInterface.change_password(user_id,password,otp)


        call1.enqueue(object : Callback<ChangePwdApi?> {

            override fun onResponse(call: Call<ChangePwdApi?>, response: Response<ChangePwdApi?>) {

                println("Success here")
                if (pd != null) {

                    pd?.dismiss()
                }

                // A 200 body continues only when data is present; a 200 body with null data just
                // dismisses the dialog and shows nothing.
                if (response.body() != null && response.body()?.status==200) {

                    println("this data here")
                    if (response.body()?.data != null) {
                        Toast.makeText(this@ResetPasswordConfirmActivity, "Password changed successfully", Toast.LENGTH_SHORT).show()
                        // CLEAR_TOP removes the screens above LoginActivity only when an instance
                        // of it is still in the back stack; otherwise a new LoginActivity starts
                        // normally.
                        val intent = Intent(this@ResetPasswordConfirmActivity, LoginActivity::class.java);
                        intent.putExtra("finish", true);
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP; // clears history above LoginActivity
                        startActivity(intent);
                        // Finishing here also removes this screen in the case where clear-top had
                        // nothing to clear.
                        finish();
                    }
                } else  if(response.body() == null) {
                    val hm = HashMap<Any, Any>()
                    // string() consumes the error body, so it is read only once here.
                    val errorMessage = response.errorBody().string()
                    // The message is taken from the third comma-separated field of the error body, after its ':'
                    val separatedStrings = errorMessage.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    var erorrArray = separatedStrings.toTypedArray()
                    if(erorrArray != null && erorrArray.size >= 3) {
                        // Only the text between the first and second ':' of the third field is
                        // shown. For example, a third field of "message":"Code: expired"} yields
                        // "Code, so any message containing ':' or ',' is cut at that character.
                        var error = erorrArray[2].split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        var erorrArrayForMessage = error.toTypedArray()
                        if (erorrArrayForMessage.size >= 2) {
                            Toast.makeText(
                                this@ResetPasswordConfirmActivity,
                                erorrArrayForMessage[1], Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(this@ResetPasswordConfirmActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@ResetPasswordConfirmActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@ResetPasswordConfirmActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }


            // Runs on network or conversion errors; HTTP error replies arrive in onResponse with a
            // null body instead.
            override fun onFailure(call: Call<ChangePwdApi?>, t: Throwable) {
                if (pd != null) {
                    pd?.dismiss()
                }
                println("Error occureed onFailure")
                Toast.makeText(this@ResetPasswordConfirmActivity,"Error occured",Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())

            }
        })
    }
}

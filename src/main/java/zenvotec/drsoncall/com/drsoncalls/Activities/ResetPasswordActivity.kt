/*
 * Runs the first step of password reset. The user enters an email, which is posted to the
 * forgot-password endpoint, and a successful reply moves the flow to ResetPasswordOTPActivity.
 * onCreate builds the progress and no-internet dialogs before it wires the buttons, so both exist
 * before any click can reach sendOTP. The user id from the reply is stored in shared preferences
 * under KEY_USER_ID, and the confirm screen reads it from there later.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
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
import zenvotec.drsoncall.com.drsoncalls.Apis.ForgotPassword.SendOtpApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class ResetPasswordActivity : AppCompatActivity() {

    /**
     * Created once in onCreate and shown while one request is in flight; every path through either
     * callback dismisses it first.
     */
    var pd: ProgressDialog? = null
    /**
     * Built in internetHandler during onCreate and released in onDestroy.
     */
    var noInternetDialog: NoInternetDialog? = null
    var emailText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, because Android throws if a
        // feature is requested after content is added, so this call and the fullscreen flags come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_reset_password)
        supportActionBar?.hide()
        manageProgressDialog()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        internetHandler()
        emailText = findViewById<View>(R.id.emailResetPwd) as EditText
        backButton()
        submitButton()
    }

    fun manageProgressDialog() {

        pd = ProgressDialog(this);
        pd?.setMessage("Please wait...");
    }

    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build();
    }

    fun submitButton() {
        val btn_submit = findViewById<Button>(R.id.buttonSubmitRestPwd)

        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var email: String = emailText?.text.toString()

                // Only an exactly empty field is rejected, so text made of spaces passes and is
                // sent as typed; ignoreCase changes nothing when comparing against an empty
                // string.
                if (email.equals("", ignoreCase = true)) {
                    Toast.makeText(
                        this@ResetPasswordActivity,
                        "Please enter email.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    sendOTP(emailText?.text.toString())
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        noInternetDialog?.onDestroy()
    }

    fun backButton() {
        val backButton = findViewById<Button>(R.id.backButtonResetPwd)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun sendOTP(email:String) {
        println("email = email = $email")
        if (pd != null) {
            pd?.show()
        }
        // A new service proxy is created for each request from the shared client.
        var apiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        val call1 = apiInterface.forgot_password(email,"3")


        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so the dialog and toasts can be touched directly.
        call1.enqueue(object : Callback<SendOtpApi?> {

            override fun onResponse(call: Call<SendOtpApi?>, response: Response<SendOtpApi?>) {

                println("Success here")
                if (pd != null) {

                    pd?.dismiss()
                }

                // There are three outcomes: a body with status 200 continues the flow, a missing
                // body (a non-2xx reply) is parsed for a server message, and any other body shows
                // a generic error. A 200 body whose data is null only dismisses the dialog.
                if (response.body() != null && response.body()?.status==200) {

                    println("this data here")
                    if (response.body()?.data != null) {

                        // This must be saved before the next screen starts, because the confirm
                        // step reads KEY_USER_ID from preferences rather than from the intent.
                        SharedPreferencesHandler.saveString(applicationContext, SharedPreferencesHandler.KEY_USER_ID, response.body()?.data?.user_id)

                        val intent = Intent(this@ResetPasswordActivity, ResetPasswordOTPActivity::class.java)
                        startActivity(intent)

                    }
                } else if(response.body() == null) {
                    val hm = HashMap<Any, Any>()
                    // string() consumes the error body, so it can be read only once.
                    val errorMessage = response.errorBody().string()
                    // The message is taken from the third comma-separated field of the error body, after its ':'
                    val separatedStrings = errorMessage.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    var erorrArray = separatedStrings.toTypedArray()
                    if(erorrArray != null && erorrArray.size >= 3) {
                        // Example: {"status":400,"success":false,"message":"No user"} splits on
                        // commas into three fields; the third splits on ':' into "message" and "No
                        // user"}, and that second piece becomes the toast as it stands, quotes and
                        // brace included. dropLastWhile removes only the trailing empty pieces.
                        var error = erorrArray[2].split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        var erorrArrayForMessage = error.toTypedArray()
                        if (erorrArrayForMessage.size >= 2) {
                            Toast.makeText(
                                this@ResetPasswordActivity,
                                erorrArrayForMessage[1], Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(this@ResetPasswordActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                        }
                    } else {

                        Toast.makeText(this@ResetPasswordActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@ResetPasswordActivity, "Something went wrong", Toast.LENGTH_SHORT).show()

                }
            }



            // This is reached on network or conversion errors; HTTP error codes arrive in
            // onResponse with a null body instead.
            override fun onFailure(call: Call<SendOtpApi?>, t: Throwable) {
                if (pd != null) {

                    pd?.dismiss()
                }

                println("Error occureed")
                Toast.makeText(this@ResetPasswordActivity,"Error occured",Toast.LENGTH_SHORT).show()

                Log.e(ContentValues.TAG, t.toString())

            }
        })
    }
}

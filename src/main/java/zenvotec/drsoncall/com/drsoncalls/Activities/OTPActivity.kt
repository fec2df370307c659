/*
 * Verifies a phone number with a six-digit code, then books any pending appointment or goes on to
 * HomeActivity. onCreate sets up the screen in a fixed order: the no-internet dialog, the progress
 * dialog, the pop-up, the code fields, the continue button, the resend button and the delete-key
 * handling. The code typed into the SquarePinField is kept in otpString, and the continue button
 * passes it with the stored user id to verifyOTP. When the server accepts the code,
 * bookAppointment runs: if the "shouldBookApt" preference is set, it sends the saved booking
 * details through callAppApi, which shows a pop-up on success; otherwise it marks sign-up complete
 * and opens HomeActivity. The resend button asks for a new code and disables itself for sixty
 * seconds.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.poovam.pinedittextfield.PinField
import com.poovam.pinedittextfield.SquarePinField

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.BookAppointment.BookAppointmentApi
import zenvotec.drsoncall.com.drsoncalls.Apis.OtpApi.SendOtp
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class OTPActivity : AppCompatActivity() {
    var editTextMobileNumber: EditText? = null
    var squarePinField: SquarePinField? = null
    var noInternetDialog: NoInternetDialog? = null
    var pd: ProgressDialog? = null
    /**
     * Set from the launching intent's "registering" extra, false when the extra is absent; only
     * bookAppointment reads it.
     */
    var registering: Boolean = false
    var resendOTP: Button? = null
    var popUpBackgroundView: ConstraintLayout? = null
    /**
     * The six single-character boxes; the watchers move focus forward as a box gets text, and the
     * key listeners move it back when delete is pressed in an empty box.
     */
    var otp1: TextView? = null
    var otp2: TextView? = null
    var otp3: TextView? = null
    var otp4: TextView? = null
    var otp5: TextView? = null
    var otp6: TextView? = null
    var otpETs = arrayOfNulls<EditText>(6)
    /**
     * Stays empty until the pin field reports a full entry, and it is never cleared afterwards;
     * the continue button treats the empty value as "no code entered".
     */
    var otpString : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        supportActionBar?.title = "Verify Mobile Number"
        // Locking the screen to portrait means rotation doesn't recreate the activity, so field
        // values and running timers are kept.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // These three must run before any listener can fire, because the callbacks use pd and
        // showPopUp uses popUpBackgroundView.
        internetHandler()
        manageProgressDialog()
        configurePopUp()
        // This field is used as a status line: it shows the instruction text, then the resend
        // countdown while the timer runs.
        editTextMobileNumber = findViewById(R.id.editTextMobileNumber)

        editTextMobileNumber?.setText("Enter the Verification code")
        if (intent.hasExtra("registering")) {
            registering = intent.getBooleanExtra("registering", false)
            println("registering = registering $registering")
        }
        // configureTextViews must run before handleDeleteButton because it assigns otp1 to otp6.
        // In the other order those fields are still null, and the safe calls would quietly attach
        // no key listeners.
        configureTextViews()
        continueOTPAction()
        resendOTPButton()
        handleDeleteButton()
    }

    /**
     * Both pop-up buttons lead to HomeActivity and close this screen, so the pop-up ends the
     * verification flow.
     */
    fun configurePopUp() {
        popUpBackgroundView = findViewById(R.id.popUpBackgroundView)
        findViewById<Button>(R.id.buttonDashboardBookApp).setOnClickListener {
            startActivity(Intent(this@OTPActivity, HomeActivity::class.java))
            finish()
        }
        findViewById<Button>(R.id.buttonDimissBookAppt).setOnClickListener {
            startActivity(Intent(this@OTPActivity, HomeActivity::class.java))
            finish()
            popUpBackgroundView?.visibility = View.GONE
        }
    }

    /**
     * Runs only after verifyOTP gets status 200. Every path saves KEY_SIGN_UP_COMPLETED as true,
     * and only the "shouldBookApt" path stays on this screen to wait for the booking result.
     */
    fun bookAppointment() {

        // The booking details were saved to preferences before this screen opened; this screen
        // only reads them.
        if (SharedPreferencesHandler.getBoolean(this@OTPActivity, "shouldBookApt")) {
            SharedPreferencesHandler.saveBoolean(applicationContext, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED, true)
            val app_time = SharedPreferencesHandler.getString(this@OTPActivity, "appTime")
            val service = SharedPreferencesHandler.getString(this@OTPActivity, "service")
            val editTextWeight = SharedPreferencesHandler.getString(this@OTPActivity, "editTextWeight")
            val editTextDrug = SharedPreferencesHandler.getString(this@OTPActivity, "editTextDrug")
            val editTextFoodAllergy = SharedPreferencesHandler.getString(this@OTPActivity, "editTextFoodAllergy")
            val editTextDescribeCondition = SharedPreferencesHandler.getString(this@OTPActivity, "editTextDescribeCondition")
            val reasonForCall = SharedPreferencesHandler.getString(this@OTPActivity, "reasonForCall")


            // The arguments are positional. The empty strings fill complaint, height, blood
            // glucose, pulse oximeter, medication, smoke and drink, and weight goes into the ninth
            // slot.
            callAppApi(app_time, service, reasonForCall, editTextDescribeCondition, editTextFoodAllergy, editTextDrug, "", "", editTextWeight, "", "", "", "", "")
        } else {
            if (registering) {
                SharedPreferencesHandler.saveBoolean(applicationContext, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED, true)
                startActivity(Intent(this@OTPActivity, HomeActivity::class.java))
                finish()
            } else {

                SharedPreferencesHandler.saveBoolean(applicationContext, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED, true)
                startActivity(Intent(this@OTPActivity, HomeActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Takes the booking fields as arguments, reads date, location and doctor from preferences, and
     * forwards all of them to book_appointment. pd stays visible until the callback dismisses it.
     */
    fun callAppApi(app_time: String, service: String, reasonForCall: String, editTextDescribeCondition: String, editTextFoodAllergy: String, editTextDrug: String, editTextComplaint: String, editTextHeight: String, editTextWeight: String, editTextBloodGlucose: String, editTextPulseOximeter: String, editTextAddMedication: String, smoke: String, drink: String) {
        pd?.show()

        val appointmentDate = SharedPreferencesHandler.getString(this@OTPActivity, "appointmentDate")
        val location_id = SharedPreferencesHandler.getString(this@OTPActivity, "location_id")
        val doctor_id = SharedPreferencesHandler.getString(this@OTPActivity, "doctor_id")



        println("app_time =  $app_time")
        println("service =  $service")
        println("reasonForCall =  $reasonForCall")
        println("editTextDescribeCondition =  $editTextDescribeCondition")
        println("editTextFoodAllergy =  $editTextFoodAllergy")
        println("editTextDrug =  $editTextDrug")
        println("editTextComplaint =  $editTextComplaint")
        println("editTextHeight =  $editTextHeight")
        println("editTextWeight =  $editTextWeight")
        println("editTextBloodGlucose =  $editTextBloodGlucose")
        println("editTextPulseOximeter =  $editTextPulseOximeter")
        println("editTextAddMedication =  $editTextAddMedication")
        println("smoke =  $smoke")
        println("drink =  $drink")
        println("date = $appointmentDate")

        println("location id $location_id")
        println("doctor id $doctor_id")

        // If no date of birth is stored, the request sends the placeholder "0000-00-00" instead.
        var dob = "0000-00-00"
        if(SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_DOB)!= null)  {
            dob =  SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_DOB)
        }

        val api = ApiClient.getClient().create(ApiInterface::class.java)

        // Every argument is a String, so a swapped position would still compile. The order must
        // follow the book_appointment declaration, which differs from this method's own parameter
        // order, and the two "normal" literals fill fixed slots in it.
        api.book_appointment(dob, editTextComplaint, editTextDescribeCondition, reasonForCall, service, editTextDrug, app_time, "normal", location_id, editTextFoodAllergy, appointmentDate, doctor_id, SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID), editTextAddMedication, "normal", smoke, drink, editTextWeight, editTextBloodGlucose, editTextPulseOximeter, editTextHeight).enqueue(object : Callback<BookAppointmentApi> {
            override fun onResponse(call: Call<BookAppointmentApi>, response: Response<BookAppointmentApi>) {
                pd?.dismiss()
                println("Success here BookAppointmentApi ")
                // Success needs both a parsed body and a status field of 200 inside it; an HTTP
                // error leaves the body null and falls through to the toast.
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        println("this data here BookAppointmentApi ")
                        val bookedAppointment = response.body()!!.data
                        // The flag is cleared before the pop-up shows, so running verification
                        // again would not book a second appointment.
                        if (SharedPreferencesHandler.getBoolean(this@OTPActivity, "shouldBookApt")) {
                            SharedPreferencesHandler.saveBoolean(this@OTPActivity, "shouldBookApt", false)
                            showPopUp()
                        }
                        return
                    }
                }
                // Reached on a null body or on any status other than 200.
                Toast.makeText(this@OTPActivity, "Error occured", Toast.LENGTH_SHORT).show()
            }

            // A network failure only hides the progress dialog and shows the user no message.
            override fun onFailure(call: Call<BookAppointmentApi>, t: Throwable) {
                pd?.dismiss()
            }
        })
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks. The text uses integer division, so 59400 ms remaining
     * shows "59 seconds". Each tick disables the button again, and onFinish restores the prompt
     * and enables it.
     */
    fun resendTimer() {
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                editTextMobileNumber?.setText("Resend OTP in: " + millisUntilFinished / 1000 + " seconds")
                resendOTP?.isEnabled = false
            }

            override fun onFinish() {
                editTextMobileNumber?.setText("Enter the Verification code")

                resendOTP?.isEnabled = true
            }
        }.start()
    }

    /**
     * One dialog instance is shared by the continue button, sendOTP and callAppApi, and each of
     * them shows and dismisses it on its own.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    /**
     * The dialog is built once here and released in onDestroy.
     */
    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    fun configureTextViews() {
        squarePinField = findViewById(R.id.squareField)
        // The pin field calls back with the whole entry once it is complete, and that entry
        // becomes the code sent to the server.
        squarePinField?.setOnTextCompleteListener(object : PinField.OnTextCompleteListener {
            override fun onTextComplete(enteredText: String): Boolean {
                otpString = enteredText
                return true
            }
        })

        // Starting with focus in the first box puts typed digits there first.
        val editText1OTP: TextView? = findViewById(R.id.editText1OTP)
        editText1OTP?.setFocusable(true)
        editText1OTP?.requestFocus()

        otp1 = findViewById(R.id.editText1OTP)
        otp2 = findViewById(R.id.editText2OTP)
        otp3 = findViewById(R.id.editText3OTP)
        otp4 = findViewById(R.id.editText4OTP)
        otp5 = findViewById(R.id.editText5OTP)
        otp6 = findViewById(R.id.editText6OTP)
        // Each watcher moves focus to the next box once its box has any text. A box that becomes
        // empty keeps focus. The sixth box has no watcher because it is the last.
        otp1?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                println("listen to that text $s ${s.length}")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {

                } else {
                    otp2?.setFocusable(true);
                    otp2?.requestFocus();
                }
            }
        })

        otp2?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {

                } else {
                    otp3?.setFocusable(true);
                    otp3?.requestFocus();
                }
            }
        })

        otp3?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {

                } else {
                    otp4?.setFocusable(true);
                    otp4?.requestFocus();
                }
            }
        })

        otp4?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {

                } else {
                    otp5?.setFocusable(true);
                    otp5?.requestFocus();
                }
            }
        })

        otp5?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {

                } else {
                    otp6?.setFocusable(true);
                    otp6?.requestFocus();
                }
            }
        })


    }

    /**
     * Key listeners go on boxes 2 to 6 only, since box 1 has nowhere to go back to. Delete in an
     * empty box moves focus to the box before it.
     */
    fun handleDeleteButton() {
        otp2?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        val text = v as TextView
                        println("v = v = v ${text.text}")
                        // The check runs on ACTION_DOWN, before the default handling removes any
                        // character. So a box holding one digit loses the digit first, and the
                        // next delete press moves focus.
                        if (text.text.isEmpty()) {
                            otp1?.setFocusable(true)
                            otp1?.requestFocus();
                        }
                        Log.e("IME_TEST", "DEL KEY")
                    }
                }
                // Returning false leaves the event unconsumed, so the view still performs its
                // normal deletion.
                return false
            }
        })

        otp3?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        val text = v as TextView
                        println("v = v = v ${text.text}")
                        if (text.text.isEmpty()) {
                            otp2?.setFocusable(true)
                            otp2?.requestFocus();
                        }
                        Log.e("IME_TEST", "DEL KEY")
                    }
                }
                return false
            }
        })

        otp4?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        val text = v as TextView
                        println("v = v = v ${text.text}")
                        if (text.text.isEmpty()) {
                            otp3?.setFocusable(true)
                            otp3?.requestFocus();
                        }
                        Log.e("IME_TEST", "DEL KEY")
                    }
                }
                return false
            }
        })

        otp5?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        val text = v as TextView
                        println("v = v = v ${text.text}")
                        if (text.text.isEmpty()) {
                            otp4?.setFocusable(true)
                            otp4?.requestFocus();
                        }
                        Log.e("IME_TEST", "DEL KEY")
                    }
                }
                return false
            }
        })

        otp6?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        val text = v as TextView
                        println("v = v = v ${text.text}")
                        if (text.text.isEmpty()) {
                            otp5?.setFocusable(true)
                            otp5?.requestFocus();
                        }
                        Log.e("IME_TEST", "DEL KEY")
                    }
                }
                return false
            }
        })
    }


    /**
     * The progress dialog is shown and dismissed in both branches before any network call;
     * verifyOTP never shows it.
     */
    fun continueOTPAction() {
        findViewById<Button>(R.id.continueOTP).setOnClickListener {

            pd?.show()
            // An empty otpString means the pin field never reported a complete entry.
            if (otpString == "") {
                Toast.makeText(this@OTPActivity, "Invalid otp.", Toast.LENGTH_SHORT).show()
                pd?.dismiss()
            } else {
                println("otpString entered, checked by the server")
                pd?.dismiss()
                // The user id comes from preferences saved earlier, not from this screen's input.
                verifyOTP(SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID), otpString)
            }


        }
    }

    fun showPopUp() {
        popUpBackgroundView?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        noInternetDialog?.onDestroy()
    }

    fun resendOTPButton() {

        resendOTP = findViewById<Button>(R.id.buttonResendOTP)
        // The countdown starts before the request is sent, so the button stays disabled for the
        // full minute whether or not the request succeeds.
        resendOTP?.setOnClickListener {
            resendTimer()
            sendOTP(SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID), SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_COUNTRY_CODE), SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_MOBILE_NUMBER))
        }
    }

    /**
     * Requests a new code for the stored country code and number. A body status of 200 is only
     * logged; a null body or any other status shows a toast.
     */
    fun sendOTP(user_id: String, country_code: String, mobile_number: String) {
        pd?.show()

        val api = ApiClient.getClient().create(ApiInterface::class.java)

        api.send_otp_api(country_code, mobile_number, user_id).enqueue(object : Callback<SendOtp> {
            override fun onResponse(call: Call<SendOtp>, response: Response<SendOtp>) {
                println("Success here")
                pd?.dismiss()

                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        println("this data here otp ")
                        Log.e(ContentValues.TAG, "otp received")
                    } else {
                        Toast.makeText(this@OTPActivity, "Something went wrong", Toast.LENGTH_SHORT).show()

                    }
                } else {
                    Toast.makeText(this@OTPActivity, "Something went wrong", Toast.LENGTH_SHORT).show()

                }

            }

            override fun onFailure(call: Call<SendOtp>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@OTPActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Checks the code with the server. Only a parsed body with status 200 moves on to
     * bookAppointment, so server rejections and HTTP errors alike show "Invalid otp.", while
     * network failures show the generic error.
     */
    fun verifyOTP(user_id: String, otp: String) {

        val api = ApiClient.getClient().create(ApiInterface::class.java)

        api.verifyotp(user_id, otp).enqueue(object : Callback<SendOtp> {
            override fun onResponse(call: Call<SendOtp>, response: Response<SendOtp>) {
                println("Success here")

                if (response.body() != null && response.body()!!.status == 200) {
                    println("this data here")
                    bookAppointment()
                } else {
                    Toast.makeText(this@OTPActivity, "Invalid otp.", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<SendOtp>, t: Throwable) {

                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
                Toast.makeText(this@OTPActivity, "Error occured", Toast.LENGTH_SHORT).show()


            }
        })
    }
}

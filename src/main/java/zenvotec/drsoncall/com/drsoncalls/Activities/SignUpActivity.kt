/*
 * Runs the sign-up screen. onCreate builds a full-screen portrait layout, finds the form views and
 * fills the dial-code label from the SIM's country. It then starts two background requests: one
 * looks up a time zone id from the device's zone name, and the other loads the time zone list into
 * the spinner. When the button is pressed, the form is checked field by field in a fixed order; if
 * every check passes, singUpApi posts the data with the time zone chosen in the spinner. A
 * successful reply stores the user's details through SharedPreferencesHandler and opens
 * CompleteProfileInfoActivity, and failures are reported with toasts.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.rilixtech.widget.countrycodepicker.Country
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import io.branch.referral.Branch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.FetchTimeZoneIdApi.FetchTimeZoneIdApi
import zenvotec.drsoncall.com.drsoncalls.Apis.OtpApi.SendOtp
import zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi.SignUpApi
import zenvotec.drsoncall.com.drsoncalls.Apis.TimezoneApi.TimezoneApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Screen state lives in mutable nullable fields that onCreate's helpers set; click handlers and
 * Retrofit callbacks read them later, so those helpers must run before any user action or reply
 * arrives.
 */
class SignUpActivity : AppCompatActivity() {

    var ccp: CountryCodePicker? = null
    /**
     * Holds the raw dial code without the plus sign, e.g. "44". It is set from the SIM lookup at
     * start and replaced whenever the picker reports a country; it gets a "+" prefix when sent and
     * stored.
     */
    var countryCodeValue: String? = null
    var nameText: EditText? = null

    /**
     * Starts as a freshly constructed TimezoneApi and is replaced by the server's list in
     * fetchTimezones. The submit handler indexes its data list by spinner position, so it must
     * match the spinner's entries.
     */
    var timezoneApi: TimezoneApi = TimezoneApi()
    var lastNameEdittext: EditText? = null
    var emailText: EditText? = null
    var passwordText: EditText? = null
    var mobileNumberText: EditText? = null
    /**
     * Despite its name, this is a TextView showing the dial code as "+<code>"; the submit handler
     * reads its text for the numeric phone check.
     */
    var countryCodeEditText: TextView? = null
    var pd: ProgressDialog? = null
    /**
     * getTimezoneID overwrites this with the first matching id from the server. singUpApi takes a
     * parameter with the same name, which shadows this field there, so the id sent on sign-up
     * comes from the spinner.
     */
    var timezone_id:String = "17"
    var noInternetDialog: NoInternetDialog? = null
    /**
     * Once fetchTimezones has loaded, position 0 is the "Select Timezone" entry; until then the
     * spinner has no adapter and selectedItem is null.
     */
    var timezone: Spinner? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, so these calls
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_sign_up)
        this.supportActionBar?.hide()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // pd and noInternetDialog are created before any request can need them. setEditTexts finds
        // the views that the later helpers and callbacks use, including the spinner that
        // fetchTimezones fills.
        manageProgressDialog()
        internetHandler()
        setEditTexts()
        setSignUpTextView()
        setCountryCodeTextView()
        signUpButtonAction()
        timeZoneOffset()
        // Both requests run asynchronously. If the user presses sign up before the list arrives,
        // the time zone check rejects the form because the spinner has nothing selected.
        fetchTimezones()
    }
    /**
     * Loads the time zone list and rebuilds the spinner from it: a placeholder first, then each
     * entry's name in list order. Spinner position p therefore stands for timezoneApi.data[p - 1];
     * for example, position 3 is data[2].
     */
    fun fetchTimezones(){


        var apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.get_time_zone()
                .enqueue(object : Callback<TimezoneApi> {
                    override fun onResponse(call: Call<TimezoneApi>, response: Response<TimezoneApi>) {
                        println("Success here")
                        Log.e(ContentValues.TAG, response!!.message())
                        println("this data here fetchTimezones")
                        // An error status has no body; the spinner then stays without time zones.
                        if (response.body()?.data == null) return
                        Log.e(ContentValues.TAG, response!!.body()!!.data.toString())
                        timezoneApi = response!!.body()!!
                        println("fetchTimezones " + timezoneApi.data)
                        val items = arrayOf("Online Call", "House Call", "Concierge Medical")

                        // The placeholder goes first so that list names start at position 1.
                        val items1 = mutableListOf<String>()
                        items1.add("Select Timezone")
                        for (item in timezoneApi.data){
                            items1.add(item.name)
                        }
                        println("items1 = " + items1)

                        // isEnabled returns true for every row, so the placeholder can be selected
                        // and the submit handler has to check for it itself.
                        val adapter:ArrayAdapter<String> =
                                object:ArrayAdapter<String>(this@SignUpActivity,
                                        android.R.layout.simple_spinner_dropdown_item,items1){
                                    override fun isEnabled(position: Int): Boolean {
                                        return true
                                    }
                                }
                        // Retrofit on Android delivers callbacks on the main thread, so the
                        // adapter can be set here directly.
                        timezone?.adapter = adapter

                    }

                    override fun onFailure(call: Call<TimezoneApi>, t: Throwable) {
                        // Log error here since request failed
                        Log.e(ContentValues.TAG, t.toString())
                    }
                })
    }
    /**
     * Formats the current instant with pattern "z" and passes the text to getTimezoneID. The
     * formatter keeps the device's default zone rather than the calendar's GMT zone, so the text
     * is the device zone's short name, such as "GMT+05:30" or an abbreviation.
     */
    fun timeZoneOffset(){

        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        val currentLocalTime = calendar.time
        val df = SimpleDateFormat("z", Locale.getDefault());
        val gmtOffset = df.format(currentLocalTime);
        println("GMT offset is hours " + gmtOffset)
        getTimezoneID(gmtOffset)
    }

    /**
     * Asks the server for ids matching the given zone text. On status 200 with data, the first
     * entry's id goes into timezone_id; any other status, a missing body or a network failure
     * shows a toast.
     */
    fun getTimezoneID(localTime:String){
        var apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.get_timezone_id(localTime)
                .enqueue(object : Callback<FetchTimeZoneIdApi> {
                    override fun onResponse(call: Call<FetchTimeZoneIdApi>, response: Response<FetchTimeZoneIdApi>) {
                        println("Success here")
                        if (response != null && response.body() != null && response.body()!!.status == 200 ) {
                            println("this data here")

                            if (response != null && response.body() != null && response.body()!!.data!= null ) {
                                // When the server returns several matches, only the first one is
                                // kept.
                                timezone_id =  response.body()!!.data[0].id
                                println("timezone_id = timezone_id " + timezone_id)
                            }
                        }else{

                            Toast.makeText(this@SignUpActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<FetchTimeZoneIdApi>, t: Throwable) {
                        println("Error occureed")
                        Toast.makeText(this@SignUpActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        Log.e(ContentValues.TAG, t.toString())
                        // Log error here since request failed
                    }
                })
    }
    /**
     * Created once here and shown by singUpApi while its request runs; both sign-up callbacks
     * dismiss it.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd!!.setMessage("Please wait...")
    }

    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    /**
     * Finds the form views. The picker listener keeps the dial-code label and countryCodeValue in
     * step: choosing a country with phone code "33" sets the label to "+33" and the field to "33".
     * The listener writes through ?. because countryCodeEditText is only assigned later, in
     * setCountryCodeTextView.
     */
    fun setEditTexts() {
        emailText = findViewById(R.id.editTextEmailSignupScreen)
        passwordText = findViewById(R.id.editTextPasswordSignupScreen)
        mobileNumberText = findViewById(R.id.editTextMobileNumberSignupScreen)
        nameText = findViewById(R.id.editTextNameSignUpScreen)
        lastNameEdittext = findViewById(R.id.editTextLastNameSignUpScreen)
        ccp = findViewById(R.id.ccp)
        ccp!!.setOnCountryChangeListener(object : CountryCodePicker.OnCountryChangeListener {
            override fun onCountrySelected(selectedCountry: Country) {
                countryCodeEditText?.setText("+" + selectedCountry.phoneCode)
                countryCodeValue = selectedCountry.phoneCode
            }
        })
        timezone = findViewById(R.id.timezone)
    }


    /**
     * Maps the SIM's country ISO code to a dial code by scanning the DialingCountryCode array. It
     * returns the first field of the first entry whose second field equals that code, or null when
     * no entry matches.
     */
    fun getCountryDialCode(): String? {
        var contryDialCode: String? = null
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryId = tm.getSimCountryIso().toUpperCase()
        println("need to check this")
        println(countryId)
        val arrContryCode = resources.getStringArray(R.array.DialingCountryCode)
        for (i in arrContryCode.indices) {
            // Each entry is "dialCode,countryIso"
            val arrDial = arrContryCode[i].split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            // Both sides are trimmed, so stray spaces in the array do not block a match. The ISO
            // code was upper-cased above, so entries must hold upper-case codes to match.
            if (arrDial[1].trim { it <= ' ' } == countryId.trim()) {
                contryDialCode = arrDial[0]
                break
            }
        }
        return contryDialCode
    }

    /**
     * Sets the starting dial code from the SIM; a later choice in the picker overrides both the
     * label and countryCodeValue.
     */
    fun setCountryCodeTextView() {
        countryCodeEditText = findViewById(R.id.textViewCountryCode)
        countryCodeValue = getCountryDialCode()
        println("this country code")
        println(countryCodeValue)
        countryCodeEditText?.setText("+" + countryCodeValue)
    }

    /**
     * Builds "Already have an Account Login here!" with only "Login " red and clickable. Tapping
     * it opens LoginActivity and finishes this screen, so Back does not return to sign-up.
     */
    fun setSignUpTextView() {
        val tv = findViewById<TextView>(R.id.loginTextViewSignUp)
        val ss1 = SpannableString("Already have an Account ")
        tv.text = ss1

        val ss2 = SpannableString("Login ")
        val fcs = ForegroundColorSpan(Color.RED)
        ss2.setSpan(fcs, 0, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                println("Clicked on this")
                startActivity(Intent(this@SignUpActivity, LoginActivity::class.java))
                finish()

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Removes the underline that ClickableSpan draws by default, leaving only the red
                // colour from fcs.
                ds.isUnderlineText = false
            }
        }
        ss2.setSpan(clickableSpan, 0, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.append(ss2)
        tv.append(SpannableString("here!"))
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Attaches the submit handler. It reads every field, then checks them in order: first name,
     * last name, email present, email pattern, mobile present, numeric check, password, time zone.
     * Only the first failing check shows a toast, and nothing is sent. A field holding only spaces
     * counts as filled, because the checks compare against the empty string.
     */
    fun signUpButtonAction() {
        val signUpButton = findViewById<Button>(R.id.signUpButton)
        signUpButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val email = emailText?.text.toString()
                val password = passwordText?.text.toString()
                val mobileNumber = mobileNumberText?.text.toString()
                val name = nameText?.text.toString()
                val countryCode = countryCodeEditText?.text.toString()
                val lastName = lastNameEdittext?.text.toString()


                var value:Int? = null

                // Joins the label text and the number, then tries to parse the result as a Double.
                // For example, "+44" and "7700900123" give "+447700900123", which parses, while
                // "+44" and "77-00" fail and set isNumber to false. The parsed value itself is
                // discarded.
                var isNumber = try {
                    countryCode!!.plus(mobileNumber)!!.toDouble()

                    true
                } catch (e:NumberFormatException) {
                    false
                }

                if (isNumber) {
                    println(mobileNumber + " is a number")
                } else {
                    println(mobileNumber + " is not a number")
                }

                if (name!!.equals("", true)) {
                    Toast.makeText(this@SignUpActivity, "Please enter first name.", Toast.LENGTH_SHORT).show()
                } else if (lastName.equals("", true)) {
                    Toast.makeText(this@SignUpActivity, "Please enter last name.", Toast.LENGTH_SHORT).show()
                } else if (email.equals("", true)) {
                    Toast.makeText(this@SignUpActivity, "Please enter email.", Toast.LENGTH_SHORT).show()
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(this@SignUpActivity, "Provide a valid email address.", Toast.LENGTH_SHORT).show()

                } else if (mobileNumber.equals("", true)) {
                    Toast.makeText(this@SignUpActivity, "Please enter mobile number.", Toast.LENGTH_SHORT).show()
                } else if (isNumber==false) {
                    Toast.makeText(this@SignUpActivity, "Please enter valid phone number.", Toast.LENGTH_SHORT).show()
                } else if (password.equals("", true)) {
                    Toast.makeText(this@SignUpActivity, "Please enter password.", Toast.LENGTH_SHORT).show()
                } else if (timezone?.selectedItem == null || timezone?.selectedItem.toString().equals("Select Timezone",true)){
                    Toast.makeText(this@SignUpActivity, "Please select timezone.", Toast.LENGTH_SHORT).show()
                    
                }else {
                    // Spinner position 0 is the "Select Timezone" placeholder
                    value = timezone?.selectedItemPosition
                    // Position p maps to data[p - 1]: choosing the third time zone puts the
                    // spinner at position 3 and sends data[2].id.
                    val timezone_uid = timezoneApi.data[value!! -1]
                    singUpApi(email, password, "3", mobileNumber, name,timezone_uid.id!!,lastName)


                }


            }
        })
    }

    /**
     * Masking screenLayout with SCREENLAYOUT_SIZE_MASK gives the size class; large or xlarge
     * counts as a tablet, while normal or small does not.
     */
    fun isTablet(context: Context):Boolean {
        val xlarge = (context.getResources().getConfiguration().screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        val large = (context.getResources().getConfiguration().screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_LARGE)
        return (xlarge || large)
    }

    /**
     * Posts the sign-up form. The country code sent is "+" plus countryCodeValue, not the label
     * text. The device token comes from SharedPreferencesHandler and falls back to an empty string
     * when none is stored.
     */
    fun singUpApi(email: String, password: String, role: String, mobile: String, name: String, timezone_id: String,lastName:String) {
        var device_type: String = "Mobile"
        if (isTablet(this)) {
            device_type = "Tablet"
        }
        // Shown before the request starts and dismissed in both onResponse and onFailure.
        pd?.show()
        var device_token: String = ""
        device_token = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.DEVICE_TOKEN)
                ?: ""
        var apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.signUp_api(email, role, password, device_token ?: "", name, mobile, "+" + countryCodeValue, timezone_id, lastName, "ANDROID", device_type, SharedPreferencesHandler.CLINIC_ID)
                .enqueue(object : Callback<SignUpApi> {
                    override fun onResponse(call: Call<SignUpApi>, response: Response<SignUpApi>) {
                        pd?.dismiss()
                        var body = response?.body()
                        // Success needs both status 200 in the body and a non-null data object; a
                        // 200 body without data gets the generic toast.
                        if (response != null && response.body() != null && response.body()!!.status == 200 ) {
                            println("this data here")

                            Log.e(ContentValues.TAG, response!!.body()!!.data.toString())

                            if (response != null && response.body() != null && response.body()!!.data!= null ) {
                                // Stores the new user's id from the reply and the details typed
                                // into the form, so they can be read through
                                // SharedPreferencesHandler after this activity finishes.
                                SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_USER_ID, response.body()!!.data.user_id.toString())
                                // Sets the new user id as the identity in the Branch SDK.
                                Branch.getInstance().setIdentity(response.body()!!.data.user_id.toString());
                                SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_USER_EMAIL, emailText?.text.toString())
                                SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_FIRST_NAME, name)
                                SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_LAST_NAME, lastName)
                                SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_COUNTRY_CODE, "+" + countryCodeValue)


                                SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_MOBILE_NUMBER, mobileNumberText?.text.toString())

                                SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_TIMEZONE_ID, timezone_id)
                                println("response.body().data.quickblox_details " + response.body()!!.data.quickblox_details);
                                // Only the first quickblox_details entry is stored; an empty list
                                // leaves those three keys unchanged.
                                if(response.body()!!.data.quickblox_details.size!= 0) {
                                    SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_QUICKBLOX_ID, response.body()!!.data.quickblox_details.get(0).quickblox_id)
                                    SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD, response.body()!!.data.quickblox_details.get(0).quickblox_password)
                                    SharedPreferencesHandler.saveString(this@SignUpActivity.applicationContext, SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL, response.body()!!.data.quickblox_details.get(0).quickblox_email)
                                }

                                // Opens the next screen with a "signup" extra set to true, and
                                // finish takes sign-up off the back stack.
                                var intent = Intent(this@SignUpActivity, CompleteProfileInfoActivity::class.java)
                                intent.putExtra("signup",true)
                                startActivity(intent)
                                finish()
                            } else {
                                Toast.makeText(this@SignUpActivity, "Something went wrong,please try again", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // An error reply has no parsed body, so the message is pulled from the
                            // raw error body text.
                            if (response!!.body() == null) {
                                val errormsgHashMap: HashMap<String, String> = HashMap<String, String>()
                                val errorMessage = response!!.errorBody()!!.string()
                                println("response.body() = response.body() " + response!!.code() + " " + response!!.errorBody()!!.string() + " " + response!!.errorBody()!!.source())
                                // The message text is taken from the third comma-separated field of the error body
                                var pairs = errorMessage.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                                println("pairs = pairs " + pairs.size + " error string " + errorMessage)
                                // With fewer than three fields no message can be picked out, so a
                                // generic toast is shown instead.
                                if (pairs.size >= 3) {
                                    // The toast shows the text after the field's first colon, up
                                    // to any second colon. For example, an error body
                                    // {"status":400,"ok":false,"message":"Taken"} gives the field
                                    // "message":"Taken"}, and the toast shows "Taken"} as it
                                    // stands.
                                    var value = pairs[2].split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                                    Toast.makeText(this@SignUpActivity, value[1], Toast.LENGTH_SHORT).show()

                                } else {
                                    Toast.makeText(this@SignUpActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                Toast.makeText(this@SignUpActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // Runs on a network or conversion failure; dismissing the dialog here keeps it
                    // from staying on screen.
                    override fun onFailure(call: Call<SignUpApi>, t: Throwable) {
                        pd?.dismiss()
                        println("Error occureed")
                        Toast.makeText(this@SignUpActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        Log.e(ContentValues.TAG, t.toString())
                        // Log error here since request failed
                    }
                })
    }

    /**
     * Sends the country code, mobile number and user id to the OTP endpoint. A 200 status only
     * prints a line, while any other status or a failure shows a toast.
     */
    fun sendOTP(user_id: String, country_code: String, mobile_number: String) {

        var apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.send_otp_api(country_code, mobile_number, user_id)
                .enqueue(object : Callback<SendOtp> {
                    override fun onResponse(call: Call<SendOtp>, response: Response<SendOtp>) {
                        println("Success here")
                        if (response != null && response.body() != null && response.body()!!.status == 200 ) {
                            println("this data here")
                        }else{

                            Toast.makeText(this@SignUpActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<SendOtp>, t: Throwable) {
                        println("Error occureed")
                        Toast.makeText(this@SignUpActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        Log.e(ContentValues.TAG, t.toString())
                        // Log error here since request failed
                    }
                })
    }

    /**
     * Passes the activity's destruction on to the dialog built in internetHandler.
     */
    override fun onDestroy() {
        super.onDestroy()
        noInternetDialog?.onDestroy()

    }

}

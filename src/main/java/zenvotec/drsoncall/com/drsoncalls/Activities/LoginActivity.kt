/*
 * Runs the login screen and an optional PayUmoney payment path. onCreate sets up the window, a
 * shared progress dialog and a connectivity dialog, wires the sign-up link and the two buttons,
 * starts Branch, and reports this device to the server. A login tap checks the fields and calls
 * callLoginAPI through Retrofit. On a 200 with at least one user record, it copies the first
 * record into SharedPreferencesHandler and then either requests an OTP through sendOTP or opens
 * the profile-completion screen. On the payment path, fetchHash stores the server's PayuHashApi in
 * payuHashApi before startPayuFlow reads it, and the SDK returns its result through
 * onActivityResult.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.payumoney.core.PayUmoneySdkInitializer
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager

import io.branch.referral.Branch

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.Random

import kotlin.experimental.and

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi.LanguageSelectedApi
import zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi.LoginApi
import zenvotec.drsoncall.com.drsoncalls.Apis.OtpApi.SendOtp
import zenvotec.drsoncall.com.drsoncalls.Apis.PayuHashApi.PayuHashApi
import zenvotec.drsoncall.com.drsoncalls.Apis.RescheduleAppointmentApi.RescheduleAppointmentApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Field lookups happen once in onCreate. The later steps are all callbacks: click listeners,
 * Retrofit responses and the payment result.
 */
class LoginActivity : AppCompatActivity() {
    /**
     * Set by configureEditTexts and read only inside the login click listener, so a value is there
     * before any tap.
     */
    var emailText: EditText? = null
    var passwordText: EditText? = null
    /**
     * Built in internetHandler and released in onDestroy, so it lives exactly as long as the
     * activity.
     */
    var noInternetDialog: NoInternetDialog? = null
    /**
     * Shared by callLoginAPI and fetchHash. Each shows it before enqueuing its call, and both
     * callbacks of that call dismiss it. sendOTP never touches it.
     */
    var pd: ProgressDialog? = null
    /**
     * Starts as an empty instance and is replaced by the body of a successful fetchHash response.
     * startPayuFlow reads its data, so it must not run before that replacement.
     */
    var payuHashApi = PayuHashApi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android only accepts a window feature request before content is set, so this call has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_login)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.hide()

        // Created before any method that can start a network call, because those methods show it
        // without creating it.
        pd = ProgressDialog(this)
        pd!!.setMessage("Loading...")

        //internet connectivity handler
        internetHandler()

        setSignUpTextView()
        // The listener set here reads emailText and passwordText only when tapped, so it is fine
        // that configureEditTexts runs on the next line.
        loginButtonAction()
        configureEditTexts()
        forgotPassword()

        //enable branch
        Branch.enableDebugMode()
        // Sets up the Branch instance that callLoginAPI later gets through Branch.getInstance() to
        // attach the user identity.
        Branch.getAutoInstance(this)

        // Runs on every creation of the screen. Nothing is sent unless a device token has already
        // been stored.
        sendDetailsToDatabase()
    }

    /**
     * Sends a one-off device report made of the SIM dial code, the stored device token, the
     * platform and a Tablet or Mobile label. Both callbacks are empty, so neither success nor
     * failure changes the screen.
     */
    fun sendDetailsToDatabase() {
        // Null when the SIM country is not found in the dial-code array. In that case the null is
        // passed on to the request unchanged.
        val country_code: String? = getCountryDialCode()
        val device_type: String = if (isTablet(this)) {
            "Tablet"
        } else
            "Mobile"
        val device_token = SharedPreferencesHandler.getString(
            this,
            SharedPreferencesHandler.DEVICE_TOKEN
        )
        // A missing or empty token skips the report entirely. No retry happens later in this
        // class.
        if (device_token != null && device_token != "") {
            val apiInterface =
                ApiClient.getClient().create(ApiInterface::class.java)
            apiInterface.new_user_download("3", country_code, device_token, "Android", device_type).enqueue(
                object : Callback<RescheduleAppointmentApi> {
                    override fun onResponse(
                        call: Call<RescheduleAppointmentApi>,
                        response: Response<RescheduleAppointmentApi>
                    ) {
                    }

                    override fun onFailure(call: Call<RescheduleAppointmentApi>, t: Throwable) {

                    }

                })
        }
    }

    /**
     * Masks the size bits out of screenLayout and counts LARGE and XLARGE as tablets. For example,
     * a SCREENLAYOUT_SIZE_LARGE device gives true, while NORMAL or SMALL gives false. Both
     * device-type labels in this class come from this result.
     */
    fun isTablet(context: Context): Boolean {
        val xlarge =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_XLARGE
        val large =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_LARGE
        return xlarge || large
    }

    /**
     * Looks up the SIM's ISO country code, upper-cased, in the DialingCountryCode string array.
     * Each entry is read as "dialCode,iso", and the first entry whose second field matches wins.
     * For example, the entry "44,GB" with SIM ISO "gb" returns "44". The method returns null when
     * no entry matches.
     */
    fun getCountryDialCode(): String? {
        var contryId: String? = null
        var contryDialCode: String? = null
        // The SIM country is read without any permission check here. A device with no SIM
        // typically reports an empty ISO, which matches no entry and leads to a null return.
        val telephonyMngr = this.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        contryId = telephonyMngr.getSimCountryIso().toUpperCase()
        println("need to check this")
        println(contryId)

        val arrContryCode =
            this.resources.getStringArray(R.array.DialingCountryCode)
        for (i in arrContryCode.indices) {
            val arrDial =
                arrContryCode[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // Both sides are trimmed, so spaces around the comma in an array entry do not block a
            // match. An entry without a comma would have no index 1.
            if (arrDial[1].trim { it <= ' ' } == contryId!!.trim()) {
                contryDialCode = arrDial[0]
                break
            }
        }
        return contryDialCode
    }

    /**
     * Asks the server for the payment hash and parameters. Only a body with status 200 leads on to
     * startPayuFlow. A null body, any other status, or a network failure shows a toast instead,
     * and the dialog is dismissed in every case.
     */
    fun fetchHash() {
        pd?.show()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        apiInterface.generateHash("123", "507", "1234", "10","APPOINTMENT").enqueue(object : Callback<PayuHashApi> {
            override fun onResponse(call: Call<PayuHashApi>, response: Response<PayuHashApi>) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        println("this data here")
                        // Assigning the body before calling startPayuFlow is required, because
                        // that method reads only this field.
                        payuHashApi = response.body()!!
                        startPayuFlow()
                    } else {
                        Toast.makeText(this@LoginActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@LoginActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }

            // Network or parsing failure. The throwable is logged under ContentValues.TAG and the
            // user sees a generic toast.
            override fun onFailure(call: Call<PayuHashApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
                Toast.makeText(this@LoginActivity, "Error occured", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Fills the PayUmoney PaymentParam builder entirely from payuHashApi.data, builds it, and
     * attaches the server-computed hash. It then hands control to the SDK, which reports back
     * through onActivityResult.
     */
    fun startPayuFlow() {
        var TXNId: String = (Random().nextInt().toString() + (System.currentTimeMillis() / 1000L).toString())
        var amount = (Math.round(
            1000.0
        ).toDouble() / 100.0).toString()
        val hash = payuHashApi.data.hash
        println("hash = hash $hash")
        val builder = PayUmoneySdkInitializer.PaymentParam.Builder()
        // Amount, transaction id, contact details, URLs, key and merchant id all come from the
        // server response. If one of them is changed here without the server's input, it will no
        // longer match the hash.
        builder.setAmount(payuHashApi.data.amount)
            .setTxnId(payuHashApi.data.txnid)
            .setPhone(payuHashApi.data.payumobile)
            .setProductName(payuHashApi.data.pinfo)
            .setFirstName(payuHashApi.data.fname)
            .setEmail(payuHashApi.data.payuEmail)
            .setsUrl(payuHashApi.data.callBackUrl)
            .setfUrl(payuHashApi.data.callBackUrl)
            .setIsDebug(true)
            .setUdf1("")
            .setUdf2("")
            .setUdf3("")
            .setUdf4("")
            .setUdf5("")
            .setKey(payuHashApi.data.key)
            .setMerchantId(payuHashApi.data.merchant_id)
        val mPaymentParams = builder.build()
        // The hash is set on the built object, not on the builder, so this must come after
        // build().
        mPaymentParams.setMerchantHash(hash)
        // Launches the SDK's payment UI for this activity, using the given theme. The outcome
        // arrives as REQUEST_CODE_PAYMENT in onActivityResult.
        PayUmoneyFlowManager.startPayUMoneyFlow(
            mPaymentParams,
            this,
            R.style.AppTheme_default,
            true
        )
    }

    /**
     * Handles only a PayUmoney result that has RESULT_OK and a non-null Intent. Every other result
     * is just logged and then ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("MainActivity", "request code $requestCode resultcode $resultCode")


        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            // The SDK places its TransactionResponse under INTENT_EXTRA_TRANSACTION_RESPONSE, and
            // it is cast straight to that type.
            val transactionResponse =
                data.getParcelableExtra<Parcelable>(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE)
                    as TransactionResponse

            val transactionResponseString = "transactionResponse = transactionResponse " + transactionResponse.message + " " + transactionResponse.payuResponse +
                    " \n " + transactionResponse.transactionDetails
            println(transactionResponseString)

            if (transactionResponse != null && transactionResponse.payuResponse != null) {
                // A SUCCESSFUL status is only printed here. Whether or not the payment succeeded,
                // nothing is stored and the screen does not change.
                if (transactionResponse.getTransactionStatus()
                        .equals(TransactionResponse.TransactionStatus.SUCCESSFUL)
                ) {
                    val payuResponse = "TransactionResponse.TransactionStatus.SUCCESSFUL " + TransactionResponse.TransactionStatus.SUCCESSFUL
                    println(payuResponse)
                    //Success Transaction
                }

                val payuTransactionResponse = "payuResponse = payuResponse " + transactionResponse.payuResponse
                println(payuTransactionResponse)

                val merchantResponse = transactionResponse.getTransactionDetails()

            } else {
                Log.d(
                    "",
                    "Both objects are null!"
                )
            }


        }
    }


    /**
     * Hashes hashString with the MessageDigest algorithm named by type and returns the digest as
     * hex text. If the algorithm is unavailable, the exception is printed and an empty string is
     * returned.
     */
    fun hashCal(type: String, hashString: String): String {
        val hash = StringBuilder()
        try {
            val messageDigest = MessageDigest.getInstance(type)
            // Kotlin's toByteArray() uses UTF-8, so the same text always gives the same input
            // bytes.
            messageDigest.update(hashString.toByteArray())
            val mdbytes = messageDigest.digest()
            for (hashByte in mdbytes) {
                hash.append(Integer.toString((hashByte and 0xff.toByte()) + 0x100, 16).substring(1))
            }
        } catch (nsae: NoSuchAlgorithmException) {
            nsae.printStackTrace()
        }

        return hash.toString()

    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The dialog is bound to this activity's context. That is why onDestroy has to call its
     * onDestroy.
     */
    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    /**
     * These casts throw if the layout ids point at views that are not EditText.
     */
    fun configureEditTexts() {
        emailText = findViewById<View>(R.id.editTextEmailLoginScreen) as EditText
        passwordText = findViewById<View>(R.id.editTextPasswordLoginScreen) as EditText
    }

    /**
     * Builds the line "New Patient Register here!" with only "Register " red and tappable. Tapping
     * it opens SignUpActivity and finishes this screen, so Back does not return to login.
     */
    fun setSignUpTextView() {
        val textViewNewPatient = findViewById<View>(R.id.textViewNewPatient) as TextView
        textViewNewPatient.text = SpannableString("New Patient ")

        //for register here!
        val ss2 = SpannableString("Register ")


        // The span covers the whole of ss2. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from stretching over
        // text inserted at either edge.
        ss2.setSpan(ForegroundColorSpan(Color.RED),
            0,
            ss2.length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                println("Clicked on this")
                val intent = Intent(this@LoginActivity, SignUpActivity::class.java)
                startActivity(intent)
                finish()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // ClickableSpan underlines link text by default. Turning that off leaves colour as
                // the only cue.
                ds.isUnderlineText = false
            }
        },
            0,
            ss2.length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Appending the SpannableString keeps its spans, so only this segment gets the colour and
        // the click handling.
        textViewNewPatient.append(ss2)

        val ss3 = SpannableString("here!")
        textViewNewPatient.append(ss3)
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan and the
        // link would not respond.
        textViewNewPatient.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Opens ResetPasswordActivity and finishes this screen, so the login screen is rebuilt, device
     * report included, when the user comes back to it.
     */
    fun forgotPassword() {
        val resetPasswordButton =
            findViewById<View>(R.id.buttonForgotPassword) as Button
        resetPasswordButton.setOnClickListener {
            val intent = Intent(this@LoginActivity, ResetPasswordActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * The email is checked before the password, so an empty form shows only the email toast. Text
     * is not trimmed, so a field holding just spaces counts as filled.
     */
    fun loginButtonAction() {
        val loginButton = findViewById<View>(R.id.button) as Button
        loginButton.setOnClickListener {
            val email = emailText?.text.toString()
            val password = passwordText?.text.toString()
            if (email == null || email.equals("", ignoreCase = true)) {
                Toast.makeText(this@LoginActivity, "Please enter email.", Toast.LENGTH_SHORT).show()
            } else {
                if (password == null || password.equals("", ignoreCase = true)) {
                    Toast.makeText(this@LoginActivity, "Please enter password.", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // A missing stored token is sent as an empty string instead of blocking the
                    // login.
                    val device_token = SharedPreferencesHandler.getString(
                        this@LoginActivity, SharedPreferencesHandler.DEVICE_TOKEN
                    )
                    //calling APIs here
                    callLoginAPI(email, password, "3", device_token ?: "")
                }
            }
        }
    }


    //calling APIs here -- API call for login
    fun callLoginAPI(email: String, password: String, role: String, device_token: String) {
        println("device_token = device_token " + device_token + " " + email + " " + role)
        pd?.show()
        val deviceType = if (isTablet(this)) {
            "Tablet"
        } else
            "Mobile"

        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // The login call carries the credentials, the role value, the token, a fixed platform
        // string, the Tablet or Mobile label and SharedPreferencesHandler.CLINIC_ID.
        apiInterface.login_api(email, role, password, device_token, "ANDROID",deviceType, SharedPreferencesHandler.CLINIC_ID)
            .enqueue(object : Callback<LoginApi?> {
                override fun onResponse(
                    call: Call<LoginApi?>,
                    response: Response<LoginApi?>
                ) {
                    println("Success here")
                    pd?.dismiss()
                    // Retrofit leaves the body null for a non-2xx HTTP status, so that case ends
                    // up in the errorBody branch further down.
                    if (response.body() != null) {
                        if (response.body()!!.status == 200) {
                            println("this data here")
                            // An empty data list with status 200 does nothing after the dialog
                            // closes. No toast appears and the user stays on this screen.
                            if (response.body()!!.data.size != 0) {
                                //storing data here to prefs
                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_USER_ID, response.body()!!.data[0].user_id
                                )

                                //Branch user ID set
                                val branch = Branch.getInstance()
                                // Ties Branch events to this user_id, using the instance set up in
                                // onCreate.
                                branch.setIdentity(response.body()!!.data[0].user_id)

                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_USER_EMAIL,
                                    response.body()!!.data[0].email
                                )

                                //check for subscription
                                SharedPreferencesHandler.saveBoolean(applicationContext, SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED, false)
                                // The subscribed flag was just reset to false. This means a value
                                // stored for an earlier login cannot carry over, and only
                                // is_subscriber == 1 sets it to true.
                                val concierge_subscription = response.body()!!.data[0].concierge_subscription
                                if (concierge_subscription.is_subscriber == 1) {
                                    SharedPreferencesHandler.saveBoolean(applicationContext, SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED, true)
                                }

                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_FIRST_NAME,
                                    response.body()!!.data[0].first_name
                                )
                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_LAST_NAME,
                                    response.body()!!.data[0].last_name
                                )
                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_COUNTRY_CODE,
                                    response.body()!!.data[0].country_code
                                )
                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_COUNTRY_ID,
                                    response.body()!!.data[0].country_id
                                )
                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_COUNTRY_NAME,
                                    response.body()!!.data[0].country_name
                                )
                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_MOBILE_NUMBER,
                                    response.body()!!.data[0].mobile_no
                                )
                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_TIMEZONE_ID,
                                    response.body()!!.data[0].time_zone_id
                                )
                                // Saved as the raw string that decides the OTP or profile route
                                // below, where only "1" counts as completed.
                                SharedPreferencesHandler.saveString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_IS_PROFILE_COMPLETED,
                                    response.body()!!.data[0].is_profile_completed
                                )


                                //save language data here
                                if (response.body()!!.data[0].language_selected != null) {
                                    val language_list_api: List<LanguageSelectedApi> =
                                        response.body()!!.data[0].language_selected

                                    // An empty or null list writes neither key, so names and ids
                                    // saved from an earlier login stay in place.
                                    if (language_list_api != null && language_list_api.size != 0) {
                                        var languageNames = ""
                                        var languageIds = ""
                                        var count = 0
                                        // Each item is prepended, so the stored order is the
                                        // reverse of the API's order. For example, languages A(1),
                                        // B(2), C(3) become names "C,B,A" and ids "3,2,1". Names
                                        // and ids still line up by position.
                                        for (s in language_list_api) {
                                            if (count == 0) {
                                                languageNames = s.name
                                                languageIds = s.language_id
                                            } else {
                                                languageNames = s.name + "," + languageNames
                                                languageIds =
                                                    s.language_id + "," + languageIds
                                            }
                                            count++
                                        }

                                        SharedPreferencesHandler.saveString(
                                            applicationContext,
                                            SharedPreferencesHandler.KEY_LANG_NAMES,
                                            languageNames
                                        )
                                        SharedPreferencesHandler.saveString(
                                            applicationContext,
                                            SharedPreferencesHandler.KEY_LANG_ID,
                                            languageIds
                                        )
                                    }
                                }


                                //save quickblox data here
                                if (response.body()!!.data[0].quickblox_details.size != 0) {
                                    // Only the first quickblox_details entry is stored. With an
                                    // empty list, the three keys keep whatever values they had
                                    // before.
                                    SharedPreferencesHandler.saveString(
                                        applicationContext,
                                        SharedPreferencesHandler.KEY_QUICKBLOX_ID,
                                        response.body()!!.data[0].quickblox_details[0].quickblox_id
                                    )
                                    SharedPreferencesHandler.saveString(
                                        applicationContext,
                                        SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD,
                                        response.body()!!.data[0].quickblox_details[0].quickblox_password
                                    )
                                    SharedPreferencesHandler.saveString(
                                        applicationContext,
                                        SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL,
                                        response.body()!!.data[0].quickblox_details[0].quickblox_email
                                    )
                                }


                                //Do here with success of login to view verify OTP or profile completion module.
                                //making decision of profile completion
                                if (response.body()!!.data[0].is_profile_completed == "1") {
                                    // A completed profile ("1") goes on to OTP verification. Any
                                    // other value opens CompleteProfileInfoActivity with
                                    // "logining" set to true and finishes this screen.
                                    sendOTP(
                                        response.body()!!.data[0].user_id, response.body()!!.data[0].country_code, response.body()!!.data[0].mobile_no
                                    )

                                    //for showing otp
                                } else {
                                    val profileCompletedIntent =
                                        Intent(this@LoginActivity, CompleteProfileInfoActivity::class.java)
                                    profileCompletedIntent.putExtra("logining", true)
                                    startActivity(profileCompletedIntent)
                                    finish()
                                }
                            }
                        } else {
                            // The HTTP call succeeded but the status field was not 200. No
                            // preferences are written in this case.
                            Toast.makeText(
                                this@LoginActivity,
                                "Something went wrong",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {
                        val error: MutableMap<String, String> =
                            HashMap()

                        // Reached when the body is null, for example on an HTTP error status. The
                        // raw error text is split on commas and checked for at least three parts.
                        val jsonString = response.errorBody()!!.string()
                        val keyValue =
                            jsonString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()

                        // Both branches show the same generic toast. The split pieces only go to
                        // stdout.
                        if (keyValue.size >= 3) {
                            val manKeyValue =
                                keyValue[2].split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()

                            println("keyValue[1] " + keyValue.toString())

                            //showing message
                            Toast.makeText(
                                this@LoginActivity,
                                "Something went wrong",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@LoginActivity,
                                "Something went wrong",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                // Transport failure, such as no network or an unreadable response. The dialog is
                // dismissed so the screen is usable again.
                override fun onFailure(call: Call<LoginApi?>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(ContentValues.TAG, t.toString())
                    Toast.makeText(this@LoginActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Asks the server to send an OTP to the stored country code and mobile number for user_id. It
     * shows no progress dialog, because callLoginAPI has already dismissed it.
     */
    fun sendOTP(user_id: String, country_code: String, mobile_number: String) {
        val apiInterface = ApiClient.getClient().create(
            ApiInterface::class.java
        )


        apiInterface.send_otp_api(
            country_code,
            mobile_number,
            user_id
        ).enqueue(object : Callback<SendOtp?> {
            override fun onResponse(call: Call<SendOtp?>, response: Response<SendOtp?>) {
                println("Success here")
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        println("this data here with otp ")
                        Log.e(ContentValues.TAG, "OTP received")
                        // A 200 response without data leaves the user on this screen and shows no
                        // message.
                        if (response.body()!!.data != null) {
                            val verifyOTPIntent =
                                Intent(this@LoginActivity, OTPActivity::class.java)
                            // The "registering" extra is set to false, which tells OTPActivity
                            // this flow started from login. This screen is then finished.
                            verifyOTPIntent.putExtra("registering", false)
                            startActivity(verifyOTPIntent)
                            finish()
                        }
                    } else {
                        Toast.makeText(this@LoginActivity, "Error occured", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    Toast.makeText(this@LoginActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            // The OTP request failed in transport. The user stays on login, but the preferences
            // saved by callLoginAPI remain written.
            override fun onFailure(call: Call<SendOtp?>, t: Throwable) {
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
                Toast.makeText(
                    this@LoginActivity,
                    "Error occured",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the dialog built in internetHandler. The safe call covers the case where it was
        // never built.
        noInternetDialog?.onDestroy()
    }
}

/*
 * Collects card details and a billing address for a paid service, can discount the fee with a
 * promo code, then charges the card or creates a subscription and reports completion to the
 * backend. Intent extras read in configureTextView set the fee, service type and ids. The mutable
 * field service_fees carries the current, possibly discounted, price into every later request. A
 * submit tap runs the card-field checks and then chargePayment or createSubscription, whose
 * Retrofit callbacks chain into chatPaymentCompletionApi when service_type is "2" and into
 * paymentCompletionApi otherwise. If no city is stored, the profile screen is opened for a result
 * and onActivityResult repeats the same checks and charge.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.braintreepayments.cardform.OnCardFormFieldFocusedListener
import com.braintreepayments.cardform.view.CardForm
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.ChargeApi
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.PaymentCompletionApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCall
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall
import zenvotec.drsoncall.com.drsoncalls.Apis.CreateSubscription.CreateSubscription
import zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes.EditPromoCodeApi
import zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes.PromoCodeApiResponse
import zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes.PromoCodesApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Views and payment state are plain nullable fields filled during onCreate, so any method that
 * reads them relies on onCreate having run its setup calls first.
 */
class PaymentActivity : AppCompatActivity() {
    var nameOnCard: EditText? = null
    var cardForm: CardForm? = null
    var priceTextView: TextView? = null
    var textViewServiceDesc: TextView? = null
    /**
     * Holds the price as a whole-number string, because applyPromoCode calls toInt on it; it is
     * rewritten when a promo code applies and is the amount sent to the charge and completion
     * requests.
     */
    var service_fees: String? = ""
    /**
     * Copy of the fee taken before any discount, so removePromoCode can restore the price without
     * asking the server again.
     */
    var service_fees_original: String? = ""
    /**
     * "2" selects the chat-credit flow in every branch that checks it, and "1" only changes the
     * price label; any other value follows the non-chat completion path.
     */
    var service_type: String? = ""
    var service_name: String? = ""
    var app_id: String? = ""
    var doc_id: String? = ""
    var pd: ProgressDialog? = null
    var noInternetDialog: NoInternetDialog? = null
    /**
     * Read from the "extendCall" extra; showAlert checks it, but both of its branches set the same
     * result and finish.
     */
    var extendCall: Boolean = false
    var editTextPromoCode: EditText? = null
    var applyPromo: Button? = null
    /**
     * Result of the latest promo lookup: the first returned code whose status is "1", or null when
     * none qualified.
     */
    var promoCode: PromoCodeApiResponse? = null
    /**
     * The code whose discount is currently in the price; editPromoCodeStatus reports on this one,
     * and removePromoCode clears it.
     */
    var promoCodeApplied: PromoCodeApiResponse? = null
    /**
     * Submit button; the promo field hides it while its text changes and shows it again on Apply,
     * on Remove or when Done is pressed on an empty field.
     */
    var clickButton: Button? = null
    /**
     * Remaining chat credits as the server returned them; it stays empty until fetchChatAmount
     * succeeds, and chatPaymentCompletionApi adds the purchased credits to it.
     */
    var chatRemainingCredits: String = ""
    /**
     * Summary panel that is hidden, together with the promo controls, for subscription payments.
     */
    var upperBox: ConstraintLayout? = null

    var name: String = ""

    /**
     * Setup order matters: pd must exist before fetchChatAmount's callback dismisses it, and
     * configureTextView must fill service_fees before any promo code or submit tap can read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        supportActionBar?.setTitle("Payment")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        internetHandler()
        manageProgressDialog()
        configureTextView()
        upperBox = findViewById(R.id.constraintLayout16)
        nameOnCard = findViewById(R.id.editTextName) as EditText
        cardForm = findViewById(R.id.card_form) as CardForm
        // The chained builder marks card number, expiry and CVV as required, and sends focus from
        // the card fields on to the promo code box.
        cardForm?.cardRequired(true)?.expirationRequired(true)?.cvvRequired(true)?.setNextFocusDownId(R.id.editTextPromoCode)
        cardForm?.setup(this)
        cardForm?.scanCard(this)
        // Gives the CVV keyboard a Done key so the editor-action listener below can clear focus
        // from the field.
        cardForm?.cvvEditText?.setImeOptions(EditorInfo.IME_ACTION_DONE)
        cardForm?.cvvEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                System.out.println("listner = " + "onTextChanged ")

            }

            override fun afterTextChanged(s: Editable?) {
                System.out.println("listner = " + "afterTextChanged ")
                // Unmasks the CVV after every edit, so the digits stay visible as they are typed.
                cardForm?.cvvEditText?.setMask(false)
            }
        })

        cardForm?.cvvEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId== EditorInfo.IME_ACTION_DONE) {
                    cardForm?.cvvEditText?.clearFocus()
                    System.out.println("onEditorAction = " + "onEditorAction ")
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's own
                // handling still runs after focus is cleared.
                return false
            }
        })
        cardForm?.setOnFormFieldFocusedListener(object : OnCardFormFieldFocusedListener{
            // Logs each focused card field; a focused CVV field prints the line twice because the
            // unconditional print follows the check.
            override fun onCardFormFieldFocused(field: View?) {
                if (field == cardForm?.cvvEditText) {
                    var s = "field = field $field"
                    System.out.println(s)
                }

                var s = "field = field $field"
                System.out.println(s)

            }

        })


        // The inner listener is only created, never registered
        cardForm?.setOnFormFieldFocusedListener(object : OnCardFormFieldFocusedListener{
            override fun onCardFormFieldFocused(v: View?) {
                object : OnCardFormFieldFocusedListener{
                    override fun onCardFormFieldFocused(field: View?) {
                        if (field == cardForm?.cvvEditText) {
                            var s = "field = field $field"
                            System.out.println(s)
                        }

                        var s = "field = field $field"
                        System.out.println(s)

                    }
                }
            }
        })


        // Wiring the submit button before the promo controls means clickButton is already set when
        // the promo listeners change its visibility.
        submitButtonAction()
        promoCode()
        fetchChatAmount()


        // For subscription purchases the promo controls and summary box are hidden, and the plan
        // months and type are kept for createSubscription.
        if (intent.hasExtra("subscription_payment")) {
            // The extra is cast to a nullable Boolean, and the non-null assertion on the next line
            // throws if the extra holds null.
            subscription_payment = intent.extras?.get("subscription_payment") as Boolean?
            if (subscription_payment!!) {
                applyPromo?.visibility = View.GONE
                editTextPromoCode?.visibility = View.GONE
                upperBox?.visibility = View.GONE
            }
            // Calling toString on a missing String extra gives the text "null" instead of an empty
            // string.
            subscription_months = (intent.extras?.get("subscription_months") as String?).toString()
            subscription_type = (intent.extras?.get("subscription_type") as String?).toString()

        }


    }

    /**
     * The single progress dialog shared by every request that shows a wait state; each of those
     * callbacks dismisses it on both success and failure.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    /**
     * Builds the library's no-connection dialog bound to this activity; onDestroy passes the
     * destroy call on to it.
     */
    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()

    }
    /**
     * Looks up the user's remaining chat credits by the stored user id so a later chat purchase
     * can send the new total; the reply only updates chatRemainingCredits.
     */
    fun fetchChatAmount() {
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        apiService.chat_amount_call(
            SharedPreferencesHandler.getString(
                this,
                SharedPreferencesHandler.KEY_USER_ID
            )

        ).enqueue(object :
            Callback<ChatAmountCall> {
            override fun onResponse(
                call: Call<ChatAmountCall>,
                response: Response<ChatAmountCall>
            ) {
                System.out.println(" ChatActivity Success here")
                pd?.dismiss()
                // Success means the status field inside the body equals 200; an HTTP success
                // without that body value still shows the error toast.
                if (response.body() != null && response.body()!!.status == 200) {
                    val data = response.body()!!.data
                    System.out.println(
                        "ChatActivity this data here " + data.remaining_credits + " " +
                                SharedPreferencesHandler.getString(
                                    this@PaymentActivity,SharedPreferencesHandler.KEY_USER_ID)
                    )

                    if (response.body()!!.data != null) {
                        // Keeps the credits exactly as returned; chatPaymentCompletionApi parses
                        // them with toIntOrNull when it needs the number.
                        chatRemainingCredits = response.body()!!.data.remaining_credits
                    }


                } else {
                    Toast.makeText(this@PaymentActivity, "Error occured", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onFailure(call: Call<ChatAmountCall>, t: Throwable) {
                pd?.dismiss()
                System.out.println("ChatActivity Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Wires the promo box and its Apply/Remove button, which toggles by its own label: Apply
     * starts a lookup, and any other label removes the current code.
     */
    fun promoCode() {
        editTextPromoCode = findViewById(R.id.editTextPromoCode)
        applyPromo = findViewById(R.id.buttonApply) as Button
        applyPromo?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val promoCode = editTextPromoCode?.text.toString()

                // Shows the submit button again on any tap, including an empty-field tap that only
                // produces the toast.
                clickButton?.visibility = View.VISIBLE
                if (promoCode.equals("", true)) {
                    Toast.makeText(
                        this@PaymentActivity,
                        "Please enter promo code.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The label check ignores case, so the "APPLY" text set by the failed lookup
                    // paths counts as Apply; the label switches to "Remove" before the lookup
                    // answers and is reset only if it fails.
                    if (applyPromo?.text.toString().equals("apply", true)) {
                        fetchPromoCodes(promoCode)
                        applyPromo?.setText("Remove")
                    } else {
                        applyPromo?.setText("Apply")
                        removePromoCode()
                    }
                }
            }
        })
        editTextPromoCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                System.out.println("listner = " + "onTextChanged ")
                // Hides the submit button while the code is being typed, so a half-typed code
                // cannot be paid past until it is applied or the field is cleared.
                clickButton?.visibility = View.GONE

            }

            override fun afterTextChanged(s: Editable?) {
                System.out.println("listner = " + "afterTextChanged ")

            }
        })

        editTextPromoCode?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId== EditorInfo.IME_ACTION_DONE) {
                    // Pressing Done on an empty field brings back the submit button that typing
                    // had hidden.
                    if (editTextPromoCode?.text.toString() == "") {
                        clickButton?.visibility = View.VISIBLE
                    }
                }
                return false
            }
        })
    }

    /**
     * Asks the server for the entered code for this user, then applies the first active match;
     * every failure path puts the button label back to APPLY so the next tap retries the lookup.
     */
    fun fetchPromoCodes(promo_code: String) {
        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        apiService.get_promocodes(
            promo_code, SharedPreferencesHandler.getString(
                applicationContext,
                SharedPreferencesHandler.KEY_USER_ID
            )
        )
            .enqueue(object :
                Callback<PromoCodesApi> {
                override fun onResponse(
                    call: Call<PromoCodesApi>,
                    response: Response<PromoCodesApi>
                ) {
                    System.out.println("Success here promocodes")
                    pd?.dismiss()
                    if (response.body() != null && response.body()!!.status == 200) {
                        // An empty list shows this toast, and because the loop below then finds
                        // nothing, the "not active" toast follows as well.
                        if (response.body()!!.data.size == 0) {
                            Toast.makeText(
                                this@PaymentActivity,
                                "Promo code not found",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Cleared first so that a match from an earlier lookup cannot survive a
                        // lookup that finds none.
                        promoCode = null
                        for (item in response.body()!!.data) {
                            // Only a code whose status is "1" is accepted, and break stops after
                            // the first one, so at most one discount is applied per lookup.
                            if (item.status.equals("1", true)) {
                                promoCode = item
                                applyPromoCode(item)
                                // The field is locked while a code is in effect; removePromoCode
                                // unlocks it.
                                editTextPromoCode?.isEnabled = false

                                break
                            }
                        }
                        // Reached when every returned code had a different status, or when none
                        // came back.
                        if (promoCode == null) {
                            applyPromo?.setText("APPLY")
                            Toast.makeText(
                                this@PaymentActivity,
                                "Promo code not active anymore",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        applyPromo?.setText("APPLY")
                        Toast.makeText(this@PaymentActivity, "Promo code not found", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onFailure(call: Call<PromoCodesApi>, t: Throwable) {
                    applyPromo?.setText("APPLY")
                    pd?.dismiss()
                    System.out.println("Error occureed promocodes")
                    Toast.makeText(this@PaymentActivity, "Error occured", Toast.LENGTH_SHORT)
                        .show()
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Discounts service_fees in place: type "1" subtracts a fixed amount, and type "2" subtracts a
     * percentage using integer arithmetic. Both the fee and the code amount must be whole-number
     * strings, or toInt throws.
     */
    fun applyPromoCode(promoCodeApplied: PromoCodeApiResponse) {
        var fees = service_fees?.toInt()
        if (promoCodeApplied.type_of_code == "1") {
            // Fixed Price
            if (fees != null) {
                fees = fees - promoCodeApplied.amount.toInt()
            }
        } else if (promoCodeApplied.type_of_code == "2") {
            //in percentage
            val percentage = promoCodeApplied.amount.toInt()
            if (fees != null) {
                // Integer division drops the fraction: a fee of 50 with a 15 percent code gives 50
                // * 15 / 100 = 7, leaving 43.
                fees = fees - (fees * percentage / 100)
            }
        }
        if (fees != null) {
            // A discount that reaches or passes the fee, for example 50 - 60 = -10, sets the fee
            // to "0" and completes payment at once without a card charge.
            if (fees < 0 || fees == 0) {
                service_fees = "0"
                if (service_type.equals("2", true)) {
                    // The same service_type split as chargePayment: "2" goes to the chat
                    // completion request, and anything else goes to the appointment completion
                    // request.
                    chatPaymentCompletionApi()
                } else {
                    paymentCompletionApi()
                }
            } else {
                service_fees = "$fees"
            }
            // Recorded before editPromoCodeStatus runs, because that method sends nothing while
            // promoCodeApplied is null.
            this.promoCodeApplied = promoCodeApplied
            priceTextView?.text = "$" + service_fees + " = 15 minutes"
            // Reports status "2" for the applied code; paymentCompletionApi later reports "3" for
            // the same code.
            editPromoCodeStatus("2")
        }
    }

    /**
     * Undoes the discount locally by restoring the original fee and re-enabling the field; it
     * sends no status request to the server.
     */
    fun removePromoCode() {
        service_fees = service_fees_original
        this.promoCodeApplied = null
        priceTextView?.text = "$" + service_fees + " = 15 minutes"
        editTextPromoCode?.setText("")
        clickButton?.visibility = View.VISIBLE
        editTextPromoCode?.isEnabled = true

    }

    /**
     * Reports a status change for the applied code, together with the user id and today's date;
     * the reply is only logged, so the payment flow never waits on it.
     */
    fun editPromoCodeStatus(status: String) {
        if (promoCodeApplied == null) {
            return
        }
        System.out.println("promoCodeApplied id = " + promoCodeApplied?.code_id + " " + todayDate())
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        apiService.edit_promo_code_status(
            SharedPreferencesHandler.getString(
                applicationContext,
                SharedPreferencesHandler.KEY_USER_ID
            ),
            promoCodeApplied?.code_id, status,
            todayDate()
        )
            .enqueue(object :
                Callback<EditPromoCodeApi> {
                override fun onResponse(
                    call: Call<EditPromoCodeApi>,
                    response: Response<EditPromoCodeApi>
                ) {
                    System.out.println("Success here editPromoCodeStatus" + response.isSuccessful)
                    System.out.println("Success here editPromoCodeStatus" + response.raw().code())
                    System.out.println("Success here editPromoCodeStatus" + response.body()?.status)
                }

                override fun onFailure(call: Call<EditPromoCodeApi>, t: Throwable) {
                    System.out.println("Error occureed editPromoCodeStatus")
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Formats the current date as year-month-day with a US locale, so the digits are ASCII
     * whatever locale the device uses.
     */
    fun todayDate(): String {
        val currentTime = Calendar.getInstance()
        println("Current time => " + currentTime.getTime())
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val formattedDate = df.format(currentTime.getTime())
        System.out.println("=========> Date 2 => $formattedDate")
        return formattedDate
    }

    /**
     * Opens the profile screen with request code 1 only when the stored billing-address flag is
     * false; when the flag is already true, it does nothing.
     */
    fun configureBillingAddress() {
        //Check if user has configured address?
        //If no? then Move to Profile screen and wait for result.
        if (!SharedPreferencesHandler.getBoolean(applicationContext, SharedPreferencesHandler.KEY_BILLING_ADDRESS)) {
            val intent = Intent(applicationContext, ProfileActivity::class.java)
            intent.putExtra("from_payment_page", true)
            startActivityForResult(intent, 1)
        }

    }

    /**
     * Request code 2 only closes this screen; request code 1 means the user returned from the
     * profile screen opened by configureBillingAddress.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            finish()
        }
        // The card is charged only once the profile screen has left a billing address.
        if (requestCode == 1 && !SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_CITY).isNullOrEmpty()) {
            // Runs the same checks as the submit button, in the same order (name, card number,
            // CVV, expiry), so only the first missing field is reported.
            var cardNumber = cardForm?.getCardNumber()
            var cvv = cardForm?.getCvv()
            var expDate = cardForm?.expirationDateEditText?.text.toString()
            var name = nameOnCard?.text.toString()
            if (name.equals("", true)) {
                Toast.makeText(this, "Please enter name on  card.", Toast.LENGTH_SHORT).show()
            } else {
                if (cardNumber == null || cardNumber.equals("", true)) {
                    Toast.makeText(this, "Please enter card number.", Toast.LENGTH_SHORT).show()
                } else {
                    if (cvv == null || cvv.equals("", true)) {
                        Toast.makeText(this, "Please enter cvv.", Toast.LENGTH_SHORT).show()
                    } else {
                        if (expDate.equals("", true)) {
                            Toast.makeText(this, "Please enter expiry date.", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            // The current service_fees, so a promo discount applied before the
                            // address detour is still charged.
                            val amount = service_fees!!

                            val address =
                                SharedPreferencesHandler.getString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_ADDRESS
                                )
                            val city = SharedPreferencesHandler.getString(
                                applicationContext,
                                SharedPreferencesHandler.KEY_CITY
                            )
                            val state = SharedPreferencesHandler.getString(
                                applicationContext,
                                SharedPreferencesHandler.KEY_STATE
                            )
                            val country = SharedPreferencesHandler.getString(
                                applicationContext,
                                SharedPreferencesHandler.KEY_COUNTRY
                            )
                            val zipCode =
                                SharedPreferencesHandler.getString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_ZIPCODE
                                )
                            val mobileNumber = SharedPreferencesHandler.getString(
                                applicationContext,
                                SharedPreferencesHandler.KEY_MOBILE_NUMBER
                            )
                            val email =
                                SharedPreferencesHandler.getString(
                                    applicationContext,
                                    SharedPreferencesHandler.KEY_USER_EMAIL
                                )
                            // Subscriptions send the numeric expiry month and year from the card
                            // form, not the combined expiry text, and stop here without calling
                            // chargePayment.
                            if (subscription_payment!!) {
                                createSubscription(cardNumber, cardForm?.expirationMonth.toString(), cardForm?.expirationYear.toString(),
                                    cvv, name, name, amount, address, city, state, country, zipCode, mobileNumber, email, name, service_type!!)
                                return
                            }
                            // The name on the card is passed as first name, last name and
                            // cardholder name alike; service_type fills the description parameter.
                            chargePayment(
                                cardNumber,
                                expDate,
                                cvv,
                                name,
                                name,
                                amount,
                                address,
                                city,
                                state,
                                country,
                                zipCode,
                                mobileNumber,
                                email,
                                name,
                                service_type!!
                            )

                        }
                    }
                }
            }

        }
    }

    /**
     * Copies the intent extras into fields and sets the price label; service_fees_original is
     * taken here, before any promo code can change service_fees.
     */
    fun configureTextView() {
        priceTextView = findViewById(R.id.textViewPrice) as TextView?
        textViewServiceDesc = findViewById(R.id.textViewServiceDesc) as TextView?
        service_fees = intent.extras?.get("service_fees").toString()
        service_fees_original = service_fees
        service_type = intent.extras?.get("service_type").toString()
        service_name = intent.extras?.get("service_name").toString()
        app_id = intent.extras?.get("app_id").toString()
        doc_id = intent.extras?.get("doc_id").toString()
        if (intent.hasExtra("extendCall")) {
            extendCall = intent.extras?.get("extendCall") as Boolean
        }

        // The comparison is case-sensitive: "1" shows minutes and "2" shows credits, while any
        // other type leaves the layout's default text.
        if (service_type.equals("1", false)) {
            priceTextView?.setText("$" + service_fees + " = 15 minutes")
        }
        else if (service_type.equals("2", false)) {
            priceTextView?.setText("$" + service_fees + " = 300 credits")
            textViewServiceDesc?.setText("Your service with Drs.On Calls will cost")

        }
    }


    /**
     * Becomes true once the user confirms the non-refund alert; it is never reset, so for the life
     * of this activity later chat submissions skip the alert.
     */
    var chatFeePopup = false
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Uses result code 5, the same code the successful completion paths set, so a caller
        // cannot tell the two apart by code alone.
        setResult(5, Intent())
        super.onBackPressed()

        finish()
    }

    /**
     * Warns that chat fees are not refundable. "Make Payment." only sets chatFeePopup without
     * submitting, so the user taps submit again to pay, and "Not now." closes the screen.
     */
    fun chatFeeNotrefunded() {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("Chat fees will not be refunded, do you want to proceed to make payment?")
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, "Make Payment.",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                if (chatFeePopup == false) {
                    chatFeePopup = true
                }

            })

        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Not now.",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                finish()
            })
        alertDialog.show()
    }
    /**
     * Held as a nullable Boolean; the payment branches assert it is non-null with !!, and its
     * default is false.
     */
    var subscription_payment: Boolean? = false
    var subscription_months: String = ""
    var subscription_type: String = ""
    /**
     * On submit, a stored non-empty city leads to the card checks and payment; without one the
     * billing-address flow starts instead, and onActivityResult repeats these steps.
     */
    fun submitButtonAction() {
        clickButton = findViewById(R.id.buttonSubmit) as Button
        clickButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The empty check comes before the null check, so a null city still fails the
                // condition and is sent to configureBillingAddress.
                if (SharedPreferencesHandler.getString(
                        applicationContext,
                        SharedPreferencesHandler.KEY_CITY
                    ) != "" &&
                    SharedPreferencesHandler.getString(
                        applicationContext,
                        SharedPreferencesHandler.KEY_CITY
                    ) != null
                ) {
                    System.out.println("address value here")
                    System.out.println(
                        SharedPreferencesHandler.getString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_CITY
                        )
                    )
                    // The first chat submit only shows the non-refund alert; no payment starts
                    // until the alert is confirmed and submit is tapped again.
                    if (chatFeePopup == false && service_type.equals("2", true)) {
                        chatFeeNotrefunded()
                    } else {
                        // CardForm getters return the entered text, and the null or empty checks
                        // below reject missing values.
                        var cardNumber = cardForm?.cardNumber
                        var cvv = cardForm?.cvv
                        var expDate = cardForm?.expirationDateEditText?.text.toString()
                        var expMonth = cardForm?.expirationMonth.toString()
                        var expYear = cardForm?.expirationYear.toString()
                        var name = nameOnCard?.text.toString()
                        if (name.equals("", true)) {
                            Toast.makeText(
                                this@PaymentActivity,
                                "Please enter name on  card.",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            if (cardNumber == null || cardNumber.equals("", true)) {
                                Toast.makeText(
                                    this@PaymentActivity,
                                    "Please enter card number.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                if (cvv == null || cvv.equals("", true)) {
                                    Toast.makeText(
                                        this@PaymentActivity,
                                        "Please enter cvv.",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    if (expDate.equals("", true)) {
                                        Toast.makeText(
                                            this@PaymentActivity,
                                            "Please enter expiry date.",
                                            Toast.LENGTH_SHORT
                                        )
                                            .show()
                                    } else {
                                        val amount = service_fees!!

                                        val address =
                                            SharedPreferencesHandler.getString(
                                                applicationContext,
                                                SharedPreferencesHandler.KEY_ADDRESS
                                            )
                                        val city = SharedPreferencesHandler.getString(
                                            applicationContext,
                                            SharedPreferencesHandler.KEY_CITY
                                        )
                                        val state = SharedPreferencesHandler.getString(
                                            applicationContext,
                                            SharedPreferencesHandler.KEY_STATE
                                        )
                                        val country = SharedPreferencesHandler.getString(
                                            applicationContext,
                                            SharedPreferencesHandler.KEY_COUNTRY
                                        )
                                        val zipCode =
                                            SharedPreferencesHandler.getString(
                                                applicationContext,
                                                SharedPreferencesHandler.KEY_ZIPCODE
                                            )
                                        val mobileNumber = SharedPreferencesHandler.getString(
                                            applicationContext,
                                            SharedPreferencesHandler.KEY_MOBILE_NUMBER
                                        )
                                        val email =
                                            SharedPreferencesHandler.getString(
                                                applicationContext,
                                                SharedPreferencesHandler.KEY_USER_EMAIL
                                            )
                                        // Subscriptions pass the separate month and year, and
                                        // one-off payments pass the combined expiry text; the
                                        // amount and contact details are identical on both paths.
                                        if (subscription_payment!!) {
                                            System.out.println("expDate = expDate $expMonth expYear $expYear")
                                            createSubscription(
                                                cardNumber!!,
                                                expMonth,
                                                expYear,
                                                cvv,
                                                name,
                                                name,
                                                amount,
                                                address,
                                                city,
                                                state,
                                                country,
                                                zipCode,
                                                mobileNumber,
                                                email,
                                                name,
                                                service_type!!
                                            )
                                        }
                                        else {
                                            chargePayment(
                                                cardNumber,
                                                expDate,
                                                cvv,
                                                name,
                                                name,
                                                amount,
                                                address,
                                                city,
                                                state,
                                                country,
                                                zipCode,
                                                mobileNumber,
                                                email,
                                                name,
                                                service_type!!
                                            )
                                        }


                                    }
                                }
                            }
                        }
                    }


                } else {
                    configureBillingAddress()
                    System.out.println(
                        SharedPreferencesHandler.getString(
                            applicationContext,
                            SharedPreferencesHandler.KEY_CITY
                        )
                    )
                }
            }
        })
    }


    /**
     * Sends the plan type and months, the user id, card number, name, street, zip, expiry, amount,
     * a fixed "0.00" and the CVV. On success it stores the subscription details in preferences and
     * shows a confirmation.
     */
    fun createSubscription(
        cardNumber: String,
        expMonth: String,
        expYear: String,
        cvv: String,
        fName: String,
        lName: String,
        amount: String,
        address: String,
        city: String,
        state: String,
        country: String,
        zip: String,
        phone: String,
        email: String,
        cardHolderName: String,
        cDescription: String
    ) {
        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        apiService.create_subscription(
            subscription_type, subscription_months,
            SharedPreferencesHandler.getString(
                this,
                SharedPreferencesHandler.KEY_USER_ID
            ),
            cardNumber, fName, address, zip, expYear, expMonth,amount,"0.00",cvv
        )
            .enqueue(object :
                Callback<CreateSubscription> {
                override fun onResponse(
                    call: Call<CreateSubscription>,
                    response: Response<CreateSubscription>
                ) {
                    System.out.println("chargePayment Success here ${response.body()}")
                    pd?.dismiss()
                    // Subscription details are saved only when the body status is 200 and data is
                    // present; a 200 with null data dismisses the dialog and shows nothing.
                    if (response.body() != null && response.body()!!.status == 200) {
                        System.out.println("chargePayment this data here")
                        if (response.body()!!.data != null) {
                            // Marks the user as subscribed and caches the plan description, cost
                            // and date range from the reply, so other screens can read them
                            // without another request.
                            SharedPreferencesHandler.saveBoolean(applicationContext,SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED,true)
                            SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_SUBSCRIPTION_TYPE,response.body()!!.data.payment_desc)
                            SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_SUBSCRIPTION_COST,response.body()!!.data.total_cost)
                            SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_SUBSCRIPTION_START_DATE,response.body()!!.data.subscription_start_date)
                            SharedPreferencesHandler.saveString(applicationContext,SharedPreferencesHandler.KEY_SUBSCRIPTION_END_DATE,response.body()!!.data.subscription_end_date)
                            showSubscriptionAlert("Successfully Subscribed.")
                        }
                    } else {
                        System.out.println("this error here = " + response.message())
                        Toast.makeText(this@PaymentActivity, "Something went wrong", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onFailure(call: Call<CreateSubscription>, t: Throwable) {
                    pd?.dismiss()
                    System.out.println("Error occureed")
                    Toast.makeText(this@PaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Confirms a subscription; OK opens HomeActivity and closes this screen, so the user does not
     * return to the payment form.
     */
    private fun showSubscriptionAlert(message:String) {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Opens the home screen before finish, so the user lands there and not on the
                // screen that opened this one.
                startActivity(Intent(this,HomeActivity::class.java))
                finish()
            })
        alertDialog.show()
    }

    /**
     * Charges the card through the backend and then records completion; a fee already reduced to
     * zero skips the charge request entirely.
     */
    fun chargePayment(
        cardNumber: String,
        expDate: String,
        cvv: String,
        fName: String,
        lName: String,
        amount: String,
        address: String,
        city: String,
        state: String,
        country: String,
        zip: String,
        phone: String,
        email: String,
        cardHolderName: String,
        cDescription: String
    ) {

        // Exact string match on "0", which applyPromoCode writes when a discount covers the whole
        // fee; for example, a 100 percent code on a fee of 40 sets "0" and goes straight to
        // completion.
        if (service_fees.equals("0", true)) {
            if (service_type.equals("2", true)) {
                chatPaymentCompletionApi()
            } else {
                paymentCompletionApi()
            }
            return
        }
        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        apiService.charge_api(
            cardNumber, expDate, cvv, fName, lName, amount, address, city, state, country, zip,
            phone, email, cardHolderName, cDescription
        )
            .enqueue(object :
                Callback<ChargeApi> {
                override fun onResponse(
                    call: Call<ChargeApi>,
                    response: Response<ChargeApi>
                ) {
                    System.out.println("chargePayment Success here ${response.body()}")
                    pd?.dismiss()
                    // The completion request is sent only for a body status of 200 with data
                    // present; otherwise the card charge is not followed by a completion record.
                    if (response.body() != null && response.body()!!.status == 200) {
                        System.out.println("chargePayment this data here")
                        if (response.body()!!.data != null) {

                            if (service_type.equals("2", true)) {
                                System.out.println("chat payment completion")
                                chatPaymentCompletionApi()
                            } else {
                                paymentCompletionApi()
                            }

                        }

                    } else {
                        System.out.println("this error here = " + response.message())
                        Toast.makeText(this@PaymentActivity, "Something went wrong", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onFailure(call: Call<ChargeApi>, t: Throwable) {
                    pd?.dismiss()
                    System.out.println("Error occureed")
                    Toast.makeText(this@PaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Records a chat purchase of 300 credits, sending the purchased amount, the new credit total
     * and the fee paid; on a 200 status it returns result 5 and closes.
     */
    fun chatPaymentCompletionApi() {
        System.out.println("service fees = "+service_fees)

        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        // Chat payment is offered at zero credits, so credits not fetched yet count as zero.
        var currentCredits = chatRemainingCredits.toIntOrNull() ?: 0
        // For example, stored credits "120" become 420, and that total is sent as a string next to
        // the purchased "300".
        currentCredits += 300
        apiService.chat_payment_completion(
            SharedPreferencesHandler.getString(
                this, SharedPreferencesHandler.KEY_USER_ID
            ),
            "300", "" + currentCredits, "Chat",
            service_fees!!,"Chat"
        )
                .enqueue(object :
                        Callback<ChatApptCall> {
                    override fun onResponse(
                            call: Call<ChatApptCall>,
                            response: Response<ChatApptCall>
                    ) {
                        System.out.println("paymentCompletionApi Success here")
                        pd?.dismiss()
                        if (response.body() != null && response.body()!!.status == 200) {
                            // Returns the same result code 5 as paymentCompletionApi's alert and
                            // onBackPressed, then closes without showing a confirmation.
                            setResult(5)
                            finish()
                        } else {
                            Toast.makeText(this@PaymentActivity, "Error occured", Toast.LENGTH_SHORT)
                                    .show()
                        }
                    }

                    override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {
                        pd?.dismiss()
                        System.out.println("Error occureed here " + t.message)
                        Toast.makeText(this@PaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        Log.e(ContentValues.TAG, t.toString())
                    }
                })
    }

    /**
     * Records an appointment payment for the app_id and doc_id from the intent, with the service
     * details, the user id and the fee that was charged (after any discount).
     */
    fun paymentCompletionApi() {
        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        apiService.payment_completion_api(
            app_id, doc_id, SharedPreferencesHandler.getString(
                applicationContext,
                SharedPreferencesHandler.KEY_USER_ID
            ),
            service_type, service_name, service_fees, "Payment complete."
        )
            .enqueue(object :
                Callback<PaymentCompletionApi> {
                override fun onResponse(
                    call: Call<PaymentCompletionApi>,
                    response: Response<PaymentCompletionApi>
                ) {
                    System.out.println("paymentCompletionApi Success here")
                    pd?.dismiss()
                    if (response.body() != null && response.body()!!.status == 200) {
                        System.out.println("moveToCallScreen this data here")
                        // Reports status "3" for the applied promo code; with no code applied,
                        // editPromoCodeStatus returns without a request.
                        editPromoCodeStatus("3")
                        moveToCallScreen()
                    } else {
                        Toast.makeText(this@PaymentActivity, "Error occured", Toast.LENGTH_SHORT)
                            .show()                    }
                }

                override fun onFailure(call: Call<PaymentCompletionApi>, t: Throwable) {
                    pd?.dismiss()
                    System.out.println("Error occureed")
                    Toast.makeText(this@PaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Despite its name, it only shows the success alert; closing that alert is what ends this
     * screen.
     */
    fun moveToCallScreen() {
        showAlert("Payment successful.", true)
    }

    /**
     * Skips the dialog when the activity is already finishing, because showing a dialog on a
     * closing activity can fail once its window goes away.
     */
    private fun showAlert(alert: String, dismiss: Boolean) {
        if (isFinishing) {
            return
        }
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(alert)
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, "Close",
            DialogInterface.OnClickListener { di, which ->
                di.dismiss()
                // With dismiss true, closing the alert sets result 5 and finishes; the extendCall
                // branches do the same thing.
                if (dismiss) {
                    if (extendCall==true) {
                        setResult(5)
                        finish()
                    } else {
                        setResult(5)
                        finish()
                    }
                }
            })
        alertDialog.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Passes the destroy on to the no-connection dialog built in internetHandler, so it is
        // cleaned up along with the activity.
        noInternetDialog?.onDestroy()
    }
}

/*
 * Sells a doctor appointment or a block of chat credits through the PayUmoney SDK and reports the
 * outcome to the backend. The screen reads the fee, service type, ids and currency from the
 * launching Intent and shows the price. It lets the user apply a promo code that lowers
 * service_fees. On submit it either completes a zero-cost order directly, or asks the server for a
 * payment hash and then launches the PayUmoney flow, whose result returns in onActivityResult. The
 * async Retrofit callbacks share state through mutable fields (service_fees, applied_promo_code,
 * promoCodeApplied, payuHashApi), so fetchHash must succeed before startPayuFlow reads
 * payuHashApi.data.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.annotation.SuppressLint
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
import com.payumoney.core.PayUmoneySdkInitializer
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random
import java.util.Locale
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.PaymentCompletionApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCall
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCallResponse
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall
import zenvotec.drsoncall.com.drsoncalls.Apis.PayuHashApi.PayuHashApi
import zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes.EditPromoCodeApi
import zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes.PromoCodeApiResponse
import zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes.PromoCodesApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class PayuPaymentActivity : AppCompatActivity() {
    /**
     * Filled from the server by fetchChatAmount and still "" until that response arrives;
     * chatPaymentCompletionApi adds the purchased credits to it.
     */
    var chatRemainingCredits = ""
    /**
     * Amount currently charged, kept as a string. applyPromoCode lowers it, removePromoCode
     * restores it, and the value "0" lets submit skip PayUmoney entirely.
     */
    var service_fees: String? = ""
    var service_fees_original: String? = ""
    /**
     * "1" is an appointment call and "2" is chat. Because configureTextView uses toString on a
     * nullable extra, a missing extra becomes the text "null" rather than Kotlin null.
     */
    var service_type: String? = ""
    var service_name: String? = ""
    var app_id: String? = ""
    var doc_id: String? = ""
    var currency_code: String? = ""
    var pd: ProgressDialog? = null
    /**
     * Starts as an empty instance and is replaced by the generateHash response. The completion
     * calls fall back to their own arguments or "" while its data is null.
     */
    var payuHashApi = PayuHashApi()
    var priceTextView: TextView? = null
    var textViewServiceDesc: TextView? = null
    /**
     * Sent to generateHash as the payment type; switched to "CHAT" whenever service_type is "2".
     */
    var payment_tpe = "APPOINTMENT"
    var editTextPromoCode: EditText? = null
    var applyPromo: Button? = null
    /**
     * Last entry matched by fetchPromoCodes; promoCodeApplied below is set only once
     * applyPromoCode has priced it, and only that one gates editPromoCodeStatus.
     */
    var promoCode: PromoCodeApiResponse? = null
    /**
     * code_id of the accepted promo, sent to the hash and completion APIs; "" means no promo.
     */
    var applied_promo_code = ""
    var promoCodeApplied: PromoCodeApiResponse? = null
    /**
     * Becomes true once the user accepts the non-refund warning. Until then a chat submit only
     * shows that warning, so paying takes a second tap.
     */
    var chatFeePopup = false
    var clickButton: Button? = null
    var noInternetDialog: NoInternetDialog? = null
    /**
     * When true, a successful payment closes this screen with result code 5 instead of a plain
     * finish.
     */
    var extendCall = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payu_payment)
        supportActionBar?.title = "Payment"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The progress dialog is built before any request is started, because every callback below
        // shows or dismisses pd.
        internetHandler()
        manageProgressDialog()
        // The click listener reads the fields only when tapped, so wiring it before
        // configureTextView fills them does not matter.
        submitButtonAction()
        configureTextView()
        submitButtonAction()
        promoCode()
        // Runs for every service type, not only chat, so the credit balance is ready if a chat
        // payment completes.
        fetchChatAmount()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd!!.setMessage("Please wait...")
    }

    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    fun configureTextView() {
        priceTextView = findViewById(R.id.textViewPrice)
        textViewServiceDesc = findViewById(R.id.textViewServiceDesc)
        // The original fee is copied right after reading so removePromoCode can undo any discount.
        service_fees = intent.extras?.get("service_fees").toString()
        service_fees_original = service_fees
        service_type = intent.extras?.get("service_type").toString()
        service_name = intent.extras?.get("service_name").toString()
        app_id = intent.extras?.get("app_id").toString()
        doc_id = intent.extras?.get("doc_id").toString()
        if (intent.hasExtra("currency_code")) {
            currency_code = intent.extras?.get("currency_code").toString()
        }
        if (intent.hasExtra("extendCall")) {
            // The extendCall extra must be a Boolean; the cast throws ClassCastException for any
            // other type.
            extendCall = intent.extras?.get("extendCall") as Boolean
        }
        // For example, currency "INR" with fee "500" on an appointment shows "INR 500 = 15
        // minutes".
        if (service_type == "1") {
            priceTextView?.text = (currency_code?:"USD") + " " + service_fees + " = 15 minutes"
        } else if (service_type.equals("2", ignoreCase = true)) {
            priceTextView?.text = (currency_code?:"USD") + " " + service_fees + " = 300 credits"
            textViewServiceDesc?.text = "Your service with Drs.On Calls will cost"
            payment_tpe = "CHAT"
        }
    }

    fun submitButtonAction() {
        clickButton = findViewById<View>(R.id.buttonSubmit3) as Button
        clickButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Decision order: an unconfirmed chat purchase only shows the warning. Otherwise a
                // fee of "0" completes at once with empty transaction ids, and any other fee
                // starts fetchHash. A chat fee reduced to "0" by a promo therefore needs one tap
                // to confirm and a second to complete.
                if (!chatFeePopup && service_type.equals("2", ignoreCase = true)) {
                    chatFeeNotrefunded()
                } else {
                    if (service_fees.equals("0", ignoreCase = true)) {
                        if (service_type.equals("2", ignoreCase = true)) {
                            chatPaymentCompletionApi("", "")
                        } else {
                            paymentCompletionApi("", "")
                        }
                    } else {
                        fetchHash()
                    }
                }
            }
        })
    }

    /**
     * The negative button, labelled "Make Payment.", only records consent and does not start
     * payment. The positive "Not now." closes the screen.
     */
    fun chatFeeNotrefunded() {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("Chat fees will not be refunded, do you want to proceed to make payment?")
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, "Make Payment.",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                if (!chatFeePopup) {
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("MainActivity", "request code $requestCode resultcode $resultCode")
        // Only a PayUmoney result with RESULT_OK and data is handled; every other result is
        // ignored without a message.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            val transactionResponse =
                data.getParcelableExtra<TransactionResponse>(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE)!!
            println("transactionResponse = transactionResponse " + transactionResponse.message + " " + transactionResponse.payuResponse + " \n " + transactionResponse.transactionDetails)


            if (transactionResponse.payuResponse != null) {
                if (transactionResponse.transactionStatus == TransactionResponse.TransactionStatus.SUCCESSFUL) {
                    println("TransactionResponse.TransactionStatus.SUCCESSFUL " + TransactionResponse.TransactionStatus.SUCCESSFUL)
                    //Success Transaction
                    val payuResponseString = transactionResponse.payuResponse
                    // payuResponse is parsed as JSON and its "result" member is parsed again as an
                    // object. A missing key or malformed text throws JSONException, which is not
                    // caught here.
                    val payuResponse = JSONObject(payuResponseString)
                    val result = JSONObject(payuResponse["result"].toString())
                    println("payuResponse = payuResponse " + payuResponseString + " " + result["mihpayid"] + " " + result["txnid"])
                    val merchantResponse = transactionResponse.transactionDetails
                    println("merchantResponse = merchantResponse $merchantResponse")
                    // Same routing as submit: chat completes credits, and anything else completes
                    // an appointment.
                    if (service_type.equals("2", ignoreCase = true)) {
                        println("chat payment completion")
                        chatPaymentCompletionApi(result["txnid"].toString(), result["mihpayid"].toString())
                    } else {
                        paymentCompletionApi(result["txnid"].toString(), result["mihpayid"].toString())
                    }

                } else {
                    showAlert("Payment failed.",false)
                }
            } else {
                Log.d("", "Both objects are null!")
            }
        }
    }

    /**
     * Reports a chat purchase of a fixed 300 credits plus the new balance. For example, remaining
     * "120" gives a total of 420. The txnid from the hash response takes precedence over the
     * argument. On status 200 it finishes without the success alert that the appointment path
     * shows.
     */
    fun chatPaymentCompletionApi(txnid: String, mihpayid: String) {
        pd?.show()
        // Chat payment is offered at zero credits, so credits not fetched yet count as zero.
        val finalCredits = (chatRemainingCredits.toIntOrNull() ?: 0) + 300
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<ChatApptCall>
        call = apiInterface.chat_payment_completion_payu(
            SharedPreferencesHandler.getString(
                this@PayuPaymentActivity,
                SharedPreferencesHandler.KEY_USER_ID
            ), "300", finalCredits.toString(), "Chat", service_fees, "Chat", applied_promo_code,
            "Payment complete.", payuHashApi.data?.txnid ?: txnid, mihpayid, payuHashApi.data?.hash ?: "", "SUCCESS"
        )

        call.enqueue(object : Callback<ChatApptCall> {
            override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {
                println("paymentCompletionApi Success here")
                pd?.dismiss()
                // body() is a platform type from Retrofit, so the null check must come before
                // reading status.
                if (response.body() != null && response.body().status == 200) {
                    finish()
                } else {
                    Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed here " + t.message)
                Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Reports an appointment payment with the fee actually charged after any promo. On status 200
     * it marks the promo as used ("3"), which is a no-op when none was applied, then shows the
     * success alert.
     */
    fun paymentCompletionApi(txnid: String, mihpayid: String) {
        val hash = if (payuHashApi.data?.hash != null) payuHashApi.data!!.hash else ""
        pd?.show()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<PaymentCompletionApi>
        call = apiInterface.payment_completion_api_payu(
            app_id, doc_id,
            SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID),
            service_type, service_name, service_fees, "Payment complete.",
            applied_promo_code, txnid, mihpayid, hash, "SUCCESS"
        )


        call.enqueue(object : Callback<PaymentCompletionApi> {
            override fun onResponse(call: Call<PaymentCompletionApi>, response: Response<PaymentCompletionApi>) {
                println("paymentCompletionApi Success here $response ${response.message()}")
                pd?.dismiss()
                if (response.body() != null && response.body().status == 200) {
                    println("moveToCallScreen this data here")
                    editPromoCodeStatus("3")
                    moveToCallScreen()
                } else {
                    Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PaymentCompletionApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * The server computes the payment hash from the appointment id, user id, promo code_id, fee
     * and payment type. The amount later charged is the one this response returns.
     */
    fun fetchHash() {
        pd?.show()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<PayuHashApi>
        println("app_id = app_id $app_id applied_promo_code $applied_promo_code service_fees $service_fees payment_tpe$payment_tpe")
        call = apiInterface.generateHash(
            app_id,
            SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID),
            applied_promo_code, service_fees, payment_tpe
        )

        call.enqueue(object : Callback<PayuHashApi> {
            override fun onResponse(call: Call<PayuHashApi>, response: Response<PayuHashApi>) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null && response.body().status == 200) {
                    println("this data here")
                    // Stored before startPayuFlow, which reads every payment field from it through
                    // !!.
                    payuHashApi = response.body()
                    startPayuFlow()
                } else {
                    Toast.makeText(this@PayuPaymentActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PayuHashApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Every value given to the builder comes from payuHashApi.data, so the txnid and amount the
     * SDK sends are the ones the server hashed. Success and failure both return to the same
     * callBackUrl.
     */
    fun startPayuFlow() {
        val random = Random()
        val txnId =
            Integer.toString(random.nextInt()) + (System.currentTimeMillis() / 1000)
        val amount = Math.round(1000.0)
        (amount.toDouble() / 100).toString()
        val hash = payuHashApi.data!!.hash
        println("hash = hash " + hash + " payuHashApi.data.callBackUrl " + payuHashApi.data!!.callBackUrl)
        println("payuHashApi.data.payumobile " + payuHashApi.data?.payumobile)
        val builder = PayUmoneySdkInitializer.PaymentParam.Builder()
            .setAmount(payuHashApi.data!!.amount)
            .setTxnId(payuHashApi.data!!.txnid)
            .setPhone(payuHashApi.data!!.payumobile)
            .setProductName(payuHashApi.data!!.pinfo)
            .setFirstName(payuHashApi.data!!.fname)
            .setEmail(payuHashApi.data!!.payuEmail)
            .setsUrl(payuHashApi.data!!.callBackUrl)
            .setfUrl(payuHashApi.data!!.callBackUrl)
            .setIsDebug(false)
            .setUdf1("")
            .setUdf2("")
            .setUdf3("")
            .setUdf4("")
            .setUdf5("")
            .setKey(payuHashApi.data!!.key)
            .setMerchantId(payuHashApi.data!!.merchant_id)
        val paymentParam = builder.build()
        // The server hash is attached after build(), as a property of the built PaymentParam.
        paymentParam!!.merchantHash = hash

        // The SDK reports back through onActivityResult with REQUEST_CODE_PAYMENT.
        PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, this, R.style.AppTheme_default, true)
    }

    /**
     * Takes only the user id and keeps remaining_credits when status is 200 with data. On failure
     * nothing is stored and no toast is shown.
     */
    fun fetchChatAmount() {
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<ChatAmountCall>
        call = apiInterface.chat_amount_call(
            SharedPreferencesHandler.getString(
                this@PayuPaymentActivity,
                SharedPreferencesHandler.KEY_USER_ID
            )
        )

        call.enqueue(object : Callback<ChatAmountCall> {
            override fun onResponse(call: Call<ChatAmountCall>, response: Response<ChatAmountCall>) {
                println(" ChatActivity Success here")
                pd?.dismiss()
                if (response.body() != null && response.body().status == 200) {
                    val data: ChatAmountCallResponse? = response.body().data
                    println(
                        "ChatActivity this data here " + data?.remaining_credits + " " + SharedPreferencesHandler.getString(
                            this@PayuPaymentActivity,
                            SharedPreferencesHandler.KEY_USER_ID
                        )
                    )
                    if (response.body().data != null) chatRemainingCredits = response.body().data.remaining_credits
                } else {
                    Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ChatAmountCall>, t: Throwable) {
                pd?.dismiss()
                println("ChatActivity Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * One button toggles between applying and removing, chosen by its current label. The
     * case-insensitive "apply" check also matches the "APPLY" text that fetchPromoCodes restores
     * on failure. The label turns to "Remove" before the server answers.
     */
    fun promoCode() {
        editTextPromoCode = findViewById<View>(R.id.editTextPromoCode) as EditText?
        applyPromo = findViewById<View>(R.id.buttonApply) as Button?
        applyPromo!!.setOnClickListener(View.OnClickListener {
            val promo_code = editTextPromoCode?.text.toString()
            // Any press of Apply or Remove makes submit visible again after edits hid it.
            clickButton?.visibility = View.VISIBLE
            if (promo_code == null || promo_code.equals("", ignoreCase = true)) {
                Toast.makeText(this@PayuPaymentActivity, "Please enter promo code.", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            } else {
                if (applyPromo?.text.toString().equals("apply", ignoreCase = true)) {
                    fetchPromoCodes(promo_code)
                    applyPromo?.text = "Remove"
                } else {
                    applyPromo?.text = "Apply"
                    applied_promo_code = ""
                    removePromoCode()
                }
                return@OnClickListener
            }
        })
        editTextPromoCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                println("listner = onTextChanged ")
                // Editing the code hides submit, so the user cannot pay while a typed code has not
                // been applied or removed.
                clickButton?.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
                println("listner = afterTextChanged ")
            }
        })
        // Done on an emptied field brings submit back. Returning false keeps the keyboard's
        // default Done handling.
        editTextPromoCode?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (editTextPromoCode?.text.toString() == "") {
                    clickButton?.visibility = View.VISIBLE
                }
                return@setOnEditorActionListener false
            }
            false
        }
    }

    /**
     * Looks up the typed code for this user and applies the first entry whose status is "1" or "2"
     * (activated or applied in the legend below). Entries in any other status are skipped. An
     * empty list also falls through to the not-active branch.
     */
    fun fetchPromoCodes(promo_code: String) {
        pd?.show()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<PromoCodesApi>
        call = apiInterface.get_promocodes(
            promo_code,
            SharedPreferencesHandler.getString(
                applicationContext,
                SharedPreferencesHandler.KEY_USER_ID
            )
        )

        call.enqueue(object : Callback<PromoCodesApi> {
            override fun onResponse(call: Call<PromoCodesApi>, response: Response<PromoCodesApi>) {
                println("Success here promocodes")
                pd?.dismiss()
                if (response.body() != null && response.body().status == 200) {
                    if (response.body().data.size == 0) {
                        applied_promo_code = ""
                        Toast.makeText(this@PayuPaymentActivity, "Promo code not found", Toast.LENGTH_SHORT).show()
                    }
                    promoCode = null
                    for (promoCodeApply in response.body().data) {
                        if (promoCodeApply.status.equals("1", ignoreCase = true) || promoCodeApply.status.equals(
                                "2",
                                ignoreCase = true
                            )
                        ) {
                            promoCode = promoCodeApply
                            applyPromoCode(promoCode!!)
                            // The field is locked so the text cannot drift from the code being
                            // charged until Remove re-enables it.
                            editTextPromoCode?.isEnabled = false
                            applied_promo_code = promoCode!!.code_id
                            break
                        }
                    }
                    if (promoCode == null) {
                        applied_promo_code = ""
                        applyPromo?.text = "APPLY"
                        Toast.makeText(this@PayuPaymentActivity, "Promo code not active anymore", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    applied_promo_code = ""
                    applyPromo?.text = "APPLY"
                    Toast.makeText(this@PayuPaymentActivity, "Promo code not found", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PromoCodesApi>, t: Throwable) {
                applied_promo_code = ""
                applyPromo?.text = "APPLY"
                pd?.dismiss()
                println("Error occureed promocodes")
                Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    //0=>pending,1=>activated,2=>applied,3=>used
    fun applyPromoCode(promoCodeApplied: PromoCodeApiResponse) {
        var servicePrice: Int? = service_fees?.toInt()
        if (promoCodeApplied.type_of_code.equals("1")) {
            if (servicePrice != null) {
                servicePrice = servicePrice - promoCodeApplied.amount.toInt()
            }
        } else if (promoCodeApplied.type_of_code.equals("2")) {
            val promoPercentage: Int = promoCodeApplied.amount.toInt()
            if (servicePrice != null) {
                servicePrice = servicePrice - servicePrice * promoPercentage / 100
            }
        }
        if (servicePrice != null) {
            // A discount at or above the fee, for example flat 600 on 500, sets the fee to "0" and
            // completes the order at once without a submit tap.
            if (servicePrice <= 0 || servicePrice == 0) {
                service_fees = "0"
                //Make payment completion api here
                if (service_type.equals("2", ignoreCase = true)) {
                    chatPaymentCompletionApi("", "")
                } else {
                    paymentCompletionApi("", "")
                }
            } else {
                service_fees = servicePrice.toString()
            }
            this.promoCodeApplied = promoCodeApplied
            // This text stays only for service types other than "1" and "2"; the branches below
            // replace it.
            priceTextView?.text = "$$service_fees = 15 minutes"
            if (service_type == "1") {
                priceTextView?.text = (currency_code?:"USD") + " " + service_fees + " = 15 minutes"
            } else if (service_type.equals("2", ignoreCase = true)) {
                priceTextView?.text = (currency_code?:"USD") + " " + service_fees + " = 300 credits"
                textViewServiceDesc?.text = "Your service with Drs.On Calls will cost"
                payment_tpe = "CHAT"
            }
            // Tells the server this code is now applied ("2").
            editPromoCodeStatus("2")
        }
    }

    /**
     * Restores the original fee and clears the code locally. It makes no status call, so the
     * server keeps whatever status applyPromoCode last sent.
     */
    fun removePromoCode() {
        service_fees = service_fees_original
        promoCodeApplied = null
        if (service_type == "1") {
            priceTextView?.text = (currency_code?:"USD") + " " + service_fees + " = 15 minutes"
        } else if (service_type.equals("2", ignoreCase = true)) {
            priceTextView?.text = (currency_code?:"USD") + " " + service_fees + " = 300 credits"
            textViewServiceDesc?.text = "Your service with Drs.On Calls will cost"
            payment_tpe = "CHAT"
        }
        editTextPromoCode?.setText("")
        clickButton?.visibility = View.VISIBLE
        editTextPromoCode?.isEnabled = true
    }

    /**
     * Fire-and-forget update of the code's status with today's date. Responses are only logged,
     * and nothing happens when no code is applied.
     */
    fun editPromoCodeStatus(status: String) {
        if (promoCodeApplied == null) return
        println("promoCodeApplied id = " + promoCodeApplied?.code_id + " " + todayDate())
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<EditPromoCodeApi>
        call = apiInterface.edit_promo_code_status(
            SharedPreferencesHandler.getString(
                applicationContext,
                SharedPreferencesHandler.KEY_USER_ID
            ),
            promoCodeApplied?.code_id, status, todayDate()
        )

        call.enqueue(object : Callback<EditPromoCodeApi> {
            override fun onResponse(call: Call<EditPromoCodeApi>, response: Response<EditPromoCodeApi>) {
                println("Success here editPromoCodeStatus" + response.isSuccessful)
                println("Success here editPromoCodeStatus" + response.raw().code())
                println("Success here editPromoCodeStatus" + response.body()?.status)
            }

            override fun onFailure(call: Call<EditPromoCodeApi>, t: Throwable) {
                println("Error occureed editPromoCodeStatus")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Formats with Locale.US so the zero-padded year-month-day text uses ASCII digits whatever the
     * device locale.
     */
    fun todayDate(): String {
        val calendar = Calendar.getInstance()
        println("Current time => " + calendar.time)
        @SuppressLint("SimpleDateFormat") val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val formattedDate = df.format(calendar.time)
        println("=========> Date 2 => $formattedDate")
        return formattedDate
    }

    fun moveToCallScreen() {
        showAlert("Payment successful.",true)
    }

    private fun showAlert(alert:String, dismiss:Boolean) {
        // Skips the dialog when the activity is already closing, since showing one on a finishing
        // window can fail.
        if (isFinishing) return
        val alertDialog = AlertDialog.Builder(this)
            .create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(alert)
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, "Close"
        ) { di, i ->
            di.dismiss()
            // dismiss false (a failed payment) leaves the user on this screen to retry; true
            // closes it.
            if(dismiss) {
                if(extendCall) {
                    // Result code 5 tells the caller that an extended call was paid.
                    setResult(5)
                    finish()
                } else {
                    finish()
                }
            }
        }
        alertDialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar Up arrow behaves exactly like the back key.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the dialog created in internetHandler together with this activity.
        if (noInternetDialog != null) noInternetDialog!!.onDestroy()
    }
}

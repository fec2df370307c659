/*
 * Lets the user pick an individual or family subscription and a quarterly or annual plan, then
 * passes that plan to PaymentActivity. onCreate binds the views and listeners, then calls
 * fetchSubscriptionInfo, which loads ConciergeServiceInfo for the stored user id and fills the fee
 * label and plan list with individual prices. The family and individual buttons set
 * isIndividualSubscription and rebuild paymentPlans from the loaded data. The submit button reads
 * that flag and the spinner position to choose which tier's service id and fee go into the intent.
 * paymentPlans is shared by the spinner adapter and every handler that rewrites it, so its order
 * (placeholder, quarterly, annual) must match the position checks in submitButtonAction.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciergeServiceInfoApi.ConciergeServiceInfo
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class SubscriptionActivity : AppCompatActivity() {
    private var buttonSubmit: Button? = null
    /**
     * Shown when fetchSubscriptionInfo starts; each callback path dismisses it.
     */
    var pd: ProgressDialog?=null
    /**
     * Stays null until a successful response with data arrives. Before that, every safe-call chain
     * on it yields null, which string templates render as the text null.
     */
    var conciergeServiceInfo: ConciergeServiceInfo?=null
    /**
     * Starts true, matching the individual prices that fetchSubscriptionInfo loads. The family and
     * individual buttons change it, and only the submit handler reads it.
     */
    var isIndividualSubscription:Boolean=true
    var fifthStar: ImageView?=null
    var service_fees_textview:TextView?=null
    var checkBox:CheckBox?=null
    var timerPeriodSpiner:Spinner?=null
    /**
     * Position 0 is always the placeholder, 1 the quarterly plan and 2 the annual plan. The submit
     * handler relies on that order.
     */
    var paymentPlans:ArrayList<String> = ArrayList()
    /**
     * Call order matters. manageProgressDialog must run before fetchSubscriptionInfo because the
     * fetch calls pd?.show(). The view lookups must also finish before the network callback writes
     * to service_fees_textview.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        supportActionBar?.setTitle("Subscription")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Locks this screen to portrait orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        manageProgressDialog()
        configureTextviews()
        configureButtons()
        configureCheckbo()
        configureImageviews()
        configureSpinner()
        submitButtonAction()
        fetchSubscriptionInfo()

    }
    /**
     * Seeds three entries so that positions 1 and 2 exist before any data arrives.
     */
    fun configureSpinner(){
        timerPeriodSpiner = findViewById(R.id.spinnerTimer)
        paymentPlans.add("Select Payment Plan")
        paymentPlans.add("Quarterly Subscription (USD )")
        paymentPlans.add("Quarterly Subscription (USD )")
        // items1 is the same list object as paymentPlans, not a copy, so later clear/add calls
        // change the list this adapter holds.
        val items1 = paymentPlans
        println("items1 = $items1")
        // isEnabled returns true for every row, including the placeholder. Position 0 can
        // therefore be selected, and the submit handler has to reject it.
        val adapter: ArrayAdapter<String> = object : ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            items1
        ) {
            override fun isEnabled(position: Int): Boolean {
                return true
            }
        }
        timerPeriodSpiner?.setAdapter(adapter)
    }
    fun configureImageviews(){
        fifthStar = findViewById(R.id.imageView47)
    }
    fun configureTextviews(){
        service_fees_textview = findViewById(R.id.textView146)
    }
    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }
    fun configureCheckbo(){
        checkBox = findViewById(R.id.checkBox15)
    }
    /**
     * Binds both policy buttons to open PrivacyPolicy, underlines their labels, and sets the
     * tier-switch handlers.
     */
    fun configureButtons(){

        val familyButton = findViewById<Button>(R.id.button31)
        val individualButton = findViewById<Button>(R.id.button30)
        val privacyButton = findViewById<Button>(R.id.button33)
        val conciergeProcedure = findViewById<Button>(R.id.button34)

        privacyButton.setOnClickListener {
            val intent = Intent(this, PrivacyPolicy::class.java)
            startActivity(intent)
        }
        conciergeProcedure.setOnClickListener {
            val intent = Intent(this, PrivacyPolicy::class.java)
            startActivity(intent)
        }

        val content = SpannableString("INFORMED CONSENT POLICY")
        // The end index 23 is the exact length of "INFORMED CONSENT POLICY" (8+1+7+1+6). If the
        // text changes, this index must change too, because setSpan throws when the end is past
        // the text length.
        content.setSpan(UnderlineSpan(), 0, 23, 0)
        conciergeProcedure.setText(content)

        val content1 = SpannableString("PRIVACY POLICY")
        // Likewise, 14 is the length of "PRIVACY POLICY" (7+1+6).
        content1.setSpan(UnderlineSpan(), 0, 14, 0)
        privacyButton.setText(content1)

        // Switches to the family tier: lights the fifth star, highlights this button, clears the
        // flag, and rewrites the plan entries from the family prices. For example, family
        // quarterly data with currency_code USD and service_fees 300 gives "Quarterly Subscription
        // (USD 300)".
        familyButton.setOnClickListener {

            fifthStar?.setImageDrawable( resources.getDrawable(R.drawable.star_on))
            familyButton.setBackgroundResource(R.drawable.loginbutton)
            familyButton.setTextColor(application.resources.getColor(R.color.colorWhite))
            individualButton.setTextColor(application.resources.getColor(R.color.black))
            individualButton.setBackgroundColor(application.resources.getColor(R.color.light_gray))
            isIndividualSubscription = false

            paymentPlans.clear()
            paymentPlans.add("Select Payment Plan")
            paymentPlans.add("Quarterly Subscription ("+"${conciergeServiceInfo?.data?.family?.quarterly?.currency_code}"+" "+"${conciergeServiceInfo?.data?.family?.quarterly?.service_fees}"+")" )
            paymentPlans.add("Annually Subscription ("+"${conciergeServiceInfo?.data?.family?.annually?.currency_code}"+" "+"${conciergeServiceInfo?.data?.family?.annually?.service_fees}"+")" )

            val familySubscription = "Annually Subscription (" + "${conciergeServiceInfo?.data?.family?.annually?.currency_code} ${conciergeServiceInfo?.data?.family?.annually?.service_fees})"
            println(familySubscription)


            // The label uses the family tier's top-level currency_code and service_fees, not the
            // quarterly or annual values.
            service_fees_textview?.setText(""+"${conciergeServiceInfo?.data?.family?.currency_code}"+" "+conciergeServiceInfo?.data?.family?.service_fees)
        }
        // The mirror of the family handler. It restores the star_off image, sets the flag back to
        // true, and rebuilds the entries from the individual prices.
        individualButton.setOnClickListener {
            fifthStar?.setImageDrawable( resources.getDrawable(R.drawable.star_off))
            individualButton.setBackgroundResource(R.drawable.loginbutton)
            familyButton.setBackgroundResource(R.drawable.loginbutton)
            individualButton.setTextColor(application.resources.getColor(R.color.colorWhite))
            familyButton.setTextColor(application.resources.getColor(R.color.black))
            familyButton.setBackgroundColor(application.resources.getColor(R.color.light_gray))
            isIndividualSubscription = true

            paymentPlans.clear()
            paymentPlans.add("Select Payment Plan")
            paymentPlans.add("Quarterly Subscription ("+"${conciergeServiceInfo?.data?.individual?.quarterly?.currency_code}"+" "+"${conciergeServiceInfo?.data?.individual?.quarterly?.service_fees}"+")" )
            paymentPlans.add("Annually Subscription ("+"${conciergeServiceInfo?.data?.individual?.annually?.currency_code}"+" "+"${conciergeServiceInfo?.data?.individual?.annually?.service_fees}"+")" )

            service_fees_textview?.setText(""+"${conciergeServiceInfo?.data?.individual?.currency_code}"+" "+conciergeServiceInfo?.data?.individual?.service_fees)
        }
    }
    /**
     * Shows a modal alert with a single Ok button that only dismisses it.
     */
    private fun showAlert(message: String) {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Alert")
        dialog.setMessage(message)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
        dialog.show()
    }
    /**
     * The consent checkbox is checked first, then the placeholder selection. Only after both
     * checks pass are the tier and plan extras added. checkBox!! requires configureCheckbo to have
     * run before any click.
     */
    fun submitButtonAction(){
        buttonSubmit = findViewById(R.id.button32)
        buttonSubmit?.setOnClickListener {
            if(checkBox!!.isChecked){
                val intent = Intent(this,PaymentActivity::class.java)

                println(" timerPeriodSpiner ${timerPeriodSpiner?.selectedItem.toString()} ${timerPeriodSpiner?.selectedItemPosition}")
                if(timerPeriodSpiner?.selectedItemPosition == 0){
                    showAlert("Please select quarterly of yearly plan.")
                    return@setOnClickListener
                }
                intent.putExtra("service_name","Subscription")

                // Position 1 sends the quarterly service id and fee with subscription_months "3".
                // Position 2 sends the annual ones with "12". The month counts are passed as
                // strings, not integers.
                if(isIndividualSubscription){
                    if(timerPeriodSpiner?.selectedItemPosition == 1){
                        intent.putExtra("subscription_type","INDIVIDUAL")
                        intent.putExtra("subscription_months","3")
                        intent.putExtra("service_type",conciergeServiceInfo?.data?.individual?.quarterly?.service_id)
                        intent.putExtra("service_fees",conciergeServiceInfo?.data?.individual?.quarterly?.service_fees)

                    }else if(timerPeriodSpiner?.selectedItemPosition == 2){
                        intent.putExtra("subscription_type","INDIVIDUAL")
                        intent.putExtra("subscription_months","12")
                        intent.putExtra("service_type",conciergeServiceInfo?.data?.individual?.annually?.service_id)
                        intent.putExtra("service_fees",conciergeServiceInfo?.data?.individual?.annually?.service_fees)
                    }
                }else {
                    // Same mapping as the individual branch, but it reads the family tier and tags
                    // the intent with FAMILY.
                    if(timerPeriodSpiner?.selectedItemPosition == 1){
                        intent.putExtra("subscription_type","FAMILY")
                        intent.putExtra("subscription_months","3")
                        intent.putExtra("service_type",conciergeServiceInfo?.data?.family?.quarterly?.service_id)
                        intent.putExtra("service_fees",conciergeServiceInfo?.data?.family?.quarterly?.service_fees)

                    }else if(timerPeriodSpiner?.selectedItemPosition == 2){
                        intent.putExtra("subscription_type","FAMILY")
                        intent.putExtra("subscription_months","12")
                        intent.putExtra("service_type",conciergeServiceInfo?.data?.family?.annually?.service_id)
                        intent.putExtra("service_fees",conciergeServiceInfo?.data?.family?.annually?.service_fees)
                    }
                }
                // doc_id and app_id are sent as empty strings for subscription payments.
                intent.putExtra("doc_id","")
                intent.putExtra("app_id","")
                intent.putExtra("currency_code",conciergeServiceInfo?.data?.individual?.currency_code)
                // subscription_payment true marks this launch as a subscription purchase for
                // PaymentActivity.
                intent.putExtra("subscription_payment",true)
                // Request code 5 identifies this launch to any result handler for PaymentActivity.
                startActivityForResult(intent,5)
            }else{
                showAlert("Please click on checkbox.")
            }

        }

    }

    /**
     * Shows the progress dialog and requests ConciergeServiceInfo for the user id saved in
     * SharedPreferencesHandler. Retrofit's enqueue runs the request off the main thread and
     * delivers both callbacks on the Android main thread, so they can update views directly.
     */
    fun fetchSubscriptionInfo(){
        pd?.show()
        var apiService = ApiClient.getClient().create(ApiInterface::class.java)
        var call = apiService.get_concierge_service_info(
            SharedPreferencesHandler.getString(
                this,
                SharedPreferencesHandler.KEY_USER_ID
            )
        )

        call.enqueue(object : Callback<ConciergeServiceInfo> {
            // On a network or parse failure it only dismisses the dialog and logs.
            // conciergeServiceInfo and the plan list keep their previous contents.
            override fun onFailure(call: Call<ConciergeServiceInfo>, t: Throwable) {
                pd?.dismiss()
                println("ChatActivity Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
            override fun onResponse(
                call: Call<ConciergeServiceInfo>,
                response: Response<ConciergeServiceInfo>
            ) {
                println(" ChatActivity Success here")
                pd?.dismiss()
                // A success needs a non-null body whose status field is 200. Any other body shows
                // the error toast. A 200 body with null data changes nothing and shows no toast.
                if(response.body() != null && response.body()?.status == 200) {
                    if (response.body()?.data != null) {

                        // Stores the response so that the button and submit handlers can read
                        // prices from it later.
                        conciergeServiceInfo = response.body()
                        service_fees_textview?.setText(""+"${conciergeServiceInfo?.data?.individual?.currency_code}"+" "+conciergeServiceInfo?.data?.individual?.service_fees)

                        // Resets the entries to individual prices, matching the default value of
                        // isIndividualSubscription.
                        paymentPlans.clear()
                        paymentPlans.add("Select Payment Plan")
                        paymentPlans.add("Quarterly Subscription ("+"${conciergeServiceInfo?.data?.individual?.quarterly?.currency_code}"+" "+"${conciergeServiceInfo?.data?.individual?.quarterly?.service_fees}"+")" )
                        paymentPlans.add("Annually Subscription ("+"${conciergeServiceInfo?.data?.individual?.annually?.currency_code}"+" "+conciergeServiceInfo?.data?.individual?.annually?.service_fees+")" )

                    }
                }else{
                    Toast.makeText(this@SubscriptionActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }

            }

        })
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return  when(item.itemId){
            // The toolbar up arrow goes through the same path as the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Calls finish after the default back handling closes this screen.
     */
    override fun onBackPressed() {


        super.onBackPressed()
        finish()
    }
}

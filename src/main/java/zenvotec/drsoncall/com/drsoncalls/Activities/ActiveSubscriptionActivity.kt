/*
 * Shows the signed-in patient's concierge subscription and lets them open the add-member and
 * member-list screens. onCreate builds the progress dialog, binds the details text view and starts
 * fetchSubscriptionInfo. Its Retrofit callback fills that text once the server answers. The blur
 * and popup layouts form an overlay that the cancel button opens and a tap on the blur layer
 * closes; both listeners change the visibility of the same three views. The up arrow and the back
 * key both end the activity.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionInfoApi.SubscriptionInfoApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class ActiveSubscriptionActivity : AppCompatActivity() {
    var pd: ProgressDialog? = null
    var subscriptionDetails: TextView? = null
    /**
     * Holds the last successful response body. It is assigned only when status is 200 and data is
     * non-null, so it stays null after an error.
     */
    var conciergeServiceInfo: SubscriptionInfoApi? = null
    var blurView: ConstraintLayout? = null
    var popupview: ConstraintLayout? = null
    var viewHidden: Boolean = false

    var cancelButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_subscription)
        if (supportActionBar != null) {
            supportActionBar!!.setTitle("Active Subscription")
        }
        if (supportActionBar != null) {  //null check
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)  //Left back button
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // manageProgressDialog has to run before fetchSubscriptionInfo. pd is shown through a safe
        // call, so with pd still null the request would start with no dialog on screen.
        manageProgressDialog()
        configTextviews()
        fetchSubscriptionInfo()

        blurView = findViewById(R.id.blurView)
        popupview = findViewById(R.id.popupview)

        // Tapping the dim layer closes the overlay and brings the cancel button back. cancelButton
        // is read when the tap happens, so by then it has been bound by the lines below.
        blurView?.setOnClickListener {
            blurView?.visibility = View.GONE
            popupview?.visibility = View.GONE
            viewHidden = false
            cancelButton?.visibility = View.VISIBLE

        }
        cancelButton = findViewById<View>(R.id.button40) as Button
        // Opens the overlay and hides the cancel button itself; the blur tap above is the only
        // place that makes the button visible again.
        cancelButton?.setOnClickListener(View.OnClickListener {
            blurView?.visibility = View.VISIBLE
            popupview?.visibility = View.VISIBLE
            viewHidden = false
            cancelButton?.visibility = View.GONE
        })

        configButtons()
    }

    /**
     * Both buttons start their screen for a result with the same request code 5, so the two
     * screens share one request code.
     */
    fun configButtons() {
        var addMemberButton = findViewById<View>(R.id.button45) as Button
        addMemberButton?.setOnClickListener(View.OnClickListener {

            val intent = Intent(this, AddFamilyMemberActivity::class.java)
            startActivityForResult(intent, 5)
        })


        var membersListBtn = findViewById<View>(R.id.button46) as Button
        membersListBtn?.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, FamilyMembersListActivity::class.java)
            startActivityForResult(intent, 5)

        })


    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun configTextviews() {
        subscriptionDetails = findViewById(R.id.textView155)

    }

    /**
     * Asks the server for the subscription of the user id stored in SharedPreferencesHandler. Both
     * callbacks dismiss the dialog before anything else, so it closes on every outcome.
     */
    fun fetchSubscriptionInfo() {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call =
                apiService.get_patient_concierge_subscription_info(SharedPreferencesHandler.getString(
                        this,
                        SharedPreferencesHandler.KEY_USER_ID
                ))
        call!!.enqueue(object : Callback<SubscriptionInfoApi?> {
            override fun onResponse(
                    call: Call<SubscriptionInfoApi?>,
                    response: Response<SubscriptionInfoApi?>
            ) {
                println(" get_patient_concierge_subscription_info Success here ${response.errorBody()}")
                pd?.dismiss()
                // A null body or a status other than 200 gives the error toast. A status of 200
                // with null data shows nothing and leaves the text as laid out.
                if (response.body() != null && response.body()!!.status == 200) {
                    println(" get_patient_concierge_subscription_info Success here")
                    if (response.body()!!.data != null) {
                        println(" get_patient_concierge_subscription_info Success here")
                        conciergeServiceInfo = response.body()
                        // Only subscription_month "3" and "12" change the text; any other value
                        // leaves it as it is. The text joins payment_desc, currency_code and
                        // total_cost with spaces. For example, a total_cost of 30 with
                        // currency_code USD gives "<payment_desc> USD 30 quarterly.".
                        if ("3" == conciergeServiceInfo?.data?.subscription_month) {
                            subscriptionDetails?.let {
                                it.setText(
                                        "${conciergeServiceInfo?.data?.payment_desc} ${conciergeServiceInfo?.data?.currency_code} ${conciergeServiceInfo?.data?.total_cost} quarterly."
                                )
                            }
                        }

                        if ("12" == conciergeServiceInfo?.data?.subscription_month) {
                            subscriptionDetails?.let {
                                it.setText(
                                        "${conciergeServiceInfo?.data?.payment_desc} ${conciergeServiceInfo?.data?.currency_code} ${conciergeServiceInfo?.data?.total_cost} yearly."
                                )
                            }
                        }


                    }
                } else {
                    Toast.makeText(this@ActiveSubscriptionActivity, "Error occured", Toast.LENGTH_SHORT)
                            .show()
                }
            }

            // A network or parsing failure only hides the dialog and logs the throwable; unlike
            // the error branch above, it shows no toast.
            override fun onFailure(call: Call<SubscriptionInfoApi?>, t: Throwable) {
                pd?.dismiss()
                println("get_patient_concierge_subscription_info Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * The up arrow is handled as a back press and the event is reported as consumed; other items
     * go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }

        return true

    }

    /**
     * Runs the default back handling and then calls finish(). The up arrow also reaches this
     * through onOptionsItemSelected.
     */
    override  fun onBackPressed() {
        super.onBackPressed()
        finish()

    }
}

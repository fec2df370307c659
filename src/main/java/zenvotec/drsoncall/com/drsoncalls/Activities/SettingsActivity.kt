/*
 * Shows the settings screen, whose buttons open other screens, open the store rating page, toggle
 * push notifications and log out. Whether a user is logged in is read from the stored KEY_USER_ID,
 * where null or empty both mean logged out; hideControls and logOut use this to hide account-only
 * views. The notification toggle asks for a choice in a dialog and passes a token to
 * changeNotificationStatus, which sends it to the server through Retrofit. The shared progress
 * dialog pd must be built by manageProgressDialog before that call, since the request shows it and
 * both callbacks dismiss it.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.quickblox.users.QBUsers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class SettingsActivity : AppCompatActivity() {
    /**
     * These three fields are assigned only inside hideControls when no user is logged in, so for a
     * logged-in user they stay null.
     */
    var textView61: TextView? = null
    var imageView76: ImageView? = null
    var imageView80: ImageView? = null
    /**
     * Created once in onCreate. changeNotificationStatus shows it, and either Retrofit callback
     * dismisses it. The null guards cover any call made before onCreate has built it.
     */
    var pd: ProgressDialog? = null
    var versionTextview : TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.title = "Settings"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        versionTextview = findViewById(R.id.textView118)

        versionTextview?.text = "v1.0.1"

        // Runs before any listener can fire, so pd exists by the time a notification request is
        // sent. logOut either wires the logout button or hides it, depending on the stored user
        // id.
        manageProgressDialog()
        logOut()

        val faqBtn = findViewById<View>(R.id.buttonFAQSettings) as Button
        faqBtn?.setOnClickListener {
            var intent = Intent(this, FAQsActivity::class.java)
            startActivity(intent)
        }

        val notificationB = findViewById<View>(R.id.buttonSetting1) as Button
        notificationB?.setOnClickListener {
            turnOnOffPushNotifications()
        }

        val ratingBtn = findViewById<View>(R.id.buttonSetting2) as Button
        ratingBtn?.setOnClickListener {
            openRateUs()
        }

        val addMedication = findViewById<View>(R.id.buttonSettingMedicationReminder) as Button
        addMedication?.setOnClickListener {
            val intent = Intent(this, HealthTrackerHistory::class.java)
            intent.putExtra("hideDetails", true)
            // Starts the screen for a result with request code 1 and puts the boolean extra
            // hideDetails=true on the intent.
            startActivityForResult(intent, 1)
        }

        val privacyButton = findViewById<View>(R.id.buttonPrivacyPolicy) as Button
        privacyButton?.setOnClickListener {
                var intent = Intent(this, PrivacyPolicy::class.java)
                startActivity(intent)
        }

        val favBtn = findViewById<View>(R.id.button37) as Button
        favBtn?.setOnClickListener {
                var intent = Intent(this, DoctorFav::class.java)
                startActivity(intent)
        }

        // Runs after the click listeners are attached. For a logged-out user, button37 and
        // buttonSetting1 keep their listeners but are hidden, so they cannot be tapped.
        hideControls()
    }

    // Without a logged-in user, hide the account-only controls
    fun hideControls(){
        // Null and "" both count as logged out. After logOut saves "" as the id, this test is true
        // and all eight views below are set to GONE, which also removes the space they took in the
        // layout.
        if (SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID) == null || SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID) == ""){
            imageView76 = findViewById<View>(R.id.imageView76) as ImageView
            imageView76?.visibility = View.GONE
            textView61 = findViewById<View>(R.id.textView61) as TextView
            textView61?.visibility = View.GONE
            imageView80 = findViewById<View>(R.id.imageView80) as ImageView
            imageView80?.visibility = View.GONE

            val textView145 = findViewById<View>(R.id.textView145) as TextView
            val imageView48 = findViewById<View>(R.id.imageView48) as ImageView
            val imageView97 = findViewById<View>(R.id.imageView97) as ImageView
            imageView48?.visibility = View.GONE
            imageView97?.visibility = View.GONE
            textView145?.visibility = View.GONE


            val button37 = findViewById<View>(R.id.button37) as Button
            val buttonSetting1 = findViewById<View>(R.id.buttonSetting1) as Button

            button37?.visibility = View.GONE
            buttonSetting1?.visibility = View.GONE
        }
    }

    /**
     * Builds the dialog without showing it. Showing and dismissing are left to
     * changeNotificationStatus and its callbacks.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...");
    }

    fun openRateUs(){
        // The market: scheme is handled by an installed store app. If nothing handles it,
        // startActivity throws ActivityNotFoundException and the catch below opens the same
        // package page as a web URL.
        val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET or
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + applicationContext.packageName)))
        }
    }

    fun turnOnOffPushNotifications(){

        // The negative button sends a fixed token and the positive button sends the device token
        // stored under DEVICE_TOKEN. Each choice goes through the same server call, and the dialog
        // closes after the request is queued.
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("Turn notification on or off.")
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Turn Off", DialogInterface.OnClickListener { dialog, which ->
            // A dummy token in place of the device token turns notifications off
            changeNotificationStatus("12321")
            dialog.dismiss()
        })

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Turn On", DialogInterface.OnClickListener { dialog, which ->
            changeNotificationStatus(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.DEVICE_TOKEN))
            dialog.dismiss()
        })

        alertDialog.show()

    }

    /**
     * Shows pd, builds the API service from ApiClient, and queues update_device_token with the
     * stored user id and the given token. The call is asynchronous, so this method returns at
     * once, and the result is handled only in the callbacks.
     */
    fun changeNotificationStatus(deviceToken: String){
        if (pd != null){
            pd?.show()
        }

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val profile = apiService.update_device_token(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID), deviceToken)

        profile.enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {
                System.out.println("Success here")
                System.out.println("Success execute")

                if (pd != null){
                    pd?.dismiss()
                }
                // Success needs both a parsed body and a status field of 200. For example, an HTTP
                // 200 whose body has status 500 still shows the error toast. A non-2xx HTTP reply
                // gives a null body in Retrofit and also lands in the else branch.
                if (response.body() != null && response.body().status == 200){

                    System.out.println("this data here")

                    var profile  = response.body().data
                }else{
                    Toast.makeText(this@SettingsActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            // Called when the request could not complete, for example on a network or parsing
            // failure. The spinner is closed, a toast is shown and the throwable is logged.
            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                if (pd != null){
                    pd?.dismiss()
                }
                System.out.println("Error occureed")
                Toast.makeText(this@SettingsActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    private fun showAlert() {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("Coming soon.")
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })

        alertDialog.show()
    }

    /**
     * For a logged-out user the button is hidden and no listener is set. Otherwise the listener
     * clears the session, so a second login must store a new user id.
     */
    fun logOut(){
        val buttonLogOut = findViewById<View>(R.id.buttonLogOut) as Button
        if (SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID) == null || SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID) == ""){
            buttonLogOut.visibility = View.GONE
        }else{
            buttonLogOut?.setOnClickListener {
                // The chat session is signed out first, then the stored user id and the two local
                // flags are cleared before LoginActivity opens.
                quickBloxSignOut()
                SharedPreferencesHandler.saveString(this, SharedPreferencesHandler.KEY_USER_ID, "")
                SharedPreferencesHandler.saveBoolean(this, SharedPreferencesHandler.KEY_SHOW_YOUTUBE_VIDEO,false)
                SharedPreferencesHandler.saveBoolean(this, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED,false)
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("finish", true)
                // With CLEAR_TOP, if LoginActivity is already in the back stack, every activity
                // above it is closed. finish() then removes this screen as well.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        }

    }

    fun quickBloxSignOut(){
        QBUsers.signOut()
    }

    /**
     * Routes the action-bar up arrow through onBackPressed, so both paths close the screen the
     * same way. Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * super.onBackPressed already finishes a normal activity, and the explicit finish() makes sure
     * this screen does not stay in the stack.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


}

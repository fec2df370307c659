/*
 * Shows one appointment. The header fields come from intent extras, and the clinical fields come
 * from a network lookup keyed by app_id. onCreate copies the extras into status, app_id and reason
 * before manageButtons and fetchAppDetails use them. Cancel sends a status-change request and
 * closes the screen on success, while reschedule passes app_id and reason to another screen.
 * fetchAppDetails stores a progress dialog in pd, and cancelAppointment shows that same dialog
 * again.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.ContentValues.TAG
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetailsApi.AppointmentDetailsApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ChangeAppointmentStatus.ChangeAppointmentStatus
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class AppointmentDetailsActivity : AppCompatActivity() {
    var doctorNameAppDetails: TextView? = null
    var dateAppDetails: TextView? = null
    var timeAppDetails: TextView? = null
    var reasonAppDetails: TextView? = null
    var descriptionAppDetails: TextView? = null
    var statusAppDetails: TextView? = null
    var drugAllergies: TextView? = null
    var foodAllergies: TextView? = null
    var listOfMedications: TextView? = null
    var complaints: TextView? = null
    var temperature: TextView? = null
    var alcohol: TextView? = null
    var bloodGlucoseMeter: TextView? = null
    var pulseoxiMeter: TextView? = null
    var bloodPressure: TextView? = null
    var smoke: TextView? = null
    var pd: ProgressDialog? = null
    var noInternetDialog: NoInternetDialog? = null
    var buttonReschedule: Button? = null
    var buttonCancel: Button? = null
    /**
     * Holds the id used by both the details lookup and the status change, so it must be set in
     * onCreate before either runs.
     */
    var app_id: String = ""
    var status: String = ""
    var reason: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_details)
        supportActionBar?.title = "Appointment Details"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Builds the connectivity dialog here so onDestroy can release it.
        internetHandler()
        doctorNameAppDetails = findViewById<View>(R.id.doctorNameAppDetails) as TextView
        dateAppDetails = findViewById<View>(R.id.dateAppDetails) as TextView
        timeAppDetails = findViewById<View>(R.id.timeAppDetails) as TextView
        reasonAppDetails = findViewById<View>(R.id.reasonAppDetails) as TextView
        descriptionAppDetails = findViewById<View>(R.id.descriptionAppDetails) as TextView
        statusAppDetails = findViewById<View>(R.id.statusAppDetails) as TextView
        // The clinical fields map to generic layout ids, so this block is the only place that says
        // which text view shows which value.
        drugAllergies = findViewById<View>(R.id.textView125) as TextView
        foodAllergies = findViewById<View>(R.id.textView126) as TextView
        listOfMedications = findViewById<View>(R.id.textView128) as TextView
        complaints = findViewById<View>(R.id.textView130) as TextView
        temperature = findViewById<View>(R.id.textView131) as TextView
        alcohol = findViewById<View>(R.id.textView132) as TextView
        bloodGlucoseMeter = findViewById<View>(R.id.textView133) as TextView
        pulseoxiMeter = findViewById<View>(R.id.textView134) as TextView
        bloodPressure = findViewById<View>(R.id.textView135) as TextView
        smoke = findViewById<View>(R.id.textView136) as TextView
        doctorNameAppDetails?.setText(intent.getExtras()?.get("doctor_name")?.toString())
        dateAppDetails?.setText(intent.getExtras()?.get("date")?.toString())
        timeAppDetails?.setText(intent.getExtras()?.get("time")?.toString())
        reasonAppDetails?.setText(intent.getExtras()?.get("reason")?.toString())
        // The description is set only when the extra exists and is non-null, so otherwise the text
        // from the layout stays as it is.
        if(intent.hasExtra("description")) {
            if (intent.getExtras()?.get("description")!=null)
            descriptionAppDetails?.setText(intent.getExtras()!!.get("description").toString())

        }
        statusAppDetails?.setText(intent.extras?.get("status")?.toString())

        // status must be read before manageButtons runs, because that method decides the button
        // visibility from it.
        status = intent.extras?.get("status")?.toString() ?: ""
        // Unlike status and reason, this has no empty fallback: if the extra is missing, toString
        // on the null result gives the text "null".
        app_id = intent.extras?.get("app_id").toString()
        reason = intent.extras?.get("reason")?.toString() ?: ""
        // The buttons are wired before the lookup starts, so they work while the request is still
        // pending.
        manageButtons()
        fetchAppDetails()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd!!.setMessage("Please wait...")
    }

    fun fetchAppDetails() {
        // Creates and shows a dialog that cannot be cancelled and stores it in pd, so the
        // callbacks can dismiss it and cancelAppointment can show it again later.
        pd = ProgressDialog.show(this, "", "Please Wait", false)
        println("app_id = app_id "+app_id)
        // The request runs asynchronously, and Retrofit on Android delivers the callbacks on the
        // main thread, so the callbacks update views directly.
        ApiClient.getClient().create(ApiInterface::class.java).get_appointments_info(app_id).enqueue(object : Callback<AppointmentDetailsApi?> {
            override fun onResponse(call: Call<AppointmentDetailsApi?>, response: Response<AppointmentDetailsApi?>) {
                println("Success here")
                println("Success execute ")
                if (pd != null) pd!!.dismiss()
                val app_details = response.body()
                // Success needs both a parsed body and a status of 200 inside it; an HTTP error
                // gives a null body, which also leads to the toast.
                if (app_details != null && app_details.status == 200) {
                    println("this data here")
                    // Only the first record is shown. An empty or null list leaves the clinical
                    // fields unchanged and shows no message.
                    if (app_details.data != null && app_details.data.isNotEmpty()) {
                        drugAllergies?.setText(app_details.data.get(0).drug_allergies)
                        foodAllergies?.setText(app_details.data.get(0).food_allergies)
                        listOfMedications?.setText(app_details.data.get(0).medications)
                        complaints?.setText(app_details.data.get(0).complains_symptoms)
                        temperature?.setText(app_details.data.get(0).temperature)
                        alcohol?.setText(app_details.data.get(0).alcohol)
                        bloodGlucoseMeter?.setText(app_details.data.get(0).blood_glucose_meter)
                        println("app_details.data.appointment_detail.pulse_oximeter = "+app_details.data.get(0).pulse_oximeter)
                        pulseoxiMeter?.setText(app_details.data.get(0).pulse_oximeter)
                        bloodPressure?.setText(app_details.data.get(0).blood_pressure)
                        smoke?.setText(app_details.data.get(0).smoke)
                    }
                } else {
                    Toast.makeText(this@AppointmentDetailsActivity, "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            // Network or parsing failures end up here; the dialog is dismissed so the screen does
            // not stay blocked.
            override fun onFailure(call: Call<AppointmentDetailsApi?>?, t: Throwable?) {
                if (pd != null) pd!!.dismiss()
                println("Error occureed")
                Toast.makeText(this@AppointmentDetailsActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }
        })
    }

    /**
     * Looks up the two buttons by id and attaches their click handlers.
     */
    fun manageButtons() {
        buttonReschedule = findViewById<View>(R.id.button19) as Button
        buttonReschedule!!.setOnClickListener { rescheduleAppointment() }
        buttonCancel = findViewById<View>(R.id.button20) as Button
        buttonCancel!!.setOnClickListener { cancelAppointment() }
        println("status = status = status "+status)
        // The comparison ignores case, so "COMPLETED" hides both buttons while "Pending" keeps
        // them visible.
        if (status.equals("Completed", ignoreCase = true)) {
            buttonReschedule!!.visibility = View.GONE
            buttonCancel!!.visibility = View.GONE
        }
    }

    fun cancelAppointment() {
        // Shows the dialog created in fetchAppDetails again; the safe call skips this step if pd
        // was never set.
        pd?.show()
        // Sends the appointment id, the user id from shared preferences and the two fixed values
        // exactly as given.
        ApiClient.getClient().create(ApiInterface::class.java).change_appointment_status(app_id, SharedPreferencesHandler.getString(this,SharedPreferencesHandler.KEY_USER_ID), "3","3").enqueue(object : Callback<ChangeAppointmentStatus?> {
            override fun onResponse(call: Call<ChangeAppointmentStatus?>, response: Response<ChangeAppointmentStatus?>) {
                println("Success here")
                pd?.dismiss()

                val statusResponse: ChangeAppointmentStatus? = response.body()
                if (statusResponse!=null) {
                    // Only status 200 shows the toast and closes the screen. Any other status, or
                    // a null body, just dismisses the dialog with no message.
                    if (statusResponse!!.status == 200) {
                        Toast.makeText(applicationContext, "Successfully updated ", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

            // On failure only the log records the error; unlike the details lookup, no toast is
            // shown.
            override fun onFailure(call: Call<ChangeAppointmentStatus?>, t: Throwable) {
                if (pd != null) pd!!.dismiss()
                println("Error occureed")
                Log.e(TAG, t.toString())
            }
        })
    }

    /**
     * Opens the reschedule screen without finishing this one, so this screen stays on the back
     * stack behind it.
     */
    fun rescheduleAppointment() {
        val intent = Intent(this, RescheduleAppointmentActivity::class.java)
        intent.putExtra("app_id", app_id)
        intent.putExtra("reason", reason)
        startActivity(intent)
    }

    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    /**
     * Sends the action bar up arrow through the same path as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * After the default back handling, finish is called again to make sure this screen closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Releases the connectivity dialog built in internetHandler; the check skips this if it was
     * never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (noInternetDialog != null) noInternetDialog!!.onDestroy()
    }
}

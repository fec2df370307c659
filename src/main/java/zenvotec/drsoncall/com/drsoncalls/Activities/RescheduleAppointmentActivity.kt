/*
 * Lets a user pick a new date and time for an existing appointment, give a reason, and send the
 * change to the server. onCreate reads the appointment id and an optional reason from the intent,
 * wires the views, buttons and two picker dialogs, then starts fetchAppDetails, which loads the
 * appointment so its doctor and patient ids are available. The pickers write their choices into
 * text views. The submit button runs submitReschedule, which checks those views and the reason
 * field before rescheduleCall sends them. Both requests are asynchronous Retrofit calls that share
 * the pd progress dialog and report errors with the same toast.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.ContentValues
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import java.util.Calendar
import java.util.Locale

import retrofit2.Call

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetails.AppointmentDetails
import zenvotec.drsoncall.com.drsoncalls.Apis.RescheduleAppointmentApi.RescheduleAppointmentApi
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Acts as its own date listener, so the date dialog built in configureDatePicker reports the
 * chosen date back to onDateSet.
 */
class RescheduleAppointmentActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    var buttonAppDate: Button? = null
    var buttonAppointmentTime: Button? = null
    var buttonSubmit: Button? = null
    var editTextFollow: TextView? = null
    var editTextApptTime: TextView? = null
    var editTextReason: TextView? = null
    var pd: ProgressDialog? = null

    var datePickerDialog: DatePickerDialog? = null
    var timePickerDialog: TimePickerDialog? = null
    /**
     * Id of the appointment being changed, read from the intent and sent with both requests; it
     * stays empty when the intent has no such extra.
     */
    var app_id: String = ""
    var doctor_name: String = ""
    var date: String = ""
    var time: String = ""
    /**
     * Reason passed in by the caller; rescheduleCall sends it alongside the reason typed in
     * editTextReason, not in its place.
     */
    var reason: String = ""
    /**
     * Set only by a successful fetchAppDetails response.
     */
    var patient_id: String = ""
    var appDescription: String = ""
    var status: String = ""
    var location_id: String = ""

    /**
     * Replaced by the whole response body once fetchAppDetails succeeds; rescheduleCall reads the
     * doctor id from it.
     */
    private var app_details = AppointmentDetails()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reschedule_appointment)
        supportActionBar?.title = "Reschedule Appointment"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The extras are read before fetchAppDetails runs, since that request is keyed by app_id.
        if (intent.hasExtra("app_id")) {
            app_id = intent.getStringExtra("app_id").toString()


        }
        if (intent.hasExtra("reason")) {
            reason = intent.getStringExtra("reason").toString()


        }
        configureTextViews()
        configureButtons()
        configureDatePicker()
        configureTimePicker()
        // Runs on every creation of the activity, so a recreated activity fetches the details
        // again.
        fetchAppDetails()
    }

    /**
     * Builds the time dialog once. Each pick is written as zero-padded 24-hour text, so 9 hours
     * and 5 minutes shows as 09:05; Locale.US keeps the digits ASCII whatever the device locale.
     */
    fun configureTimePicker() {
        val c = Calendar.getInstance()
        // The dialog opens at the current hour and minute, and the final true argument makes it a
        // 24-hour picker.
        val hour: Int = c.get(Calendar.HOUR_OF_DAY)
        val minute: Int = c.get(Calendar.MINUTE)
        // on below line we are initializing our Time Picker Dialog
        timePickerDialog = TimePickerDialog(this,
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                // Display Selected time in textView
                editTextApptTime?.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute) )
            }, hour, minute, true
        )
        timePickerDialog?.setTitle("Select Time")

    }

    /**
     * Builds the date dialog once, opening on today's date.
     */
    fun configureDatePicker() {
        // Datepicker dialog

        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        // Calendar months count from 0, which onDateSet undoes with month + 1.
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)

        datePickerDialog = DatePickerDialog(this, this, mYear, mMonth, mDay)

    }

    /**
     * Looks up the three fields that the pickers fill and that submitReschedule later reads.
     */
    fun configureTextViews() {


        editTextFollow = findViewById(R.id.editTextFollow)

        editTextApptTime = findViewById(R.id.editTextApptTime)
        editTextReason = findViewById(R.id.editTextReason)
    }


    /**
     * Each click handler uses its dialog only at click time, so the pickers need to exist before
     * the first click, not before this method runs.
     */
    fun configureButtons() {
        println("configureButtons configureButtons")
        buttonAppDate = findViewById(R.id.buttonAppDate)
        buttonAppDate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                datePickerDialog?.show()
            }

        })


        buttonAppointmentTime = findViewById(R.id.buttonAppointmentTime)
        buttonAppointmentTime?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                timePickerDialog?.show()
            }

        })


        buttonSubmit = findViewById(R.id.buttonSubmit2)
        buttonSubmit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submitReschedule()
            }

        })

    }

    /**
     * Checks date, then time, then reason, and stops at the first blank one with an alert naming
     * it. Because with is inline, the return inside its block leaves submitReschedule itself, so
     * rescheduleCall runs only when all three are filled.
     */
    fun submitReschedule() {

        System.out.println("submitTreatMentNote submitTreatMentNote")
        with(editTextFollow?.text.toString()) {
            if (this.isBlank()) {
                showAlert("Please select appointment date")

                return
            }

        }
        with(editTextApptTime?.text.toString()) {
            if (this.isBlank()) {
                showAlert("Please select appointment time")

                return
            }

        }
        with(editTextReason?.text.toString()) {
            if (this.isBlank()) {
                showAlert("please provide a reason for change.")

                return
            }

        }


        rescheduleCall()


    }

    fun rescheduleCall() {
        // Without the appointment's details there is no doctor to send, so nothing is sent.
        if (app_details.data?.appointment_detail == null) {
            Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT).show()
            return
        }
        // The date text has the unpadded year-month-day form built by onDateSet.
        val next_follow_up_date = editTextFollow?.text.toString()
        val next_visit_time = editTextApptTime?.text.toString()
        val description = editTextReason?.text.toString()


        // Kept in pd so either callback can dismiss it.
        pd = ProgressDialog.show(
            this,
            "",
            "Please Wait",
            false
        )


        val api: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // Doctor id and patient_id come from the details that fetchAppDetails() loaded.
        val call: Call<RescheduleAppointmentApi> =
            api.appointment_reschedule(
                app_id,
                app_details.data.appointment_detail.doctor_id,
                patient_id,next_follow_up_date,"2",next_visit_time,description, reason,"")

        call.enqueue(object : retrofit2.Callback<RescheduleAppointmentApi> {
            override fun onResponse(
                call: Call<RescheduleAppointmentApi>,
                response: retrofit2.Response<RescheduleAppointmentApi>
            ) {
                System.out.println("Success here")
                println("Success execute")
                if (pd != null) {
                    pd!!.dismiss()
                }


                // Only a body whose status field is 200 counts as success. A 200 with no data
                // dismisses the progress dialog and shows nothing, while any other status or an
                // empty body shows the error toast.
                if (response.body()?.status == 200) {
                    println("this data here")
                    response.body()?.data?.let {
                        val alertDialog: AlertDialog =
                            AlertDialog.Builder(this@RescheduleAppointmentActivity).create()
                        alertDialog.setTitle("Alert")
                        alertDialog.setMessage("Successfulluy updated.")
                        alertDialog.setButton(
                            AlertDialog.BUTTON_NEGATIVE, "Ok"
                        ) { dialog, which ->
                            dialog.dismiss()

                            // Closing the activity after OK returns the user to the screen that
                            // opened it.
                            finish()
                        }
                        alertDialog.show()


                    }


                } else {
                    Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT)
                        .show()
                }

            }

            // Network or parsing failures land here; the progress dialog is cleared first so the
            // screen is not left waiting.
            override fun onFailure(call: Call<RescheduleAppointmentApi>, t: Throwable) {


                if (pd != null) {
                    pd!!.dismiss()
                }
                println("Error occureed")
                Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }

        })


    }


    /**
     * Loads the appointment named by app_id so that rescheduleCall has its doctor and patient ids.
     */
    fun fetchAppDetails() {
        // This replaces any dialog pd held before; each callback dismisses whichever dialog pd
        // holds when it runs.
        pd = ProgressDialog.show(
            this,
            "",
            "Please Wait",
            false
        )
        println("app_id = app_id "+app_id)
        val api: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<AppointmentDetails> =
            api.appointment_details(app_id)



        call.enqueue(object : retrofit2.Callback<AppointmentDetails> {
            override fun onResponse(
                call: Call<AppointmentDetails>,
                response: retrofit2.Response<AppointmentDetails>
            ) {
                System.out.println("Success here")
                println("Success execute ")
                if (pd != null) {
                    pd!!.dismiss()
                }


                if (response.body()?.status == 200) {
                    println("this data here")
                    // The body is stored only when it carries data; otherwise app_details keeps
                    // its earlier value and the check at the start of rescheduleCall decides
                    // whether sending goes ahead.
                    response.body()?.data?.let {
                        app_details = response.body()!!
                        // Copied out here because rescheduleCall passes this field, not
                        // app_details, as the patient id.
                        patient_id = app_details.data.appointment_detail.patient_id

                    }


                } else {
                    Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT)
                        .show()
                }

            }

            // On failure app_details is left as it was, so a later submit meets the check at the
            // start of rescheduleCall.
            override fun onFailure(call: Call<AppointmentDetails>, t: Throwable) {


                if (pd != null) {
                    pd!!.dismiss()
                }
                println("Error occureed")
                Toast.makeText(this@RescheduleAppointmentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }

        })


    }

    /**
     * Used for the validation messages; OK only closes the dialog and leaves the form as it was.
     */
    private fun showAlert(message: String) {
        val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok"
        ) { dialog, which -> dialog.dismiss() }
        alertDialog.show()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Month index 2 from the picker is shown as 3, and a day of 5 stays 5, so months and days
        // below ten appear as one digit.
        editTextFollow?.text = year.toString() + "-" + (month + 1) + "-" + dayOfMonth
    }

    /** Boilerplates  */


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate is routed to onBackPressed, so it behaves like the back
        // key.
        when (item.itemId) {
            android.R.id.home -> {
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


}

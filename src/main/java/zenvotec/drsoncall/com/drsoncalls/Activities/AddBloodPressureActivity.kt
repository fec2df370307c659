/*
 * Collects one blood pressure reading (date, time, systolic and diastolic values) and sends it to
 * the server with Retrofit. onCreate builds the no-internet and progress dialogs, looks up the
 * fields, prefills date and time with the current moment, wires the submit button and then starts
 * a highlight tour of the two reading fields. A tap on submit checks the readings, shows the
 * progress dialog and sends the call with the stored user id. The callback dismisses the dialog
 * and either closes the screen on status 200 or shows an error toast.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import co.kyash.targetinstructions.TargetInstructions
import co.kyash.targetinstructions.targets.SimpleTarget

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.AddReport.AddReportApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class AddBloodPressureActivity : AppCompatActivity() {

    /**
     * Created in manageProgressDialog during onCreate, shown once a request starts and dismissed
     * in both callbacks.
     */
    var pd: ProgressDialog? = null

    /**
     * Built against this activity and released in onDestroy.
     */
    var noInternetDialog: NoInternetDialog? = null

    /**
     * Date and time are prefilled but stay editable; whatever text they hold when submit is tapped
     * is what gets sent.
     */
    var editTextDate: EditText? = null
    var editTextTime: EditText? = null
    var editTextSystolic: EditText? = null
    var editTextDiastolic: EditText? = null

    var submitButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_blood_pressure)
        supportActionBar?.title = "Add Blood Pressure"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Both dialogs exist before the button is wired, so a tap can never reach a null progress
        // dialog by ordering alone.
        internetHandler()
        manageProgressDialog()

        editTextDate = findViewById<View>(R.id.editTextDate) as EditText?
        editTextTime = findViewById<View>(R.id.editTextTime) as EditText?

        editTextSystolic = findViewById<View>(R.id.editTextSystolic) as EditText?
        editTextDiastolic = findViewById<View>(R.id.editTextDiastolic) as EditText?

        editTextDate?.setText(todayDate())

        val date = Date()
        // Twelve-hour clock with an English AM/PM marker, for example "02:05 PM". This text is
        // sent to the server unchanged.
        val dateFormat: DateFormat = SimpleDateFormat("hh:mm aa", Locale.US)
        val dateString: String = dateFormat.format(date)
        editTextTime?.setText(dateString)

        manageButton()
        // Must run after the field lookups above, because configTutorial dereferences the two
        // reading fields with !!, which throws if either is still null.
        configTutorial()
    }


    fun configTutorial() {


        // Create each target bubble

        val firstTarget = SimpleTarget.Builder(this)
            .setTarget(editTextDiastolic!!)
            .setTitle("")
            .setHighlightRadius(100f)
            .setDescription("Please provide diastolic!")
            .build()

        // Targets take the view to highlight, a 100-pixel highlight radius and a prompt; the title
        // is left empty.
        val secondTarget = SimpleTarget.Builder(this)
            .setTarget(editTextSystolic!!)
            .setTitle("")
            .setHighlightRadius(100f)
            .setDescription("Please provide systolic!.")
            .build()

        // The list order sets the tour order: systolic is highlighted first, then diastolic.
        TargetInstructions.with(this)
            .setTargets(arrayListOf(secondTarget, firstTarget))
            .start()

    }



    fun manageProgressDialog() {
        pd = ProgressDialog(this)

        pd?.setMessage("Loading...")
    }


    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    fun manageButton() {
        submitButton = findViewById<View>(R.id.submitButton) as Button?
        submitButton?.setOnClickListener {
            addBloodPressureApi()
        }
    }

    /**
     * Returns the current date as a four-digit year, month and day joined by dashes. It is used
     * to fill the date field, which the request reads.
     */
    fun todayDate(): String {
        // Reads the device's current date in its default time zone, so near midnight the result
        // follows the local day.
        val currentDate = Calendar.getInstance()
        println("Current time => " + currentDate.time)
        val timeFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val date1 = timeFormat.format(currentDate.time)
        println("=========> Date 2 => $date1")
        return date1
    }

    fun addBloodPressureApi() {

        // Only emptiness is checked, and systolic is checked before diastolic, so with both empty
        // only the systolic alert appears.
        if (editTextSystolic?.text.toString().length == 0) {
            showAlert("Enter systolic")
            return
        }
        if (editTextDiastolic?.text.toString().length == 0) {
            showAlert("Enter diastolic")
            return
        }

        // Shown only after validation passes, so the early returns above leave no dialog open.
        pd?.show()

        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // Argument order is user id, date, time, systolic, diastolic; date is "yyyy-MM-dd" and
        // time "hh:mm aa", for example "2:05 PM" becomes "02:05 PM".
        val call = apiInterface.add_blood_pressure(
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID),
            editTextDate?.text.toString(),
            editTextTime?.text.toString(),
            editTextSystolic?.text.toString(),
            editTextDiastolic?.text.toString()
        )

        // Retrofit on Android delivers these callbacks on the main thread, so toasts and finish
        // can be called directly.
        call.enqueue(object : Callback<AddReportApi> {

            override fun onResponse(call: Call<AddReportApi>, response: Response<AddReportApi>) {

                println("Success here")

                pd?.dismiss()

                // Success needs a parsed body whose status field is 200; a null body, such as from
                // an HTTP error, or any other status falls through to the generic error toast.
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {

                        println("this data here")


                        Toast.makeText(
                            this@AddBloodPressureActivity,
                            "Data sucessfully added",
                            Toast.LENGTH_SHORT
                        ).show()

                        finish()

                        // Returning here keeps the error toast below from also appearing after a
                        // successful save.
                        return
                    }
                }

                Toast.makeText(this@AddBloodPressureActivity, "Error occured", Toast.LENGTH_SHORT)
                    .show()


            }

            // Called when no response arrives at all, such as a network or parsing failure; the
            // throwable is logged for diagnosis.
            override fun onFailure(call: Call<AddReportApi>, t: Throwable) {

                println("Error occureed")
                pd?.dismiss()

                Toast.makeText(this@AddBloodPressureActivity, "Error occured", Toast.LENGTH_SHORT)
                    .show()

                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }

    /**
     * Used for validation messages; the single Ok button only dismisses the dialog, leaving the
     * entered values in place.
     */
    private fun showAlert(message: String) {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "Ok",
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        alertDialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action-bar up arrow is treated the same as the back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the no-internet dialog together with the activity.
        noInternetDialog?.onDestroy()
    }

}

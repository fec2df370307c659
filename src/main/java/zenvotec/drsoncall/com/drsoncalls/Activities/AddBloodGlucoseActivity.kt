/*
 * Records one blood glucose reading for the signed-in user. onCreate fills the date and time
 * fields with the current moment, wires the submit button and starts a one-step tutorial that
 * highlights the glucose field. Submitting checks that a glucose value was typed, then posts user
 * id, date, time and value through Retrofit while a progress dialog shows. Success shows a toast
 * and closes the screen; an error shows a toast and keeps the form. A NoInternetDialog is created
 * in onCreate and released in onDestroy.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog

import android.app.ProgressDialog
import android.content.ContentValues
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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class AddBloodGlucoseActivity : AppCompatActivity() {

    var editTextDate: EditText? = null
    var editTextTime: EditText? = null
    var editTextBloodGlucose: EditText? = null
    var submitButton: Button? = null
    /**
     * Built in internetHandler and kept for the activity's lifetime so onDestroy can release it.
     */
    var noInternetDialog: NoInternetDialog? = null
    var pd: ProgressDialog? = null

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_blood_glucose)
        if (supportActionBar != null) {
            supportActionBar!!.setTitle("Add Blood Glucose")
        }
        if (supportActionBar != null) {  //null check
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)  //Left back button
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        manageProgressDialog()
        internetHandler()

        editTextDate = findViewById(R.id.editTextDate)
        editTextTime = findViewById(R.id.editTextTime)
        editTextBloodGlucose = findViewById(R.id.editTextBloodGlucose)


        // Both filled-in values are only defaults. The user can edit them, and addBloodGlucoseApi
        // sends whatever the fields hold.
        editTextDate?.setText(todayDate())

        val date = Date()
        // hh is the zero-padded 12-hour clock and aa the AM/PM marker, so 14:05 shows as "02:05
        // PM".
        val formatter = SimpleDateFormat("hh:mm aa", Locale.US)
        val dateString = formatter.format(date)
        editTextTime?.setText(dateString)

        manageButton()
        // configTutorial must come after the findViewById calls above. It dereferences
        // editTextBloodGlucose with !! and would throw if the field were still null.
        configTutorial()


    }


    fun configTutorial () {

        // The tutorial has a single target, the glucose field, shown with an empty title.
        val target1 = SimpleTarget.Builder(this)
                .setTarget(editTextBloodGlucose!!)
                .setTitle("")
                .setHighlightRadius(100f)
                .setDescription("Please provide purpose!.")
                .build()

        TargetInstructions.with(this)
                .setTargets(arrayListOf(target1))
                .start()

    }



    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }


    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    /**
     * The submit button only calls addBloodGlucoseApi; all checking of the input happens there.
     */
    fun manageButton() {
        submitButton = findViewById(R.id.submitButton)
        submitButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                addBloodGlucoseApi()
            }
        })
    }

    /**
     * Returns the current date as text and prints both the raw time and the formatted date to
     * standard output.
     */
    fun todayDate(): String {
        val current = Calendar.getInstance().time
        println("Current time => $current")
        // "yyyy-MM-dd" pads the month and day, for example 2024-03-07. Both formatters use
        // English digits and AM/PM and the device's time zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today_date = formatter.format(current)
        println("=========> Date 2 => $today_date")
        return today_date
    }

    fun addBloodGlucoseApi() {
        // The code checks only the length, so any entry of one or more characters, spaces
        // included, passes. On an empty field the alert shows and the method returns before the
        // dialog appears, so no request goes out.
        if (editTextBloodGlucose?.text.toString().length <= 0) {
            showAlert()
            return
        }

        pd?.show()
        // The date is the one shown in editTextDate. The time field is read as typed.
        val date = editTextDate?.text.toString()
        val time = editTextTime?.text.toString()
        val bloodGlucose = editTextBloodGlucose?.text.toString()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call =
            apiService.add_blood_glucose(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
                , date, time, bloodGlucose)
        // The response is read as ChatApptCall. Only its status field is checked here, and 200
        // counts as success.
        call!!.enqueue(object : Callback<ChatApptCall?> {
            override fun onResponse(
                call: Call<ChatApptCall?>,
                response: Response<ChatApptCall?>
            ) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null && response.body()!!.status == 200) {
                    println("this data here")

                    Toast.makeText(this@AddBloodGlucoseActivity, "Data sucessfully added", Toast.LENGTH_SHORT)
                        .show()
                    // finish() runs only on success, so after an error the form stays filled and
                    // the user can submit again.
                    finish()

                } else {
                    Toast.makeText(this@AddBloodGlucoseActivity, "Error occured", Toast.LENGTH_SHORT)
                        .show()

                }
            }

            // Shows the same toast as a rejected response; the exception text goes only to the
            // log.
            override fun onFailure(call: Call<ChatApptCall?>, t: Throwable) {
                println("Error occureed")
                pd?.dismiss()
                Toast.makeText(this@AddBloodGlucoseActivity, "Error occured", Toast.LENGTH_SHORT)
                    .show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }



    /**
     * The alert's single Ok button just dismisses it and leaves the form as it was.
     */
    private fun showAlert() {
        val alertDialog: AlertDialog? = AlertDialog.Builder(this).create()
        alertDialog?.setTitle("Alert")
        alertDialog?.setMessage("Please add blood glucose.")

        alertDialog?.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok"
        ) { dialog, which -> dialog.dismiss() }
        alertDialog?.show()
    }

    /**
     * The up arrow is treated as back and the event is consumed; other items fall through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }



    }

    override  fun onBackPressed() {
        super.onBackPressed()
        finish()

    }

    /**
     * After the default teardown, passes the activity's destruction on to the NoInternetDialog
     * built in internetHandler.
     */
    override protected fun onDestroy() {
        super.onDestroy()
        if (noInternetDialog != null) {
            noInternetDialog!!.onDestroy() //dialog instance
        }
    }
}

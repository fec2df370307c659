/*
 * Shows a form for one weight entry and sends it, with the stored user id, to the server through
 * Retrofit. onCreate builds the no-internet and progress dialogs, fills in the current date and
 * time, wires the submit button and then starts a one-step tutorial on the weight field. Pressing
 * submit runs addWeightApi. An empty weight shows an alert. Otherwise the progress dialog is shown
 * and the request is queued. Its callback hides the dialog, then closes the screen on status 200
 * or shows an error toast. onDestroy tears down the no-internet dialog.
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

import zenvotec.drsoncall.com.drsoncalls.Apis.AddReport.AddReportApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class AddWeightActivity : AppCompatActivity() {
    var editTextDate: EditText? = null
    var editTextTime: EditText? = null
    var editTextWeight: EditText? = null
    var submitButton: Button? = null
    /**
     * Created in manageProgressDialog during onCreate, so it exists before any submit. Both
     * callback paths dismiss it.
     */
    var pd: ProgressDialog? = null
    var noInternetDialog: NoInternetDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_weight)
        val actionBar = supportActionBar
        actionBar?.title = "Add Weight"
        actionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        internetHandler()
        manageProgressDialog()
        editTextDate = findViewById(R.id.editTextDate)
        editTextTime = findViewById(R.id.editTextTime)
        editTextWeight = findViewById(R.id.editTextWeight)
        editTextDate?.setText(todayDate())
        val date = Date()
        // At 14:05 this gives "02:05 PM". Locale.US keeps the AM/PM marker in English on any
        // device locale.
        val timeNow = SimpleDateFormat("hh:mm aa", Locale.US).format(date)
        editTextTime?.setText(timeNow)
        manageButton()

        // Runs after the fields are looked up, because configTutorial dereferences editTextWeight
        // with !! and would throw if it were still null.
        configTutorial()
    }

    fun configTutorial() {
        val target1 = SimpleTarget.Builder(this)
                .setTarget(editTextWeight!!)
                .setTitle("")
                .setHighlightRadius(100f)
                .setDescription("Please provide weight in lbs!")

                .build()
        // Only one target is passed, so the tutorial has exactly one step.
        TargetInstructions.with(this).setTargets(arrayListOf(target1)).start()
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
        submitButton?.setOnClickListener(View.OnClickListener { addWeightApi() })
    }

    fun todayDate(): String {
        val now = Calendar.getInstance()
        println("Current time => ${now.time}")
        // The pattern gives a four-digit year, then a zero-padded month and day, separated by
        // hyphens.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.time)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow goes through onBackPressed, so both ways out end the same way.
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

    fun addWeightApi() {
        // Only a completely empty field is rejected. Any other text, including spaces or
        // non-numbers, is sent as typed.
        if (editTextWeight?.text.toString().length == 0) {
            showAlert()
            return
        }
        pd?.show()
        // The date, time and weight are taken from the fields as displayed.
        val call: Call<AddReportApi?> = ApiClient.getClient().create(ApiInterface::class.java).add_weight(
                SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID),
                editTextDate?.text.toString(),
                editTextTime?.text.toString(),
                editTextWeight?.text.toString()
        )
        // The call runs in the background, and Retrofit delivers the callback on the Android main
        // thread. That is why the toasts and finish can run directly.
        call.enqueue(object : Callback<AddReportApi?> {
            override fun onResponse(call: Call<AddReportApi?>, response: Response<AddReportApi?>) {
                println("Success here")
                pd?.dismiss()
                // A null body, such as from a non-2xx HTTP reply, or any status other than 200
                // falls through to the error toast below. The return on success keeps that toast
                // from also showing.
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        println("this data here")
                        Toast.makeText(this@AddWeightActivity, "Successfully added", Toast.LENGTH_SHORT).show()
                        this@AddWeightActivity.finish()
                        return
                    }
                }
                Toast.makeText(this@AddWeightActivity, "Error occured", Toast.LENGTH_SHORT).show()
            }

            // Runs for network errors or a body that cannot be converted. The user sees the same
            // toast as a rejected reply, and the cause is logged.
            override fun onFailure(call: Call<AddReportApi?>, t: Throwable) {
                println("Error occureed")
                pd?.dismiss()
                Toast.makeText(this@AddWeightActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    private fun showAlert() {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("Please add weight.")
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok") { dialog, which -> dialog.dismiss() }
        alertDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (noInternetDialog != null) noInternetDialog!!.onDestroy()
    }
}

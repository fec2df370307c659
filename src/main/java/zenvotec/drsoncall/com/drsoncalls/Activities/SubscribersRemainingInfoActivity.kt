/*
 * Collects a patient's remaining medical details for a concierge appointment, checks that the
 * required ones are filled in, and sends everything to the server. onCreate reads the two
 * appointment ids from the launching Intent. It then creates the progress dialog, spinners, text
 * fields and click listener, and checkInfo needs all of these bound before it runs. checkInfo runs
 * a fixed chain of required-field checks and shows a toast for the first one that fails; when all
 * pass, it makes an asynchronous Retrofit call to concierge_update_app_info. On a successful reply
 * with data, or on back or up navigation, the activity returns result code 5 to its caller and
 * finishes.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeBookAppointment.ConciregeBookAptApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class SubscribersRemainingInfoActivity : AppCompatActivity() {
    var editTextReasonForCall: EditText? = null
    var editTextDescribeCondition: EditText? = null
    var editTextFood: EditText? = null
    var editTextDrug: EditText? = null
    var editTextComplaint: EditText? = null
    var editTextHeight: EditText? = null
    var editTextWeight: EditText? = null
    var editTextAddMedication: EditText? = null
    var editTextAddTemp: EditText? = null
    var editTextMedicalHistory: EditText? = null
    var editTextPulseOximeter: EditText? = null
    var editTextBloodPressure: EditText? = null
    var editTextBloodGlucose: EditText? = null
    var spinnerSmoke: Spinner? = null
    var spinnerDrink: Spinner? = null
    var buttonBookApp: Button? = null
    var pd: ProgressDialog? = null
    /**
     * Both ids hold an empty string until onCreate fills them from the Intent extras.
     */
    var app_id: String = ""
    var concierge_app_id: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribers_remaining_info)
        supportActionBar?.setTitle("Complete Info")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // If an extra is absent, getStringExtra returns null and Kotlin's nullable toString turns
        // it into the text "null", so these fields never hold Kotlin null.
        app_id = intent.getStringExtra("app_id").toString()
        concierge_app_id = intent.getStringExtra("concierge_app_id").toString()
        manageProgressDialog()
        configureSpinners()
        configureEditTexts()
        submitInfoButton()
    }

    /**
     * One dialog is made per activity and reused: checkInfo shows it before the request and both
     * Retrofit callbacks dismiss it.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd!!.setMessage("Please wait...")
    }

    /**
     * Each field is cast to EditText as it is looked up, so the layout ids must point at EditText
     * views.
     */
    fun configureEditTexts() {
        editTextAddTemp = findViewById<View>(R.id.editText23) as EditText
        editTextMedicalHistory = findViewById<View>(R.id.editText26) as EditText
        editTextBloodPressure = findViewById<View>(R.id.editText25) as EditText;
        editTextAddMedication = findViewById<View>(R.id.editTextAddMedication) as EditText
        editTextPulseOximeter = findViewById<View>(R.id.editTextPulseOximeter) as EditText
        editTextBloodGlucose = findViewById<View>(R.id.editTextBloodGlucose) as EditText
        editTextReasonForCall = findViewById<View>(R.id.editTextReasonForCall) as EditText
        editTextHeight = findViewById<View>(R.id.editTextHeight) as EditText
        editTextWeight = findViewById<View>(R.id.editTextWeight) as EditText
        editTextFood = findViewById<View>(R.id.editTextFood) as EditText
        editTextDrug = findViewById<View>(R.id.editTextDrug) as EditText
        editTextDescribeCondition = findViewById<View>(R.id.editTextDescribeCondition) as EditText
        editTextComplaint = findViewById<View>(R.id.editTextComplaint) as EditText
    }

    /**
     * The chosen item's text, such as "Yes" or "No", is what checkInfo sends to the server, so the
     * order of the entries sets which position means which answer.
     */
    fun configureSpinners() {
        spinnerDrink = findViewById(R.id.spinnerDrink)
        // Index 0 is a prompt, not an answer; checkInfo asks for "Yes" or "No" while it is picked.
        val items = arrayOf("Do you drink?", "Yes", "No")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items)
        spinnerDrink?.adapter = adapter
        spinnerSmoke = findViewById(R.id.spinnerSmoke)
        val items1 = arrayOf("Do you smoke?", "Yes", "No")
        val adapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items1)
        spinnerSmoke?.adapter = adapter1
    }

    /**
     * Each tap runs the whole validation again, and each tap that passes sends a new request.
     */
    fun submitInfoButton() {
        buttonBookApp = findViewById<View>(R.id.buttonBookApp) as Button
        buttonBookApp?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                checkInfo()
            }
        })
    }

    /**
     * Reading goes through safe calls followed by toString, so each local is a non-null String; a
     * field that was never bound would yield the text "null" rather than an empty string.
     */
    fun checkInfo() {
        val txtReasonForCall =
            editTextReasonForCall?.text.toString()
        val txtDES =
            editTextDescribeCondition?.text.toString()
        val txtFood =
            editTextFood?.text.toString()
        val txtDrug =
            editTextDrug?.text.toString()
        val txtWeight = editTextWeight?.text.toString()
        val txtSmoke =
            spinnerSmoke?.selectedItem.toString()
        val txtDrink =
            spinnerDrink?.selectedItem.toString()
        val heinght =
            editTextHeight?.text.toString()
        val temp = editTextAddTemp?.text.toString()
        val medcialHistory =
            editTextMedicalHistory?.text.toString()
        // The checks run in a fixed order, and only the first failure shows a toast. For example,
        // if food allergies and weight are both empty, only the food message appears. The test is
        // for an exactly empty string, so a field holding a single space passes.
        if (txtDES == null || txtDES.equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please describe condition.", Toast.LENGTH_SHORT).show()
        } else if (txtFood == null || txtFood.equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please describe food allergies if any.", Toast.LENGTH_SHORT).show()
        } else if (txtDrug == null || txtDrug.equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please describe drug allergies if any.", Toast.LENGTH_SHORT).show()
        } else if (editTextComplaint == null || editTextComplaint?.text.toString()
                .equals("", ignoreCase = true)
        ) {
            Toast.makeText(this, "Please specify any complaint/symptoms.", Toast.LENGTH_SHORT).show()
        } else if (editTextHeight == null || editTextHeight?.text.toString()
                .equals("", ignoreCase = true)
        ) {
            Toast.makeText(this, "Please specify your height.", Toast.LENGTH_SHORT).show()
        } else if (txtWeight == null || txtWeight.equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please specify your weight.", Toast.LENGTH_SHORT).show()
        } else if (editTextAddMedication == null || editTextAddMedication?.text.toString()
                .equals("", ignoreCase = true)
        ) {
            Toast.makeText(this, "Please add medication if any.", Toast.LENGTH_SHORT).show()
        } else if (temp == null || temp.equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please specify your body temperature.", Toast.LENGTH_SHORT).show()
        } else if (medcialHistory == null || medcialHistory.equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please specify your medical history.", Toast.LENGTH_SHORT).show()
        } else if (txtSmoke == null || txtSmoke.equals("", ignoreCase = true) || spinnerSmoke?.selectedItemPosition == 0) {
            Toast.makeText(this, "Please specify smoking habits.", Toast.LENGTH_SHORT).show()
        } else if (txtDrink == null || txtDrink.equals("", ignoreCase = true) || spinnerDrink?.selectedItemPosition == 0) {
            Toast.makeText(this, "Please specify drinking habits.", Toast.LENGTH_SHORT).show()
        } else {
            // This string joins the stored user id with fixed text and is used only by the println
            // below.
            val check =
                " user_id = User_id " + SharedPreferencesHandler.getString(
                    applicationContext,
                    SharedPreferencesHandler.KEY_USER_ID
                ) + " "
            // These lines write every entered value to standard output before the request is sent.
            println(check)
            println(app_id)
            println(txtDES)
            println(heinght)
            println(txtWeight)
            println(temp)
            println(txtSmoke)
            println(txtDrink)
            println(editTextAddMedication?.text.toString())
            println(txtFood)
            println(txtDrug)
            println(editTextComplaint?.text.toString())
            println(medcialHistory)
            println(editTextBloodGlucose?.text.toString())
            println(editTextPulseOximeter?.text.toString())
            println(editTextBloodPressure?.text.toString())




            // The dialog stays on screen until onResponse or onFailure dismisses it.
            pd?.show()
            val apiInterface = ApiClient.getClient().create(
                ApiInterface::class.java
            )
            // The arguments are positional, so their order must match the parameter order of
            // concierge_update_app_info. The sequence is concierge id, the user id from
            // SharedPreferencesHandler, the fixed "3", app_id, and then the medical fields in
            // order. A swap between two String arguments would still compile but would send the
            // values under the wrong names.
            apiInterface.concierge_update_app_info(
                concierge_app_id,
                SharedPreferencesHandler.getString(
                    applicationContext,
                    SharedPreferencesHandler.KEY_USER_ID
                ),
                "3", app_id, txtDES
                , heinght, txtWeight, temp, txtSmoke, txtDrink, editTextAddMedication?.text.toString(), txtFood,
                txtDrug, editTextComplaint?.text.toString(), medcialHistory, editTextBloodGlucose?.text.toString(),
                editTextPulseOximeter?.text.toString(), editTextBloodPressure?.text.toString()
            )
                .enqueue(object : Callback<ConciregeBookAptApi?> {
                    // This callback also runs for non-2xx HTTP replies, where Retrofit's body() is
                    // null. Such replies fall into the outer else branch and show "Something went
                    // wrong".
                    override fun onResponse(
                        call: Call<ConciregeBookAptApi?>,
                        response: Response<ConciregeBookAptApi?>
                    ) {
                        pd?.dismiss()
                        println("Success here BookAppointmentApi ")
                        val apiResponse = response.body()
                        if (apiResponse != null) {
                            // This compares the status field inside the response body, not the
                            // HTTP status code.
                            if (apiResponse.status == 200) {
                                println("this data here BookAppointmentApi " + apiResponse.message)
                                // When the status is 200 but data is null, the dialog closes with
                                // no toast and the activity stays open.
                                if (apiResponse.data != null) {
                                    Toast.makeText(
                                        this@SubscribersRemainingInfoActivity,
                                        apiResponse.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    val intent = Intent()
                                    // The caller receives the same code 5 here as it does when the
                                    // user backs out, so the code alone does not tell success
                                    // apart from cancelling.
                                    setResult(5, intent)
                                    finish()
                                }
                            } else {
                                Toast.makeText(
                                    this@SubscribersRemainingInfoActivity,
                                    "Something went wrong",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                this@SubscribersRemainingInfoActivity,
                                "Something went wrong",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // This runs when the request cannot complete, for example on a network error
                    // or when the reply cannot be converted. After the toast the form stays filled
                    // in, so the user can tap again.
                    override fun onFailure(call: Call<ConciregeBookAptApi?>, t: Throwable) {
                        pd?.dismiss()
                        println("Error occureed")
                        println(" error = " + t.message)
                        println(" error = " + t.localizedMessage)
                        println(t.cause?.localizedMessage)
                        println(t.printStackTrace())
                        println(call.request().url())
                        println(call.isExecuted)
                        Toast.makeText(
                            this@SubscribersRemainingInfoActivity,
                            "Error occured",
                            Toast.LENGTH_SHORT
                        ).show()
                        Log.e(TAG, t.toString())
                    }
                })
        }
    }

    /**
     * The toolbar up arrow is routed through onBackPressed, so it returns the same result code 5
     * as the system back key.
     */
    override fun onOptionsItemSelected(@NonNull item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val intent = Intent()
        // The result is set before super.onBackPressed() finishes the activity, so the calling
        // activity receives code 5 when this screen closes.
        setResult(5, intent)
        super.onBackPressed()
        finish()
    }
}

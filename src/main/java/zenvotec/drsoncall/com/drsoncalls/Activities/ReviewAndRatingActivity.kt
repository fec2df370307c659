/*
 * Collects a patient's review of one appointment and posts it to the server. onCreate reads the
 * user id from shared preferences and the doctor name and appointment id from Intent extras, then
 * sets up three yes/no switches and three rating bars. Submitting reads every control, turns the
 * ratings into strings and the switches into "Yes"/"No", and sends them with both ids through
 * submit_review_rating as an asynchronous Retrofit call. Every outcome (status 200, any other
 * status, an empty body or a network failure) ends in the same thanks dialog, which opens
 * HomeActivity and closes this screen.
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
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.github.angads25.toggle.widget.LabeledSwitch
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class ReviewAndRatingActivity : AppCompatActivity() {

    var doctor_name: TextView? = null
    var doctorName: String = ""
    var pd: ProgressDialog? = null
    var appointment_id: String = ""
    var patient_id: String = ""

    var switchconcerns: LabeledSwitch? = null
    var switchPhysical: LabeledSwitch? = null
    var switchteleconsultaion: LabeledSwitch? = null

    var comfortableRatingView: MaterialRatingBar? = null
    var convienentRatingView: MaterialRatingBar? = null
    var satisfactionRatingView: MaterialRatingBar? = null
    var editTextComment: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_and_rating)

        supportActionBar?.setTitle("Review & Rating")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        // Read once at creation, so the id sent with the review is the one stored when this screen
        // opened.
        patient_id = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)

        manageProgressDialog()

        configureSwitchs()

        configureRatingView()

        editTextComment = findViewById<View>(R.id.editTextTextPersonName) as EditText?

        doctor_name = findViewById<View>(R.id.textView171) as TextView?
        val checkIntentData = intent.hasExtra("doctorName")
        if(checkIntentData){
            // The unchecked cast requires the extra to be a String; any other type throws when the
            // screen opens.
            doctorName = intent.extras?.get("doctorName") as String
            doctor_name?.setText("To help us improve, please review your interaction with  "+doctorName)
        }else{
            doctor_name?.setText("To help us improve, please review your interaction with  Dr. Vitap")
        }
        // Without this extra, appointment_id keeps its initial value and that value is still sent
        // with the review.
        if(intent.hasExtra("appointment_id")){
            appointment_id = intent.extras?.get("appointment_id") as String
        }
        println("doctorName = doctorName " + doctorName)
        //buttonClickListerners
        submitButton()
    }

    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun configureSwitchs(){
        switchPhysical = findViewById<View>(R.id.switchPhysical) as LabeledSwitch?
        switchconcerns = findViewById<View>(R.id.switchconcerns) as LabeledSwitch?
        switchteleconsultaion = findViewById<View>(R.id.switchteleconsultaion) as LabeledSwitch?

        switchPhysical?.setLabelOn("Yes")
        switchconcerns?.setLabelOn("Yes")
        switchteleconsultaion?.setLabelOn("Yes")

        switchPhysical?.setLabelOff("No")
        switchconcerns?.setLabelOff("No")
        switchteleconsultaion?.setLabelOff("No")

        // Only the on colour is set; the off state keeps the widget's own colour.
        switchPhysical?.setColorOn(resources.getColor(R.color.green))
        switchconcerns?.setColorOn(resources.getColor(R.color.green))
        switchteleconsultaion?.setColorOn(resources.getColor(R.color.green))

    }

    fun configureRatingView(){
        comfortableRatingView = findViewById<View>(R.id.materialRatingBar2) as MaterialRatingBar?
        convienentRatingView = findViewById<View>(R.id.materialRatingBar3) as MaterialRatingBar?
        satisfactionRatingView = findViewById<View>(R.id.materialRatingBar4) as MaterialRatingBar?

        comfortableRatingView?.setRating(5f)
        convienentRatingView?.setRating(5f)
        satisfactionRatingView?.setRating(5f)
    }

    //overriding methods here
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow in the action bar is handled the same way as the system back button.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    //button click listeners
    fun submitButton(){
        (findViewById<View>(R.id.button42) as Button).setOnClickListener {
            println("changing grey cricle to blue")
            // submitReview shows the progress dialog before the request starts, and the dialog
            // stays up until a callback dismisses it.
            submitReview()
        }
    }

    private fun showFinalAlert() {
        // The Ok button is the dialog's only button; it opens HomeActivity and finishes this
        // screen, so going back from home does not return here.
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Alert")
        dialog.setMessage("Thanks for providing rating.")
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok"
        ) { _, _ ->
            startActivity(Intent(this,HomeActivity::class.java))
            finish()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showAlert() {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Alert")
        dialog.setMessage("Please provide rating.")
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok"
        ) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        dialog.show()
    }

    fun submitReview(){
        pd?.show()
        // Float.toString gives the text form of the rating, e.g. 4f becomes "4.0" and 3.5f becomes
        // "3.5".
        var  SatisfactionRatingViewValue: String = satisfactionRatingView?.rating.toString()
        var  comfortableRatingViewValue: String = comfortableRatingView?.rating.toString()
        var  convienentRatingViewValue: String = convienentRatingView?.rating.toString()

        // The !! throws if the switch was not found, so configureSwitchs must have run before any
        // submit.
        val concernedValue =  if (switchconcerns?.isOn!!) {
            "Yes"
        } else {
            "No"
        }
        val physicalValue = if (switchPhysical?.isOn!!) {
            "Yes"
        } else {
            "No"
        }
        val teleconsulationValue =if (switchteleconsultaion?.isOn!!) {
            "Yes"
        } else {
            "No"
        }
        // The comment is optional; an empty field is sent as it is, with no check.
        val comment = editTextComment?.text.toString()

        // A new service instance is built from ApiClient each time a review is submitted.
        var apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // The arguments are positional, so their order must match the submit_review_rating
        // parameters: appointment, satisfaction, comment, patient, comfort, convenience, then the
        // physical, concerns and teleconsultation answers.
        apiInterface.submit_review_rating(appointment_id, SatisfactionRatingViewValue, comment,patient_id,comfortableRatingViewValue ,
                convienentRatingViewValue, physicalValue, concernedValue, teleconsulationValue).enqueue(object : Callback<EditBasicProfile>{
            // On Android, Retrofit runs enqueue callbacks on the main thread, which is why the
            // dialogs can be shown directly from here.
            override fun onResponse(
                call: Call<EditBasicProfile>,
                response: Response<EditBasicProfile>
            ) {
                println("Success here")
                // The progress dialog is dismissed before any alert is shown, so the two never
                // appear at the same time.
                pd?.dismiss()
                var apiData  : EditBasicProfile? = null
                if (response.body() != null) {
                    apiData = response.body()
                    // Both branches show the same dialog, so the status only changes what is
                    // logged, not what the user sees.
                    if (apiData?.status == 200) {
                        println("this data here")
                        showFinalAlert()
                    } else {
                        showFinalAlert()
                    }
                }else{
                    showFinalAlert()
                }
            }

            // A failure still thanks the user, and also shows a short error toast and logs the
            // throwable.
            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                showFinalAlert()
                Toast.makeText(this@ReviewAndRatingActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })

    }

}

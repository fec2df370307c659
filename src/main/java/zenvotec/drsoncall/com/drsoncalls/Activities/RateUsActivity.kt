/*
 * Collects a 1–5 star rating and an optional comment for a doctor named in the launching intent,
 * then posts them to the server with the appointment and patient ids. onCreate reads the intent
 * extras and the stored user id, builds the progress dialog, and wires the star images and the
 * submit button. Star taps write the shared rating field and redraw the stars; the submit tap
 * reads that field and the comment box, then calls submitReview. Once the call returns, with any
 * result or a network failure, a thanks dialog appears whose OK button opens HomeActivity and
 * closes this screen.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class RateUsActivity : AppCompatActivity() {

    var textViewDrName: TextView? = null

    var doctorName: String = ""
    /**
     * Sent as the appointment id on submit; taken from the "appointment_id" extra, as
     * ReviewAndRatingActivity does.
     */
    var appointment_id: String = ""
    /**
     * Starts at 5, so a submit with no star tapped sends "5"; each star listener overwrites it
     * with that star's position, 1 to 5.
     */
    var rating: Int = 5
    /**
     * Filled from the comment box only at submit time, so edits made after the tap are not sent.
     */
    var review: String = ""
    /**
     * Read once in onCreate from SharedPreferencesHandler under KEY_USER_ID and passed unchanged
     * as the last argument of submit_rating.
     */
    var patient_id: String = ""
    var imageViewStar1: ImageView? = null
    var imageViewStar2: ImageView? = null
    var imageViewStar3: ImageView? = null
    var imageViewStar4: ImageView? = null
    var imageViewStar5: ImageView? = null
    /**
     * Created in onCreate by manageProgressDialog, shown by submitReview and dismissed in both
     * network callbacks; if it were still null, the safe calls would just skip showing it.
     */
    var pd :ProgressDialog?=null
    var editTextComment:EditText?=null
    var doctor_name:TextView?=null
    /**
     * The views must be found before configureImageViews and submitButton run, because the
     * listeners read and write these fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_us)

        supportActionBar?.setTitle("Rate Us")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        manageProgressDialog()
        patient_id = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        textViewDrName = findViewById(R.id.textViewDrName)
        editTextComment = findViewById(R.id.editTextComment)
        doctor_name = findViewById(R.id.textView19)
        // The launching intent must carry "doctorName" as a String; if the extra is missing or has
        // another type, the cast throws and the screen fails to open.
        doctorName = intent.extras?.get("doctorName") as String
        // Optional extra: without it the id stays an empty string and is sent as such.
        if (intent.hasExtra("appointment_id")) appointment_id = intent.extras?.get("appointment_id") as String
        println("doctorName = doctorName "+doctorName)
        doctor_name?.setText("Please rate your interaction with Dr. "+doctorName)
        configureImageViews()
        submitButton()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this@RateUsActivity)
        pd?.setMessage("Please wait...")
    }

    /**
     * Attaches the submit handler; nothing is sent until the button is tapped.
     */
    fun submitButton() {
        val  buttonSubmit:Button = findViewById(R.id.buttonSubmit)
        buttonSubmit.setOnClickListener({
            println("changing grey cricle to blue")
            review = editTextComment?.text.toString()
            // A rating of 0 stops the submit and shows the "Please provide rating." prompt instead
            // of calling the server.
            if(rating == 0){
                showAlert()
            return@setOnClickListener
            }
            submitReview()
        })
    }

    /**
     * Shared end point for success, server error and network failure; OK starts HomeActivity and
     * finishes this activity, so pressing back from home does not return here.
     */
    private fun showFinalAlert() {
        val dialog = AlertDialog.Builder(this@RateUsActivity).create()
        dialog.setTitle("Alert")
        dialog.setMessage("Thanks for providing rating.")
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",{ dialog, which ->
            val home_act = Intent(this, HomeActivity::class.java)
            startActivity(home_act)
            finish()
            dialog.dismiss()
        })
        dialog.show()
    }
    /**
     * Only dismisses itself, leaving the current rating and comment in place so the user can pick
     * a star and submit again.
     */
    private fun showAlert() {
        val dialog = AlertDialog.Builder(this@RateUsActivity).create()
        dialog.setTitle("Alert")
        dialog.setMessage("Please provide rating.")
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",{ dialog, which ->

            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * The progress dialog is shown before the request is queued; enqueue runs the call off the
     * main thread, and Retrofit on Android delivers the callbacks on the main thread, where the
     * dialogs and toasts are built.
     */
    fun submitReview() {
        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        // Arguments go in the order appointment id, rating as text (for example "4"), review,
        // patient id; changing this order changes which value the server receives in each slot.
        apiService.submit_rating(
            appointment_id,
            rating.toString(),
            review,
            patient_id
        ).enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(
                call: Call<EditBasicProfile>,
                response: Response<EditBasicProfile>
            ) {
                println("Success here")
                pd?.dismiss()
                // Success needs a non-null body whose status is 200; a null body or any other
                // status, such as 500, takes the else branch, which adds an error toast to the
                // same thanks dialog.
                if (response.body() != null &&  response.body()!!.status ==200) {
                    println("this data here")
                    showFinalAlert()
                }
                else{
                    showFinalAlert()

                    Toast.makeText(
                        this@RateUsActivity, "Error occured",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Covers cases with no HTTP response, such as no network; it shows the same thanks
            // dialog plus a toast and logs the throwable.
            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                showFinalAlert()

                Toast.makeText(
                    this@RateUsActivity, "Error occured",
                    Toast.LENGTH_SHORT
                ).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Looks up the five star images and gives each one a click listener; the lookups have to
     * happen first, because every listener redraws all five stars through these fields.
     */
    fun configureImageViews() {


        imageViewStar1 = findViewById(R.id.imageViewStar1)
        imageViewStar2 = findViewById(R.id.imageViewStar2)
        imageViewStar3 = findViewById(R.id.imageViewStar3)
        imageViewStar4 = findViewById(R.id.imageViewStar4)
        imageViewStar5 = findViewById(R.id.imageViewStar5)


        // Each listener fills stars 1 to n with btn_star_big_on, resets the others to btn_star,
        // and sets rating to n; for example, tapping the third star shows three filled and two
        // outlined stars and gives a rating of 3.
        imageViewStar1?.setOnClickListener({view ->
            if (view === findViewById<View>(R.id.imageViewStar1)) {
                imageViewStar1?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar2?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                imageViewStar3?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                imageViewStar4?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                imageViewStar5?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                rating = 1
            }
        })

        imageViewStar2?.setOnClickListener ({ view ->
            if (view === findViewById<View>(R.id.imageViewStar2)) {
                imageViewStar1?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar2?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar3?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                imageViewStar4?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                imageViewStar5?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                rating = 2
            }
        })

        imageViewStar3?.setOnClickListener ({ view ->
            if (view === findViewById<View>(R.id.imageViewStar3)) {
                imageViewStar1?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar2?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar3?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar4?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                imageViewStar5?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                rating = 3
            }
        })

        imageViewStar4?.setOnClickListener ({ view ->
            if (view === findViewById<View>(R.id.imageViewStar4)) {
                imageViewStar1?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar2?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar3?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar4?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar5?.setImageDrawable(getDrawable(android.R.drawable.btn_star))
                rating = 4
            }
        })

        imageViewStar5?.setOnClickListener ({ view ->
            if (view === findViewById<View>(R.id.imageViewStar5)) {
                imageViewStar1?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar2?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar3?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar4?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                imageViewStar5?.setImageDrawable(getDrawable(android.R.drawable.btn_star_big_on))
                rating = 5
            }
        })
    }

    /**
     * The action bar up arrow goes through onBackPressed, so it also ends on HomeActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * After the default back handling, HomeActivity is started and this activity is finished, so
     * leaving by back also lands on home.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val homeAct = Intent(this, HomeActivity::class.java)
        startActivity(homeAct)
        finish()
    }
}

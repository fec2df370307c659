/*
 * Shows today's health tracker summary for the signed-in user. onCreate binds the views and fills
 * the readings with placeholder zeros, then wires the buttons and the info tooltips, and finally
 * fetches today's record from the server to fill in glucose, weight, heart rate, blood pressure
 * and the first medication. A floating action button toggles a dim overlay and a popup, and
 * viewHidden records which of the two states is showing. The add-entry screens and the history
 * screen all start with request code 1, so coming back from any of them runs onActivityResult,
 * which fetches the summary again. The progress dialog must be created before the first fetch,
 * because the fetch shows it through a null-safe call.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.HalthTrackerApis.HealthTrackerHome as HealthTrackerHomeResult
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class HealthTrackerHome : AppCompatActivity() {
    /**
     * Created once in manageProgressDialog; each fetch shows it, and both the success and failure
     * callbacks dismiss it.
     */
    var pd: ProgressDialog? = null
    var noInternetDialog: NoInternetDialog? = null
    var textViewTodayDate: TextView? = null
    var spinnerHeartRate: Spinner? = null
    var spinnerBloodGlucose: Spinner? = null
    var spinnerBloodPressure: Spinner? = null

    var blurView: ConstraintLayout? = null
    /**
     * True while the overlay and popup are visible. The fab handler reads it to pick a direction,
     * and a tap on blurView resets it, so both paths must keep it in step with the views'
     * visibility.
     */
    var viewHidden: Boolean = false
    var fab: FloatingActionButton? = null

    var popupview: ConstraintLayout? = null

    var textViewTime: TextView? = null
    var textViewMedication: TextView? = null
    var textViewWeightHomeTracker: TextView? = null
    var textViewBloodPressure: TextView? = null
    var textViewBloodGlucose: TextView? = null
    var textViewHeartRate: TextView? = null
    /**
     * Order matters here. The text views and the progress dialog are set up before hometrackerAPI
     * runs, so the callback and pd?.show() find non-null references and do not silently skip their
     * work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_tracker_home)

        supportActionBar?.setTitle("Health Tracker")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        internetHandler()
        manageProgressDialog()
        configureTextViews()

        blurView = findViewById(R.id.blurView)

        popupview = findViewById(R.id.popupview)
        // Tapping the dim overlay closes it the same way the fab's close branch does: it hides
        // both views, restores the plus icon and clears viewHidden, so the next fab tap opens the
        // popup again.
        blurView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                blurView?.visibility =  View.GONE
                popupview?.visibility = View.GONE
                fab?.setImageDrawable(resources.getDrawable(R.drawable.plusicon))
                viewHidden = false
            }
        })
        textViewTodayDate = findViewById(R.id.textViewTodayDate)
        // The same todayDate() string is sent to the API, so the date on screen always matches the
        // day whose data was requested.
        textViewTodayDate?.text = todayDate()
        val popUP = findViewById<View>(R.id.popupview) as ViewGroup
        handlePlusButton()
        configureButton()
        configureInfoButtons()
        // Runs last, once every view that the response handler writes to has been looked up.
        hometrackerAPI()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this@HealthTrackerHome)
        pd?.setMessage("Please wait...")
    }

    /**
     * Formats the current moment with the device's default time zone and locale as a four-digit
     * year, a two-digit month and a two-digit day joined by hyphens.
     */
    fun todayDate(): String {
        val c: Date = Calendar.getInstance().getTime()
        println("Current time => " + c)

        val df = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate: String = df.format(c)
        return formattedDate
    }

    /**
     * Each of the three info buttons builds a new tooltip on every tap. The tooltip is anchored
     * below that button and shows fixed HTML reference-range text on a white background with an
     * opaque overlay.
     */
    fun configureInfoButtons() {
        val buttonBloodPressureInfo: Button = findViewById(R.id.buttonBloodPressureInfo)
        buttonBloodPressureInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SimpleTooltip.Builder(this@HealthTrackerHome)
                    .anchorView(buttonBloodPressureInfo)
                    .text(
                        Html.fromHtml("<b>" + "Blood Pressure" + "</b> <br />" +
                                " <b>Normal </b> <br /> Systolic less than 120 mmhg <br /> Diastolic less than 80 mmhg <br /> " +
                                "<b>High </b> <br /> Hyper stage 1 <br/> Systolic  130 - 139 mmhg <br /> " +
                                "Diastolic  80 - 89 mmhg <br /> " + "<br /> American heart association")
                    )
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .transparentOverlay(false)
                    .backgroundColor(resources.getColor(R.color.colorWhite))
                    .build()
                    .show()
            }
        })
        val buttonHeartRateInfo: Button = findViewById(R.id.buttonHeartRateInfo)
        buttonHeartRateInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SimpleTooltip.Builder(this@HealthTrackerHome)
                    .anchorView(buttonHeartRateInfo)
                    .text(
                        Html.fromHtml(
                            "<b>Heart Rate</b> <br /> For adults 18 and older <br /> " +
                                    "Normal resting heart - Between 40 to 100 bpm. <br /> For children ages 6 to 17 \n Normal resting heart -" +
                                    " Between 70 to 100 bpm. <br /> American heart association"
                        )
                    )
                    .gravity(Gravity.BOTTOM).animated(true).transparentOverlay(false)
                    .backgroundColor(resources.getColor(R.color.colorWhite)).build().show()
            }
        })
        val buttonBloodGlucoseInfo: Button = findViewById(R.id.buttonBloodGlucoseInfo)
        buttonBloodGlucoseInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SimpleTooltip.Builder(this@HealthTrackerHome)
                    .anchorView(buttonBloodGlucoseInfo)
                    .text(
                        Html.fromHtml(
                            "<b>NOT WITHOUT DIABETES</b> <br /> (Before meal) 70 - 90 mg/dl <br /> (After meal) less than 140 mg/dl<br /> " +
                                    "American Diabetic Association"
                        )
                    )
                    .gravity(Gravity.BOTTOM).animated(true).transparentOverlay(false)
                    .backgroundColor(resources.getColor(R.color.colorWhite)).build().show()
            }
        })
    }

    /**
     * Each spinner's item list is blank, formatted text, blank. Position 0 is what a spinner shows
     * as its selection, so the closed spinner appears empty and the text shows only in the
     * multiline dropdown.
     */
    fun configureSpinners() {
        spinnerBloodGlucose = findViewById<Spinner>(R.id.spinnerBloodGlucose)
        // Spinner items are shown for information only and cannot be selected
        val glucoseAdapter: ArrayAdapter<CharSequence?> = object : ArrayAdapter<CharSequence?>(
            this@HealthTrackerHome,
            R.layout.multiline_spinner_dropdown_item,
            arrayOf<CharSequence?>(
                "",
                Html.fromHtml("<b>NOT WITHOUT DIABETES</b> <br /> (Before meal) 70 - 90 mg/dl <br /> (After meal) less than 140 mg/dl<br /> American Diabetic Association"),
                ""
            )
        ) {
            override fun isEnabled(position: Int): Boolean {
                return false
            }
        }
        spinnerBloodGlucose?.adapter = glucoseAdapter
        spinnerBloodPressure = findViewById<Spinner>(R.id.spinnerBloodPressure)

        val pressureAdapter: ArrayAdapter<CharSequence?> = object : ArrayAdapter<CharSequence?>(
            this@HealthTrackerHome,
            R.layout.multiline_spinner_dropdown_item, arrayOf<CharSequence?>(
                "",
                Html.fromHtml(
                    "<b>" + "Blood Pressure" + "</b> <br />" +
                            " <b>Normal </b> <br /> Systolic less than 120 mmhg <br /> Diastolic less than 80 mmhg <br /> " +
                            "<b>High </b> <br /> Hyper stage 1 <br/> Systolic  130 - 139 mmhg <br /> " +
                            "Diastolic  80 - 89 mmhg <br /> " + "<br /> American heart association"
                ), ""
            )
        ) {
            override fun isEnabled(position: Int): Boolean {
                return false
            }
        }
        spinnerBloodPressure?.adapter = pressureAdapter
    }

    /**
     * All five add buttons start their entry screen with request code 1. onActivityResult ignores
     * the code and the result, so returning from any of them, even after a cancel, triggers a
     * refetch.
     */
    fun configureButton() {
        var buttonAddMedication = findViewById<Button>(R.id.buttonAddMedication)
        buttonAddMedication.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@HealthTrackerHome, AddMedication::class.java)
                startActivityForResult(intent, 1)
            }
        })



        var buttonAddBloodPressure = findViewById<Button>(R.id.buttonAddBloodPressure)
        buttonAddBloodPressure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@HealthTrackerHome, AddBloodPressureActivity::class.java)
                startActivityForResult(intent, 1)
            }
        })
        val buttonAddBloodGlucose = findViewById<Button>(R.id.buttonAddBloodGlucose)
        buttonAddBloodGlucose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@HealthTrackerHome, AddBloodGlucoseActivity::class.java)
                startActivityForResult(intent, 1)

            }

        })
        var buttonAddHeartRate = findViewById<Button>(R.id.buttonAddheartRate)
        buttonAddHeartRate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@HealthTrackerHome, AddHeartRateActivity::class.java)
                startActivityForResult(intent, 1)
            }
        })

        var buttonAddWeight = findViewById<Button>(R.id.buttonAddWeight)
        buttonAddWeight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@HealthTrackerHome, AddWeightActivity::class.java)
                startActivityForResult(intent, 1)
            }
        })
    }

    /**
     * Sets placeholder readings before any data arrives, for example a bold "0" followed by "lbs"
     * for weight. A field that comes back null in the response keeps its placeholder.
     */
    fun configureTextViews() {
        textViewMedication = findViewById<TextView>(R.id.textViewMedication)
        textViewTime = findViewById<TextView>(R.id.textViewTime)
        textViewWeightHomeTracker = findViewById<TextView>(R.id.textViewWeightHomeTracker)
        textViewBloodPressure = findViewById<TextView>(R.id.textViewBloodPressure)
        textViewBloodGlucose = findViewById<TextView>(R.id.textViewBloodGlucose)
        textViewHeartRate = findViewById<TextView>(R.id.textViewHeartRate)


        textViewWeightHomeTracker?.text = Html.fromHtml("<b>" + "0" + "</b>" + "lbs")
        textViewBloodPressure?.text = Html.fromHtml("<b>" + "0" + "</b>" + "mmhg")
        textViewBloodGlucose?.text = Html.fromHtml("<b>" + "0" + "</b>" + "mg/dl")
        textViewHeartRate?.text = Html.fromHtml("<b>" + "0" + "</b>" + "bpm")
    }


    /**
     * Toggles between two states on each tap. Open makes the overlay and popup visible and shows
     * the cross icon; close hides both and restores the plus icon. viewHidden decides which branch
     * runs and is flipped inside it.
     */
    fun handlePlusButton() {
        fab = findViewById<View>(R.id.floatingActionButton) as FloatingActionButton
        fab?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (viewHidden) {
                    viewHidden = false
                    blurView?.visibility = View.GONE
                    popupview?.visibility = View.GONE
                    fab?.setImageDrawable(resources.getDrawable(R.drawable.plusicon))


                } else {

                    viewHidden = true
                    blurView?.visibility = View.VISIBLE
                    popupview?.visibility = View.VISIBLE
                    fab?.setImageDrawable(resources.getDrawable(R.drawable.crossbuttonhealthtracker))
                }


            }
        })
    }

    /**
     * Makes popupview visible and starts a 1000 ms AutoTransition rooted at popupview for the
     * layout changes that follow.
     */
    fun slideUp(view: View) {
        popupview?.visibility = View.VISIBLE
        val transition = AutoTransition()
        transition.setDuration(1000)
        TransitionManager.beginDelayedTransition(popupview, transition)

    }

    /**
     * Moves the view down by its own height over 500 ms. fillAfter keeps it drawn at the end
     * position, but a TranslateAnimation moves only the drawing, so the view's layout position and
     * touch area stay where they were.
     */
    fun slideDown(view: View) {
        val animate = TranslateAnimation(
            0f,  // fromXDelta
            0f,  // toXDelta
            0f,  // fromYDelta
            view.height.toFloat()
        ) // toYDelta
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)

    }

    /**
     * Sends the stored user id and today's date. Retrofit's enqueue runs the request in the
     * background and, on Android, delivers the callbacks on the main thread, so they can update
     * views directly.
     */
    fun hometrackerAPI() {
        pd?.show()
        val todayDateForAPI = todayDate()
        System.out.print("today date = " + todayDateForAPI + " yes it is")

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<HealthTrackerHomeResult> =
            apiService.get_heart_track_home(
                SharedPreferencesHandler.getString(
                    this,
                    SharedPreferencesHandler.KEY_USER_ID
                ), todayDateForAPI
            )
        call.enqueue(object : Callback<HealthTrackerHomeResult> {
            override fun onResponse(
                call: Call<HealthTrackerHomeResult>,
                response: Response<HealthTrackerHomeResult>
            ) {
                System.out.println("in Success here")
                pd?.dismiss()

                // Retrofit's body() is null for a non-success HTTP response or an empty body, and
                // both cases show the generic error toast.
                if (response.body() != null) {
                    // This status is a field inside the response body, separate from the HTTP
                    // status code. Any value other than 200 is treated as an error.
                    if (response.body().status == 200) {
                        System.out.println("this data here")
                        Log.e(TAG, response.body().data.toString())



                        // Unlike the other readings, glucose is set as plain text without bold or
                        // Html parsing, for example "110mg/dl".
                        if (response.body().data.blood_glucose != null) {
                            System.out.println("response.body().data.blood_glucose = " + response.body().data.blood_glucose)
                            textViewBloodGlucose?.text = response.body().data.blood_glucose + "mg/dl"
                        }
                        if (response.body().data.weight != null) {
                            val w: String = "<b>" + response.body().data.weight + "</b>" + "lbs"
                            textViewWeightHomeTracker?.text = Html.fromHtml(w)

                        }


                        // A value of 72 renders as a bold "72" followed by "bpm".
                        if (response.body().data.bpm != null) {
                            val h: String = "<b>" + response.body().data.bpm + "</b>" + "bpm"
                            textViewHeartRate?.text = Html.fromHtml(h)
                        }


                        // Shown when either part is present. Systolic 120 and diastolic 80 render
                        // as a bold "120", a slash, a bold "80" and then "mmhg".
                        if (response.body().data.systolic != null || response.body().data.diastolic != null) {
                            val p: String =
                                "<b>" + response.body().data.systolic + "</b>" + "/" + "<b>" + response.body().data.diastolic + "</b>" + "mmhg"
                            textViewBloodPressure?.text = Html.fromHtml(p)
                        }



                        // Only the first medication and its time are shown. An empty list leaves
                        // the previous text in both views.
                        if(response.body().data.medication.size != 0) {
                            textViewMedication?.text = response.body().data.medication.get(0).medicine_name
                            textViewTime?.text = response.body().data.medication.get(0).time

                        }
                    } else {
                        Toast.makeText(this@HealthTrackerHome, "Error occured", Toast.LENGTH_SHORT)
                            .show()

                    }
                }else{
                    Toast.makeText(this@HealthTrackerHome, "Error occured", Toast.LENGTH_SHORT)
                        .show()

                }
            }

            // Called for network or conversion errors, where no response was received. It
            // dismisses the dialog and shows the same generic toast as a failed response.
            override fun onFailure(call: Call<HealthTrackerHomeResult>, t: Throwable) {
                pd?.dismiss()
                System.out.println("")
                System.out.println(" in Error occureed " + t.message)
                Toast.makeText(this@HealthTrackerHome, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }
        })
    }


    private fun showAlert() {
        val alertDialog = AlertDialog.Builder(this@HealthTrackerHome).create()

// Setting Dialog Title
        alertDialog.setTitle("Alert")

// Setting Dialog Message
        alertDialog.setMessage("Please add heart rate.")


// Setting OK Button
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })

// Showing Alert Message
        alertDialog.show()
    }


    /**
     * Home goes back. History opens with hideDetails set to false and request code 1, so returning
     * from it also refetches. Family members replaces this screen, because finish() removes it
     * from the back stack.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.historybutton -> {
                val i = Intent(this@HealthTrackerHome, HealthTrackerHistory::class.java)
                i.putExtra("hideDetails", false)
                startActivityForResult(i, 1)
                true
            }
            R.id.familymemberbutton -> {
                val intent = Intent(this@HealthTrackerHome, FamilyMembersActivity::class.java)
                startActivity(intent)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Refetches on every return, whatever the request code, result code or data, so entries added
     * on another screen appear at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        hometrackerAPI()

    }


    /**
     * Inflates the two menu resources into the same menu, so both items appear together in the
     * action bar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.historybutton, menu)
        menuInflater.inflate(R.menu.familymemberbutton, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Builds the no-internet dialog for this activity. The instance is kept so that onDestroy can
     * release it.
     */
    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    /**
     * The null check covers the case where the activity is destroyed before internetHandler has
     * built the dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (noInternetDialog != null) {
            noInternetDialog!!.onDestroy()
        }
    }
}

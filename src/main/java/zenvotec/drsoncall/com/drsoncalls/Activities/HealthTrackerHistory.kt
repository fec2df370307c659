/*
 * Shows one person's health readings and medications for a chosen date, fetched from the server.
 * onCreate reads the intent extras, builds the progress and no-internet dialogs, the date picker,
 * the text views and the list adapter, then loads today's data and starts a tutorial. Picking a
 * date sends control through onDateSet, which formats the date and loads again through
 * hometrackerAPI. Each successful response fills the four reading views and hands medications,
 * grouped by time, to the adapter. With the hideDetails extra set, the date and reading sections
 * are hidden and only the medication list stays, under the title "Reminder".
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.kyash.targetinstructions.TargetInstructions
import co.kyash.targetinstructions.targets.SimpleTarget
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Adapters.HealthTrackerHistoryAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.HalthTrackerApis.HealthTrackerHome
import zenvotec.drsoncall.com.drsoncalls.Apis.HalthTrackerApis.MedicationDetails
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The activity is its own date listener, so the picker built in onCreate reports the chosen date
 * to onDateSet.
 */
class HealthTrackerHistory : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    private var recyclerView: RecyclerView? = null
    private var mAdapter: HealthTrackerHistoryAdapter? = null
    var datePickerDialog: DatePickerDialog? = null
    var buttonSelectDate: Button?=null
    var constraintLayoutDate: ConstraintLayout?=null
    var constraintLayoutDetails: ConstraintLayout?=null
    var noInternetDialog: NoInternetDialog? = null

    var textViewWeightHomeTracker: TextView?=null
    var textViewBloodPressure: TextView?=null
    var textViewBloodGlucose: TextView?=null


    var textViewHeartRate: TextView?=null
    var textViewDate: TextView?=null


    /**
     * Holds the body of the latest response that had status 200; it is replaced on each such
     * response and read only to build the medication groups.
     */
    private var healthTrackerApi: HealthTrackerHome = HealthTrackerHome()
    var pd: ProgressDialog? = null
    /**
     * Left empty unless the intent carries a member_id; empty means hometrackerAPI loads data for
     * the logged-in user instead.
     */
    var member_id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_tracker_history)
        supportActionBar?.title = "History"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        internetHandler()
        manageProgressDialog()
        // Read before the layouts are looked up, because the check below decides whether the date
        // and reading sections stay visible.
        hideDetails = intent.getBooleanExtra("hideDetails",false)
        if(intent.getStringExtra("member_id")!=null){
            member_id = intent.getStringExtra("member_id")!!
            println("member_id = $member_id")
        }
        constraintLayoutDate = findViewById<View>(R.id.constraintLayoutDate) as ConstraintLayout
        constraintLayoutDetails = findViewById<View>(R.id.constraintLayoutDetails) as ConstraintLayout
        if(hideDetails){
            constraintLayoutDetails?.visibility = View.GONE
            constraintLayoutDate?.visibility = View.GONE
            supportActionBar?.title = "Reminder"
        }
        val now = Calendar.getInstance()
        val year: Int = now.get(Calendar.YEAR)
        val month: Int = now.get(Calendar.MONTH) // Note: zero based!
        val day: Int = now.get(Calendar.DAY_OF_MONTH)

        // Opens on today's date, matching the date that the first load uses and that
        // configureTextViews writes into textViewDate.
        datePickerDialog = DatePickerDialog(
            this@HealthTrackerHistory,
            this@HealthTrackerHistory,
            year,
            month,
            day
        )
        buttonSelectDate = findViewById(R.id.buttonSelectDate)
        if (buttonSelectDate != null) {
            buttonSelectDate!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    datePickerDialog?.show()
                }
            })
        }
        // Order matters: configTutorial dereferences textViewDate with !!, so configureTextViews
        // must run first, and the adapter is created before the first request is sent.
        configureTextViews()
        configureRecyclerView()
        // The first load uses today's date in the same yyyy-MM-dd form that onDateSet builds for
        // later picks.
        hometrackerAPI(todayDate())
        configTutorial()
    }
    /**
     * Highlights the date text view with a short hint; nothing here limits it, so it starts on
     * every onCreate.
     */
    fun configTutorial(){
        val description = "Change date from here!"
        val targetView = textViewDate!!

        val target = SimpleTarget.Builder(this)
            .setTarget(targetView)
            .setTitle("")
            .setHighlightRadius(100f)
            .setDescription(description)
            .build()
        TargetInstructions.with(this)
            .setTargets(arrayListOf(target))
            .start()
    }
    /**
     * The single dialog is shown when each request starts and dismissed in both onResponse and
     * onFailure.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd!!.setMessage("Please wait...")
    }

    /**
     * The dialog built here is released in onDestroy.
     */
    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    fun configureTextViews() {
        textViewWeightHomeTracker = findViewById(R.id.textViewWeightHomeTracker)
        textViewBloodPressure = findViewById(R.id.textViewBloodPressure)
        textViewBloodGlucose = findViewById(R.id.textViewBloodGlucose)
        textViewHeartRate = findViewById(R.id.textViewHeartRate)
        textViewDate = findViewById(R.id.textViewDate)
        // These zero placeholders stay until a response arrives; the response handler writes the
        // same placeholders for any reading the date lacks.
        textViewDate?.text = todayDate()
        textViewWeightHomeTracker?.text = Html.fromHtml("<b>0</b>lbs")
        textViewBloodPressure?.text = Html.fromHtml("<b>0</b>mmhg")
        textViewBloodGlucose?.text = Html.fromHtml("<b>0</b>mg/dl")
        textViewHeartRate?.text = Html.fromHtml("<b>0</b>bpm")


    }

    /**
     * Locale.US keeps the digits ASCII, so the string matches the zero-padded form that onDateSet
     * builds by hand.
     */
    fun todayDate(): String{
        // Get Current Time
        val c = Calendar.getInstance()
        println("Current time => ${c.time}")

        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return df.format(c.time)
    }

    fun configureRecyclerView() {
        recyclerView = findViewById(R.id.recyclerViewHealthTracker)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager
        // A tapped row only shows a toast with its position; the listener type is declared in
        // ChatFragment.
        mAdapter = HealthTrackerHistoryAdapter(object : ChatFragment.RecyclerViewClickListener{
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                Toast.makeText(applicationContext, "Position $position", Toast.LENGTH_SHORT).show()
            }
        })
        recyclerView?.adapter = mAdapter
    }

    /**
     * monthOfYear counts from zero, so 1 is added, and a month or day below 10 gets a leading zero
     * to match todayDate. For example, monthOfYear 2 and dayOfMonth 5 give the year followed by
     * -03-05.
     */
    override fun onDateSet(p0: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        println( "onDateSet = onDateSet $year p2 $monthOfYear p3 $dayOfMonth")
        // The four branches cover each mix of one-digit and two-digit month and day, and each one
        // updates the label and loads the data.
        if((monthOfYear+1)<10) {
            if (dayOfMonth < 10) {
                val dateSelected = year.toString() + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth
                textViewDate?.text = dateSelected
                hometrackerAPI(dateSelected)
            } else {
                val dateSelected = year.toString() + "-0" + (monthOfYear + 1) + "-" + dayOfMonth
                textViewDate?.text = dateSelected
                hometrackerAPI(dateSelected)
            }
        } else {
            if (dayOfMonth < 10) {
                val dateSelected = year.toString() + "-" + (monthOfYear + 1) + "-0" + dayOfMonth
                textViewDate?.text = dateSelected
                hometrackerAPI(dateSelected)
            } else {
                val dateSelected = year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                textViewDate?.text = dateSelected
                hometrackerAPI(dateSelected)
            }
        }
    }

    /**
     * Starts an asynchronous request for one date. Retrofit on Android delivers the callbacks on
     * the main thread, so they can update views directly.
     */
    fun hometrackerAPI(date: String){
        pd?.show()
        val user_id = SharedPreferencesHandler.getString(this@HealthTrackerHistory,SharedPreferencesHandler.KEY_USER_ID)
        // A member id passed in the intent takes the place of the stored user id.
        val user_id_temp = if(member_id==""){user_id}else{member_id}
        val healthTracker = ApiClient.getClient().create(ApiInterface::class.java)

        // Each new date sends its own request. The views show whichever response is handled last.
        healthTracker.get_heart_track_home(user_id_temp, date).enqueue(object : Callback<HealthTrackerHome?> {
                override fun onResponse(call: Call<HealthTrackerHome?>, response: Response<HealthTrackerHome?>) {
                    println("Success here")
                    pd?.dismiss()
                    // When the body is null or its status is not 200, only a toast appears, and
                    // the views keep the values they showed before.
                    if (response.body() != null) {
                        if (response.body()!!.status == 200) {
                            println("this data here")
                            Log.e(TAG, response.body()!!.data.toString())
                            // A reading the date has none of shows its zero placeholder, as before
                            // the first response, so no value of a previously picked date stays.
                            if(response.body()!!.data.blood_glucose!=null){
                                textViewBloodGlucose?.text = Html.fromHtml("<b>"+response.body()!!.data.blood_glucose+"</b>mg/dl")
                            } else textViewBloodGlucose?.text = Html.fromHtml("<b>0</b>mg/dl")
                            if(response.body()!!.data.weight!=null){
                                textViewWeightHomeTracker?.text = Html.fromHtml("<b>"+response.body()!!.data.weight+"</b>lbs")
                            } else textViewWeightHomeTracker?.text = Html.fromHtml("<b>0</b>lbs")
                            if(response.body()!!.data.bpm!=null){
                                textViewHeartRate?.text = Html.fromHtml("<b>"+response.body()!!.data.bpm+"</b>bpm")
                            } else textViewHeartRate?.text = Html.fromHtml("<b>0</b>bpm")
                            // The pair is shown when either part is present; both absent gives the
                            // zero placeholder.
                            if(response.body()!!.data.systolic!=null || response.body()!!.data.diastolic != null){
                                textViewBloodPressure?.text = Html.fromHtml("<b>"+response.body()!!.data.systolic+"</b>/<b>"+response.body()!!.data.diastolic+"</b>mmhg")
                            } else textViewBloodPressure?.text = Html.fromHtml("<b>0</b>mmhg")
                            healthTrackerApi = response.body()!!

                            // Each entry groups a medication with the later ones sharing its time
                            val uniqueList:  ArrayList<ArrayList<MedicationDetails>> = ArrayList()

                            // An entry already taken into an earlier group starts none of its own.
                            // An empty medication list gives 0..-1, an empty range, so no groups and
                            // the adapter gets an empty list.
                            for(i in 0..(healthTrackerApi.data.medication.size-1)){
                                // Checks only earlier indexes, so each time value starts a group
                                // only once. For example, times A, B, A give group [0, 2] at i = 0
                                // and group [1] at i = 1, and i = 2 is skipped because index 0
                                // already matches.
                                if ((0 until i).any { healthTrackerApi.data.medication.get(it).time.equals(healthTrackerApi.data.medication.get(i).time) }) continue
                                val arrayList = ArrayList<MedicationDetails>()
                                arrayList.add(healthTrackerApi.data.medication.get(i))
                                for (j in i+1..(healthTrackerApi.data.medication.size-1)){
                                    if(healthTrackerApi.data.medication.get(i).time.equals(healthTrackerApi.data.medication.get(j).time)){
                                        arrayList.add(healthTrackerApi.data.medication.get(j))
                                    }
                                }
                                uniqueList.add(arrayList)
                            }
                            // Groups reach the adapter in the order their times first appear in
                            // the response.
                            mAdapter?.updateData(uniqueList)
                        } else {
                            Toast.makeText(this@HealthTrackerHistory, "Error occured", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this@HealthTrackerHistory, "Error occured", Toast.LENGTH_SHORT).show();
                    }
                }

                // Called for network or conversion errors; the views keep what they showed before,
                // and the error goes to the log.
                override fun onFailure(call: Call<HealthTrackerHome?>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Toast.makeText(this@HealthTrackerHistory, "Error occured", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.toString())
                }
            })
    }
    /**
     * Defaults to false and is set only from the intent extra in onCreate.
     */
    var hideDetails: Boolean = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        when (item.itemId) {
            // The Up arrow enabled in onCreate is handled the same way as the back key.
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

    /**
     * Releases the no-internet dialog that internetHandler built, after the activity's own
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        noInternetDialog?.apply {
            onDestroy()
        }
    }
}

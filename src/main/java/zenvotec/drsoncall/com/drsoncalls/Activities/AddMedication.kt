/*
 * Runs a screen that collects one medication entry and sends it to the server in a single Retrofit
 * call. The entry is made of four text fields, a doses-per-day spinner, start and end date
 * buttons, and a list of chosen dose times. The start and end buttons share one DatePickerDialog.
 * Each button's click sets the startDateSelected/endDateSelected flags first, so that onDateSet
 * knows which button to relabel. showClock() appends formatted times to selectedTimes, and the
 * time spinner's adapter reads that same list. addMedicationAPI() reads the button labels, joins
 * the times and posts everything. onCreate must find the views before configureSpinners,
 * manageButton and configTutorial use them.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.ContentValues.TAG
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import co.kyash.targetinstructions.TargetInstructions
import co.kyash.targetinstructions.targets.SimpleTarget

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.AddReport.AddReportApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Implements OnDateSetListener so the activity can pass itself as the callback of the date dialog
 * built in onCreate.
 */
class AddMedication : AppCompatActivity(), DatePickerDialog.OnDateSetListener{
    //UI
    var spinnerHowManyTimeADay: Spinner? = null
    var spinnerWhatTime: Spinner? = null
    var buttonStartDate: Button? = null
    var buttonEndDate: Button? = null
    var buttonAddTime: Button? = null
    var submitButton: Button? = null
    var datePickerDialog: DatePickerDialog? = null
    var adapter: ArrayAdapter<String>? = null
    /**
     * Only startDateSelected is tested in onDateSet; when it is false, the picked date goes to the
     * end button.
     */
    var startDateSelected = false
    var endDateSelected = false
    /**
     * onDateSet writes these strings, but the request reads the dates from the button labels
     * instead.
     */
    var startDate=""
    var endDate=""
    /**
     * Holds times such as "08:05 AM" in the order they were picked; it is also the backing list of
     * the time spinner's adapter.
     */
    var selectedTimes:ArrayList<String> = ArrayList()
    /**
     * Shown just before the request and dismissed in both onResponse and onFailure.
     */
    var pd: ProgressDialog? = null
    var noInternetDialog: NoInternetDialog? = null

    var editTextMedication : EditText?=null
    var editTextDosage :EditText?=null
    var editTextDrugType:EditText? = null
    var editTextPurpose:EditText? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_medication)

        supportActionBar?.setTitle("Add Medication")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Portrait is forced, so no rotation recreates the activity while a dialog or request is
        // open.
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        internetHandler()

        //UI
        editTextMedication = findViewById(R.id.editTextMedication)
        editTextDosage = findViewById(R.id.editTextDosage)
        editTextDrugType = findViewById(R.id.editTextDrugType)
        editTextPurpose = findViewById(R.id.editTextPurpose)
        configureSpinners()
        manageButton()
        manageProgressDialog()


        // The shared date dialog opens on today's year, month and day.
        val mcurrentDate: Calendar = Calendar.getInstance()
        val mYear: Int = mcurrentDate.get(Calendar.YEAR)
        val mMonth: Int = mcurrentDate.get(Calendar.MONTH)
        val mDay: Int = mcurrentDate.get(Calendar.DAY_OF_MONTH)
        datePickerDialog =
            DatePickerDialog(this@AddMedication, this@AddMedication, mYear, mMonth, mDay)

        // Runs last because every tutorial target dereferences an EditText that must already have
        // been found above.
        configTutorial()
    }

    /**
     * Highlights the four text fields one after another in the listed order; each `!!` throws if
     * its view is missing from the layout.
     */
    fun configTutorial(){
        val MedicationTarget = SimpleTarget.Builder(this)
            .setTarget(editTextMedication!!)
            .setTitle("")
            .setHighlightRadius(100F)
            .setDescription("Please provide medicine name.")
            .build()

        val DosageTarget = SimpleTarget.Builder(this)
            .setTarget(editTextDosage!!)
            .setTitle("")
            .setHighlightRadius(100F)
            .setDescription("Please provide dosage in mg.")
            .build()
        val DrugTypeTarget = SimpleTarget.Builder(this)
            .setTarget(editTextDrugType!!)
            .setTitle("")
            .setHighlightRadius(100F)
            .setDescription("Please provide drug type.")
            .build()
        val PurposeTarget = SimpleTarget.Builder(this)
            .setTarget(editTextPurpose!!)
            .setTitle("")
            .setHighlightRadius(100F)
            .setDescription("Please provide purpose.")
            .build()
        TargetInstructions.with(this)
            .setTargets(arrayListOf(MedicationTarget,DosageTarget,DrugTypeTarget,PurposeTarget))
            .start()
    }

    /**
     * Builds the dialog once so addMedicationAPI and the callbacks can show and dismiss the same
     * instance.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this@AddMedication)
        pd?.setMessage("Loading...")
    }

    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    fun manageButton() {
        buttonStartDate = findViewById(R.id.buttonStartDate)
        buttonEndDate = findViewById(R.id.buttonEndDate)
        buttonAddTime = findViewById(R.id.buttonAddTime)
        // Both buttons start with today's yyyy-MM-dd date, so a user who never opens the picker
        // sends today as both the start and the end date.
        buttonStartDate?.setText(todayDate())
        buttonEndDate?.setText(todayDate())
        buttonStartDate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The flags are set before the dialog opens because onDateSet has no other way to
                // tell which button was pressed.
                startDateSelected = true
                endDateSelected = false
                datePickerDialog?.show()
            }

        })


        buttonEndDate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startDateSelected = false
                endDateSelected = true

                datePickerDialog?.show()
            }

        })
        buttonAddTime?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showClock()
            }

        })
        submitButton = findViewById(R.id.submitButton)
        submitButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                addMedicationAPI()
            }

        })
    }

    /**
     * Returns the device's default zone ID, such as "Europe/London", which is sent as the last
     * request argument.
     */
    private fun getTimeZone():String{
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        return calendar.getTimeZone().id
    }
    fun addMedicationAPI(){
        // The checks run in field order and stop at the first empty field with an alert; only
        // length is tested, so text made of spaces passes.
        if(editTextMedication?.text.toString().length==0){
            showAlert("Please provide medicine name")
            return
        }
        if(editTextDosage?.text.toString().length==0){
            showAlert("Please provide dosage in mg")
            return
        }
        if(editTextDrugType?.text.toString().length==0){
            showAlert("Please provide drug type")
            return
        }
        if(editTextPurpose?.text.toString().length==0){
            showAlert("Please provide purpose")
            return
        }

        // At least one dose time must have been added through showClock().
        if(selectedTimes.size==0){
            showAlert("Please provide time.")
            return
        }

        todayDate()

        // Joins the times with commas and no spaces, so ["08:00 AM", "09:30 PM"] becomes "08:00
        // AM,09:30 PM".
        var times = ""
        for(item in selectedTimes){
            times+=(if (times == "") "" else ",")+item
        }

        val medicine_name = editTextMedication?.text.toString()
        val dosage = editTextDosage?.text.toString()
        val drug_type = editTextDrugType?.text.toString()
        val purpose_to_use_for = editTextPurpose?.text.toString()
        // The spinner's selected entry, one of "1" to "6".
        val how_many_times_a_day = spinnerHowManyTimeADay?.selectedItem.toString()
        // The dates come from the button text, which is either today's date or whatever onDateSet
        // last wrote.
        val end_date = buttonEndDate?.text.toString()
        val start_date = buttonStartDate?.text.toString()
        pd?.show()
        // SimpleDateFormat formats in its own default time zone, not the Calendar's GMT zone, so
        // "z" yields the device zone's short name, such as "GMT+05:00" or an abbreviation.
        val local: Calendar =
            Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        val date: Date = local.getTime()
        val formatter = SimpleDateFormat("z", Locale.getDefault())
        val localTime: String = formatter.format(date)
        println("localTime = $localTime")


        val timeZoneId = getTimeZone()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // The user ID is read from shared preferences; the arguments follow the order of
        // add_medication's parameters.
        val call = apiInterface.add_medication(SharedPreferencesHandler.getString(this@AddMedication, SharedPreferencesHandler.KEY_USER_ID),medicine_name,dosage,drug_type,purpose_to_use_for,"1",how_many_times_a_day,start_date,times,end_date,localTime,timeZoneId)
        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks back on the main thread, so the Toasts and finish() are allowed here.
        call.enqueue(object : Callback<AddReportApi> {
            override fun onResponse(call: Call<AddReportApi>, response: Response<AddReportApi>) {
                println("Success here")
                pd?.dismiss()
                // Retrofit leaves body() null for non-2xx HTTP responses, and those reach this
                // else branch.
                if (response.body() != null) {

                    // Only a status of 200 inside the body counts as success; the screen then
                    // closes, and any other status keeps the user's input in place.
                    if (response.body()!!.status == 200) {
                        println("this data here")
                        Toast.makeText(
                            this@AddMedication,
                            "Data sucessfully added",
                            Toast.LENGTH_SHORT
                        ).show()
                        this@AddMedication.finish()

                    } else {

                        Toast.makeText(
                            this@AddMedication,
                            "Error occured",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {


                    Toast.makeText(
                        this@AddMedication,
                        "Error occured",
                        Toast.LENGTH_SHORT
                    ).show()
                }


            }

            // Reached on network errors or when the response cannot be converted to AddReportApi;
            // the dialog is dismissed here as well.
            override fun onFailure(call: Call<AddReportApi>, t: Throwable) {
                println("Error occureed")
                pd?.dismiss()

                Toast.makeText(
                    this@AddMedication,
                    "Error occured",
                    Toast.LENGTH_SHORT
                ).show()
                Log.e(TAG, t.toString())
            }

        })

    }

    /**
     * Shows a modal message with a single Ok button that only dismisses it; it is used for every
     * validation failure.
     */
    private fun showAlert(message: String) {
        val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok",
            object :DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }

            })
        alertDialog.show()
    }
    /**
     * Opens a 12-hour clock (the last argument, false) preset to the current time and adds one
     * entry to selectedTimes per confirmed pick.
     */
    fun showClock() {
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime[Calendar.HOUR_OF_DAY]
        val minute = mcurrentTime[Calendar.MINUTE]

        val mTimePicker: TimePickerDialog
        mTimePicker = TimePickerDialog(this, object :TimePickerDialog.OnTimeSetListener{
            override fun onTimeSet(timePicker: TimePicker?, hourOfDay: Int, minuteOfHour: Int) {

                var selectedHour: Int
                var selectedMinute: Int
                selectedHour = hourOfDay
                selectedMinute = minuteOfHour
                println("selectedHour = $selectedHour")
                println("selectedMinute = $selectedMinute")
                println("am pm = " + timePicker?.is24HourView)
                // Store the time in 12-hour format with two-digit hour and minute
                if(selectedHour>=12){
                    if(selectedHour==12){
                        if(selectedMinute<10) {
                            selectedTimes.add("$selectedHour" + ":" + "0" + selectedMinute + " PM")
                        }
                        else{
                            selectedTimes.add("$selectedHour" + ":" + selectedMinute + " PM")
                        }
                    }
                    else {
                        // Hours 13–23 become 1–11; hour 12 was handled above and keeps its value.
                        selectedHour-=12
                        if (selectedHour>=10) {
                            if (selectedMinute < 10) {
                                selectedTimes.add("$selectedHour" + ":" + "0" + selectedMinute + " PM")
                            } else {
                                selectedTimes.add("$selectedHour" + ":" + selectedMinute + " PM")
                            }
                        } else {
                            if (selectedMinute < 10) {
                                selectedTimes.add("0$selectedHour" + ":" + "0" + selectedMinute + " PM")
                            } else {
                                selectedTimes.add("0$selectedHour" + ":" + selectedMinute + " PM")
                            }
                        }
                    }
                }
                else {

                    // Morning hours 0–11 keep their value and are padded to two digits below 10.
                    if(selectedHour>=10) {
                        if (selectedMinute < 10) {
                            selectedTimes.add("$selectedHour" + ":" + "0" + selectedMinute +" AM")
                        } else {
                            selectedTimes.add("$selectedHour" + ":" + selectedMinute+" AM")
                        }
                    }
                    else{
                        if (selectedMinute < 10) {
                            selectedTimes.add("0$selectedHour" + ":" + "0" + selectedMinute +" AM")
                        } else {
                            selectedTimes.add("0$selectedHour" + ":" + selectedMinute+" AM")
                        }
                    }

                }

                // A new adapter is built over the same selectedTimes list after each add, so the
                // spinner shows the new time. The same time picked twice is stored twice.
                adapter = ArrayAdapter(
                    this@AddMedication,
                    android.R.layout.simple_spinner_dropdown_item, selectedTimes
                )
                spinnerWhatTime?.setAdapter(adapter)


            }
        },
            hour,
            minute,
            false
        )
        mTimePicker.setTitle("Select Time")
        mTimePicker.show()
    }
    /**
     * The format uses English digits whatever the device's language.
     */
    fun todayDate():String {


        // Locale.US keeps the digits ASCII, and the date uses the device's default time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        val date = Calendar.getInstance()

        println("Current time => " + date.time)
        val Date2: String = dateFormat.format(date.time)
        println("=========> Date 2 => $Date2")
        return Date2
    }
    /**
     * Fills the doses-per-day spinner with a fixed 1–6 list and binds the time spinner to
     * selectedTimes.
     */
    fun configureSpinners() {
        spinnerHowManyTimeADay = findViewById(R.id.spinnerHowManyTimeADay)
        val timesPerDay =
            arrayOf<CharSequence>(
                "1",
                "2",
                "3",
                "4",
                "5",
                "6"
            )

        // Initializing an ArrayAdapter
        val spinnerArrayAdapter: ArrayAdapter<*> =
            object : ArrayAdapter<CharSequence?>(
                this,
                R.layout.multiline_spinner_dropdown_item,
                timesPerDay
            ) {

                // Every entry can be selected; no position is greyed out.
                override fun isEnabled(position: Int): Boolean {
                    return true
                }


            }
        spinnerHowManyTimeADay?.setAdapter(spinnerArrayAdapter)


        spinnerWhatTime = findViewById(R.id.spinnerWhatTime)
        // The time spinner starts bound to the empty selectedTimes list and fills only through
        // showClock().
        adapter = ArrayAdapter(
            this@AddMedication,
            android.R.layout.simple_spinner_dropdown_item, selectedTimes
        )
        // The first entry of a non-empty list becomes the default selection once the spinner has
        // items.
        spinnerWhatTime?.setAdapter(adapter)


    }

    /**
     * month arrives zero-based, so one is added; the month and day are padded below 10, so month 2
     * and day 5 give "Y-03-05" for year Y.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        println("onDateSet = onDateSet $year p2 $month p3 $dayOfMonth")
        // The four branches below differ only in whether the month and the day need a leading zero
        // and in which button receives the text.
        if((month+1)<10){
            if(startDateSelected){
                if(dayOfMonth<10){
                    startDate = "$year-0${((month+1))}-0$dayOfMonth"
                    buttonStartDate?.setText("$year-0${((month+1))}-0$dayOfMonth")
                }
                else{
                    startDate = "$year-0${((month+1))}-$dayOfMonth"
                    buttonStartDate?.setText("$year-0${((month+1))}-$dayOfMonth")
                }
            }
            else{
                // The end-date branch, taken whenever startDateSelected is false.
                if(dayOfMonth<10){
                    endDate = "$year-0${((month+1))}-0$dayOfMonth"
                    buttonEndDate?.setText("$year-0${((month+1))}-0$dayOfMonth")
                }
                else{
                    endDate = "$year-0${((month+1))}-$dayOfMonth"
                    buttonEndDate?.setText("$year-0${((month+1))}-$dayOfMonth")
                }
            }
        }
        else{
            if(startDateSelected){
                if(dayOfMonth<10){
                    startDate = "$year-${((month+1))}-0$dayOfMonth"
                    buttonStartDate?.setText("$year-${((month+1))}-0$dayOfMonth")
                }
                else{
                    startDate = "$year-${((month+1))}-$dayOfMonth"
                    buttonStartDate?.setText("$year-${((month+1))}-$dayOfMonth")
                }
            }
            else{
                if(dayOfMonth<10){
                    endDate = "$year-${((month+1))}-0$dayOfMonth"
                    buttonEndDate?.setText("$year-${((month+1))}-0$dayOfMonth")
                }
                else{
                    endDate = "$year-${((month+1))}-$dayOfMonth"
                    buttonEndDate?.setText("$year-${((month+1))}-$dayOfMonth")
                }
            }
        }
    }

    /**
     * The action-bar Up arrow enabled in onCreate goes through the same path as the system back
     * key.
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
    /**
     * Leaves the screen without sending anything, and any text that was entered is discarded.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    /**
     * Passes the destroy event on to the NoInternetDialog built in internetHandler.
     */
    override fun onDestroy() {
        super.onDestroy()
        noInternetDialog?.onDestroy()
    }
}

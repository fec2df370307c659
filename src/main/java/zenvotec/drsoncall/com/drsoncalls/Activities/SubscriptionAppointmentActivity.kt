/*
 * Lets a subscribed user request an appointment by choosing a date, a time of day, a language and,
 * when the account has non-adult family members, who the appointment is for, then posts the
 * request through ApiClient. onCreate wires the views in a fixed order, because configureSpinners
 * reads the date text and language lists, and the family-list callback needs the progress dialog
 * and member container. The family-member fetch fills filteredLists and membersList, which
 * bookConciergeAppointment later reads by spinner position to choose the appointmentFor value. The
 * booking response message decides which of the success pop-up, its text views, the book button
 * and an alert are shown.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeBookAppointment.ConciregeBookAptApi
import zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionFamilyMemberListApi.SubscriptionFamilyMemberListApi
import zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionFamilyMemberListApi.SubscriptionFamilyMemberListApiResponse
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class SubscriptionAppointmentActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    var spinnerLang: Spinner? = null
    var spinnerMembers: Spinner? = null
    var spinnerTime: Spinner? = null
    var countryEditText: EditText? = null
    var reasonForCallEditText: EditText? = null

    var bookConciergeAppointmentButton: Button? = null

    var datePickerDialog: DatePickerDialog? = null
    private var buttonDate: Button? = null
    /**
     * Filled with Morning, Afternoon and Evening by configureSpinners; bookConciergeAppointment
     * maps the selected entry to the time-set and end-time values it sends.
     */
    var timeSlots: ArrayList<String>? = ArrayList()
    var languageNames: ArrayList<String>? = null
    /**
     * Runs parallel to languageNames: the language spinner shows names, and the same position
     * indexes this list to get the id that is sent.
     */
    var languageIds: ArrayList<String>? = null
    /**
     * Backs the members spinner; after a fetch that finds members it holds "Please select", then
     * "SELF", then one "first last" name per entry of filteredLists, so spinner position n of 2 or
     * more maps to filteredLists[n-2].
     */
    var membersList: ArrayList<String>? = ArrayList()
    /**
     * Holds the family members whose adult field is "0", in server order; its size decides whether
     * a member must be picked before booking.
     */
    var filteredLists: ArrayList<SubscriptionFamilyMemberListApiResponse>? = ArrayList()

    var pd: ProgressDialog? = null

    var adapterSpinnerLang: ArrayAdapter<String>? = null
    var adapterSpinnerMembers: ArrayAdapter<String>? = null
    var adapterTimeslots: ArrayAdapter<String>? = null

    var textView1: TextView? = null
    var textView2: TextView? = null
    var textView3: TextView? = null
    var textView4: TextView? = null


    /**
     * Holds the members spinner and is shown only when the fetch finds at least one qualifying
     * member.
     */
    var constraintMemberList: ConstraintLayout? = null

    /**
     * configureSpinners needs the spinners from initializeSpinners, languageNames from
     * initializeLanguagesArrays and the date text from dateButtonAction, so those must run first;
     * fetchFamilyList needs pd and constraintMemberList, which are set earlier.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_appointment)
        supportActionBar?.title = "Book Appointment"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        manageProgressDialog()
        configureEditTexts()
        dateButtonAction()
        configureDatepicker()
        initializeSpinners()
        initializeLanguagesArrays()
        configureSpinners()

        bookAppointment()

        // The pop-up is looked up before onCreate ends, and only a booking callback, which cannot
        // arrive until after that, changes its visibility.
        successPopUp = findViewById<View>(R.id.successPopUp) as ConstraintLayout
        configurePopUpTextviews()

        fetchFamilyList()

    }

    /**
     * Looks up the four text views inside the success pop-up; the response handler hides them for
     * one server message and leaves them as they are for another.
     */
    fun configurePopUpTextviews() {
        textView1 = findViewById<View>(R.id.textView157) as TextView
        textView2 = findViewById<View>(R.id.textView158) as TextView
        textView3 = findViewById<View>(R.id.textView159) as TextView
        textView4 = findViewById<View>(R.id.textView160) as TextView
    }

    fun hidePopupTextviews() {
        textView1?.visibility = View.GONE
        textView2?.visibility = View.GONE
        textView3?.visibility = View.GONE
        textView4?.visibility = View.GONE
    }

    fun showPopupTextviews() {
        textView1?.visibility = View.VISIBLE
        textView2?.visibility = View.VISIBLE
        textView3?.visibility = View.VISIBLE
        textView4?.visibility = View.VISIBLE
    }

    /**
     * Finds the book button, makes it visible and sends each click to bookConciergeAppointment;
     * the response handler may hide it again after a booking.
     */
    fun bookAppointment() {
        bookConciergeAppointmentButton = findViewById<View>(R.id.button38) as Button
        bookConciergeAppointmentButton?.visibility = View.VISIBLE

        bookConciergeAppointmentButton?.setOnClickListener {
            bookConciergeAppointment()
        }
    }

    var successPopUp: ConstraintLayout? = null

    /**
     * The country field is prefilled from the stored country name, but the booking request sends
     * the stored country id, not this text.
     */
    fun configureEditTexts() {
        countryEditText = findViewById<View>(R.id.editText22) as EditText
        countryEditText?.setText(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_COUNTRY) )
        reasonForCallEditText = findViewById<View>(R.id.editText24) as EditText
        constraintMemberList = findViewById(R.id.constraintMemberList)
    }

    /**
     * Creates the one progress dialog that both network calls show before sending and dismiss in
     * each of their callbacks.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd!!.setMessage("Please wait...")
    }

    /**
     * The picker opens on today's date, and minDate set to the current time keeps earlier days
     * from being chosen.
     */
    fun configureDatepicker() {
        // Initialize Date Picker Dialog
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]

        datePickerDialog = DatePickerDialog(this, this, year, month, day);
        datePickerDialog!!.datePicker.minDate = System.currentTimeMillis()
    }

    /**
     * Writes today's date on the button as yyyy-MM-dd, so a booking made without opening the
     * picker sends today's date.
     */
    fun dateButtonAction() {

        buttonDate = findViewById<View>(R.id.button21) as Button

        buttonDate!!.setOnClickListener {
            datePickerDialog?.show()
        }

        val currentDate =
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        buttonDate?.text = currentDate
    }

    /**
     * Zero-pads month and day to match the yyyy-MM-dd text that dateButtonAction writes;
     * monthOfYear is zero-based, hence the +1. For example, month index 2 and day 7 become "03"
     * and "07", giving year-03-07 on the button.
     */
    override fun onDateSet(p0: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        println("onDateSet = onDateSet $year p2 $monthOfYear p3 $dayOfMonth")
        var month = "${monthOfYear+1}"
        if(month.length == 1)  {
            month = "0$month"
        }
        println("month = month $month")
        var date = "$dayOfMonth"
        if(date.length == 1)  {
            date = "0$date"
        }
        val dateString = "$year-$month-$date"
        buttonDate?.text = dateString
    }

    /**
     * Splits the comma-separated language names and ids from preferences into two lists that must
     * stay aligned by position. For example, names "English,Spanish" with ids "4,9" make spinner
     * position 1 send id "9".
     */
    fun initializeLanguagesArrays() {
        var langNames = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_LANG_NAMES )
        var langIds = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_LANG_ID)
        var langNamesList: Array<String> = langNames.split(",").toTypedArray()
        var langIdsList: Array<String> = langIds.split(",").toTypedArray()
        if(langNamesList.isEmpty()) {
            langNamesList[0] = langNames
            langNamesList[0] = langNames
        }
        if(langIdsList.isEmpty()) {
            langIdsList[0] = langIds
            langIdsList[0] = langIds
        }
        languageNames = langNamesList.toCollection(ArrayList())
        languageIds = langIdsList.toCollection(ArrayList())
    }

    /**
     * The members adapter wraps membersList while it is still empty; fetchFamilyList later adds
     * rows to that same list and sets the adapter again so the spinner shows them.
     */
    fun configureSpinners() {
        spinnerMembers = findViewById(R.id.spinnerMembers)
        adapterSpinnerMembers = membersList?.let {
            ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                it
            )
        }
        spinnerMembers?.adapter = adapterSpinnerMembers

        adapterSpinnerLang =  languageNames?.let {
            ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                it
            )
        }
        spinnerLang?.adapter = adapterSpinnerLang

        // These entries are appended rather than replaced, so the list holds three entries because
        // this runs once per activity, from onCreate.
        timeSlots?.add("Morning")
        timeSlots?.add("Afternoon")
        timeSlots?.add("Evening")

        // Parses the date shown on the date button; the result is not used
        LocalDate.parse(buttonDate?.text, DateTimeFormatter.ofPattern("yyyy-MM-dd"))

        // Every time slot stays selectable, and drop-down rows use the default rendering.
        adapterTimeslots = object : ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, timeSlots!!) {
            override fun isEnabled(position: Int): Boolean {
                return true
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                return super.getDropDownView(position, convertView, parent)
            }
        }
        spinnerTime?.adapter = adapterTimeslots

    }

    /**
     * Formats the current date with the same yyyy-MM-dd pattern and locale as the date button.
     */
    fun todayDate(): String {
        val calendar: Calendar = Calendar.getInstance()
        println("Current time => " + calendar.time)
        val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val formattedDate: String = df.format(calendar.time)
        println("=========> Date 2 => $formattedDate")
        return formattedDate
    }

    fun initializeSpinners() {
        spinnerLang = findViewById(R.id.spinnertypeofgender3)
        spinnerTime = findViewById(R.id.spinner6)
    }

    /**
     * The action-bar up arrow goes through onBackPressed, so it returns the same result code as
     * the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Callers receive result code 105 with an empty intent whenever the screen is left by back
        // or up; it is set before super.onBackPressed() finishes the activity.
        setResult(105,Intent())
        super.onBackPressed()
        finish()
    }

    /**
     * Collects the booking fields, validates them and posts the request. The language and time
     * values are read by spinner position from languageIds and timeSlots, so those lists must
     * match what their adapters show.
     */
    fun bookConciergeAppointment() {

        val user_id = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        val language_id = languageIds!![spinnerLang?.selectedItemPosition!!]
        val timeOfApt = timeSlots!![spinnerTime?.selectedItemPosition!!]
        val country_id = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_COUNTRY_ID)
        val reasonForCall = reasonForCallEditText?.text.toString()
        // The date is the button's text: either today's date from dateButtonAction or the last
        // date chosen in the picker.
        val date = buttonDate?.text

        // An empty reason stops here with an alert, before the progress dialog is shown or any
        // request is sent.
        if(reasonForCall == ""){
            showAlert("Please provide reason for call")
            return
        }
        // Chooses who the appointment is for. When filteredLists has members, position 0 ("Please
        // select") is refused, position 1 means SELF, and position n of 2 or more sends
        // filteredLists[n-2].member_id; for example, position 3 sends the second member's id. With
        // no members the value stays SELF.
        var appointmentFor = "SELF"
        val spinnerMembersPosition = spinnerMembers?.selectedItemPosition
        var membersListSize = filteredLists?.size ?: 0
        println("spinnerMembersPosition = spinnerMembersPosition $spinnerMembersPosition")
        if(spinnerMembersPosition != null) {
            if(spinnerMembersPosition > 0 && filteredLists != null && filteredLists?.size!! > 0) {
                if(spinnerMembersPosition == 0) {
                    showAlert("Please select appointment for.")
                    return
                } else if(spinnerMembersPosition == 1) {
                    appointmentFor = "SELF"
                } else {
                    val familyMember = filteredLists!![spinnerMembersPosition-2]
                    appointmentFor = familyMember.member_id.toString()
                }
            } else {
                if(spinnerMembersPosition == 0 && filteredLists != null && filteredLists?.size!! > 0) {
                    showAlert("Please select appointment for.")
                    return
                }
            }
        }

        println("language_id = language_id $language_id user_id $user_id")
        println("timeOfApt = timeOfApt $timeOfApt")
        println("country_id + country_id $country_id")
        println("reasonForCall + reasonForCall $reasonForCall")
        println("date = date $date")

        // Maps the time slot to the period name and end time sent with the request: Morning gives
        // MORNING and 12:00, Afternoon gives AFTERNOON and 17:00, and any other text gives EVENING
        // and 23:59.
        var totimearr = ""
        var timeSet = ""
        if (timeOfApt.equals("Morning",ignoreCase = true) ){
            timeSet = "MORNING"
            totimearr = "12:00"
        } else if (timeOfApt.equals("Afternoon",ignoreCase = true) ){
            timeSet = "AFTERNOON"
            totimearr = "17:00"
        } else {
            timeSet = "EVENING"
            totimearr = "23:59"
        }

        // Shown here and dismissed in both callbacks, so every path after this point closes it.
        pd?.show()
        println("concierge_appointment_booking = concierge_appointment_booking ")
        ApiClient.getClient().create(ApiInterface::class.java)
            .concierge_appointment_booking(
                appointmentFor,
                user_id, country_id,
            language_id, reasonForCall, date.toString(), totimearr, timeSet)
            .enqueue(object : Callback<ConciregeBookAptApi> {
                override fun onResponse(call: Call<ConciregeBookAptApi>, response: Response<ConciregeBookAptApi>) {
                    pd?.dismiss()
                    Log.e(ContentValues.TAG, response.message())
                    println("concierge_appointment_booking = concierge_appointment_booking ")
                    // Only a non-null body with status 200 is acted on, and then only when its
                    // message matches one of the fixed strings, ignoring case. Any other message
                    // or status leaves the screen unchanged apart from the progress dialog
                    // closing.
                    if (response.body() != null && response.body()?.status == 200) {
                        Log.e(ContentValues.TAG, response.body()?.message.toString())
                        // This message shows the success pop-up with its four text views hidden
                        // and removes the book button.
                        if("For questions or concerns, please call us at".equals(response.body()?.message,ignoreCase = true)) {
                            hidePopupTextviews()
                            bookConciergeAppointmentButton?.visibility = View.GONE
                            successPopUp?.visibility = View.VISIBLE
                        }
                        // This message shows the pop-up with its text views left as they are and
                        // removes the book button.
                        if("Your request has been submitted. Please wait for the doctor to confirm the appointment.".equals(response.body()?.message,ignoreCase = true)) {
                            bookConciergeAppointmentButton?.visibility = View.GONE
                            successPopUp?.visibility = View.VISIBLE
                        }
                        // A pending request keeps the book button visible, hides the pop-up and
                        // shows the server message in an alert.
                        if("You have a pending request. Please wait for the doctor`s confirmation before booking a new appointment.".equals(response.body()?.message,ignoreCase = true)) {
                            successPopUp?.visibility = View.GONE
                            showAlert(response.body()?.message ?: "")
                        }
                        // An existing scheduled appointment hides both the button and the pop-up,
                        // then shows the server message in an alert.
                        if("You currently have a scheduled appointment. Please wait for the doctor to complete current appointment before submitting another booking.".equals(response.body()?.message,ignoreCase = true)) {
                            bookConciergeAppointmentButton?.visibility = View.GONE
                            successPopUp?.visibility = View.GONE
                            showAlert(response.body()?.message ?: "")
                        }
                    } else if (response.body() != null && response.body()?.status == 0) {
                    }
                }
                // Network or conversion failures only close the progress dialog and log the error;
                // the user gets no message, and the button stays as it was.
                override fun onFailure(call: Call<ConciregeBookAptApi>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed ConciregeBookAptApi")
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Shows a one-button dialog with the given message; pressing Ok only dismisses it, so callers
     * that return after it leave the form as it was.
     */
    private fun showAlert(message: String) {
        var dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Alert")
        dialog.setMessage(message)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Loads the user's family members once at start-up; the result decides whether the member
     * section is shown and which rows the members spinner offers.
     */
    fun fetchFamilyList() {
        val user_id = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        pd?.show()
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_subscription_family_member_list(user_id)
            .enqueue(object : Callback<SubscriptionFamilyMemberListApi> {
                override fun onResponse(call: Call<SubscriptionFamilyMemberListApi>, response: Response<SubscriptionFamilyMemberListApi>) {
                    pd?.dismiss()
                    println("Success here bluerx_medication_search ")
                    Log.e(ContentValues.TAG, response.message())
                    println("this data here bluerx_medication_search ")
                    // Only entries whose adult field is exactly the string "0" are kept. Each
                    // response appends to filteredLists and membersList without clearing them, so
                    // the spinner positions assume one fetch per activity instance.
                    // An error status has no body, which counts as no members.
                    for(item in response.body()?.data.orEmpty()) {
                        if("0" == item?.adult) {
                            filteredLists?.add(item)
                            println("filteredList1?.add = ${item?.adult} ${item?.patient_first_name}")
                        }
                    }
                    // Header rows are added only when at least one member qualified, which is what
                    // makes position 0 a placeholder and position 1 SELF in
                    // bookConciergeAppointment.
                    if(filteredLists?.size!! > 0) {
                        membersList?.add("Please select")
                        membersList?.add("SELF")
                        constraintMemberList?.visibility = View.VISIBLE
                        if(filteredLists!= null && filteredLists!!.size > 0) {
                            for( familyMembers in filteredLists!!) {
                                membersList?.add("${familyMembers?.patient_first_name} ${familyMembers?.patient_last_name}")
                            }
                        }
                        // Setting the adapter again makes the spinner pick up the rows just added
                        // to membersList.
                        spinnerMembers?.adapter = adapterSpinnerMembers
                    } else {
                        constraintMemberList?.visibility = View.GONE
                    }
                }
                // On failure the member section's visibility is left unchanged and filteredLists
                // stays empty, so bookings default to SELF.
                override fun onFailure(call: Call<SubscriptionFamilyMemberListApi>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed Success here bluerx_medication_search ")
                    println("this error here")
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

}

/*
 * Collects a family member's relationship, name, date of birth, gender and, when the computed age
 * exceeds 18, email and phone, then posts them to the add_subscription_family_member API. onCreate
 * wires the views and spinners, then builds a date picker that starts on today. onDateSet writes
 * the picked date onto the DOB button as yyyy-MM-dd and shows or hides the contact fields by age.
 * saveFamilyMember reads that button text back, checks the fields in a fixed order, shows the
 * progress dialog and enqueues the request, and its callback reports through showAlert. The user
 * id and the default country code come from SharedPreferencesHandler.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.DatePickerDialog
import android.app.ProgressDialog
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

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeBookAppointment.ConciregeBookAptApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Implements OnDateSetListener so that datePickerDialog can pass each picked date straight to
 * onDateSet.
 */
class AddFamilyMemberActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    var relationSpinner: Spinner? = null
    var genderSpinner: Spinner? = null
    var firstNameEditText: EditText? = null
    var lastNameEditText: EditText? = null
    var dobButton: Button? = null
    var mobileNumberEditText: EditText? = null
    var emailEditText: EditText? = null
    /**
     * Set at the end of onCreate, after configureViews has wired dobButton. The click listener
     * reads this field when clicked, so it is already set by the time any click happens.
     */
    var datePickerDialog: DatePickerDialog? = null
    var emailLayout: ConstraintLayout? = null
    var countryCodeLayout: ConstraintLayout? = null
    var mobileNumberLayout: ConstraintLayout? = null
    /**
     * Built once in manageProgressDialog, shown just before the request and dismissed in both
     * Retrofit callbacks.
     */
    var pd: ProgressDialog? = null
    var countryCodeEditText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_family_member)

        supportActionBar?.title = "Add Family Member"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // manageProgressDialog must run before any save so that pd exists. configSpinners looks up
        // both spinners again after configureViews has, which only reassigns the same views.
        manageProgressDialog()
        configureViews()
        configSpinners()

        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]

        // The activity is both context and listener. Because the picker starts on today,
        // confirming without changing the date gives an age of 0 and hides the contact fields.
        datePickerDialog = DatePickerDialog(this, this, year, month, day)

    }


    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        if (pd != null) {
            pd!!.setMessage("Please wait...")
        }
    }

    fun configSpinners() {
        relationSpinner = findViewById<View>(R.id.relationSpinner) as Spinner?
        genderSpinner = findViewById<View>(R.id.genderSpinner) as Spinner?
        val relationItems: MutableList<String> =
            ArrayList()
        // Index 0 is a placeholder. saveFamilyMember rejects it by comparing the exact string, so
        // this text and that check must change together.
        relationItems.add("Select Relationship")
        relationItems.add("Spouse")
        relationItems.add("Mother")
        relationItems.add("Father")
        relationItems.add("Son")
        relationItems.add("Daughter")

        val relationAdapter: ArrayAdapter<String> =
            object : ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, relationItems) {
                // Every row, including the placeholder, stays selectable, so only the check in
                // saveFamilyMember stops the placeholder from being submitted.
                override fun isEnabled(position: Int): Boolean {
                    return true
                }
            }
        println("items1 = $relationItems")
        relationSpinner?.setAdapter(relationAdapter)

        val genderItems: MutableList<String> =
            ArrayList()
        // This placeholder is matched the same way by the "Select Gender" check in
        // saveFamilyMember.
        genderItems.add("Select Gender")
        genderItems.add("Male")
        genderItems.add("Female")
        genderItems.add("Others")

        println("items1 = $genderItems")

        val genderAdapter: ArrayAdapter<String> =
            object : ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, genderItems) {
                override fun isEnabled(position: Int): Boolean {
                    return true
                }
            }
        genderSpinner?.setAdapter(genderAdapter)

    }

    fun configureViews() {

        emailLayout = findViewById<View>(R.id.emailLayout) as ConstraintLayout?
        countryCodeLayout = findViewById<View>(R.id.countryCodeLayout) as ConstraintLayout?
        mobileNumberLayout = findViewById<View>(R.id.mobileNumberLayout) as ConstraintLayout?
        dobButton = findViewById<View>(R.id.dobButton) as Button?
        relationSpinner = findViewById<View>(R.id.relationSpinner) as Spinner?
        genderSpinner = findViewById<View>(R.id.genderSpinner) as Spinner?
        firstNameEditText =findViewById<View>(R.id.firstNameEditText) as EditText?
        lastNameEditText = findViewById<View>(R.id.lastNameEditText) as EditText?
        emailEditText = findViewById<View>(R.id.emailEditText) as EditText?
        mobileNumberEditText = findViewById<View>(R.id.mobileNumberEditText) as EditText?
        countryCodeEditText = findViewById<View>(R.id.editTextTextPersonName5) as EditText?
        countryCodeEditText?.setText(SharedPreferencesHandler.getString(this,
            SharedPreferencesHandler.KEY_COUNTRY_CODE))

        dobButton?.setOnClickListener {
            datePickerDialog?.show() }


        // This button is the only trigger for validation and submission.
        findViewById<Button>(R.id.button49).setOnClickListener {
            saveFamilyMember()
        }
    }

    /**
     * monthOfYear is zero-based, hence the +1. For example, monthOfYear 2 and dayOfMonth 7 give
     * "03" and "07", which match the MM and dd fields that are parsed below.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // show the picked date as yyyy-MM-dd on the button
        val month = if (monthOfYear + 1 < 10) "0" + (monthOfYear + 1) else "" + (monthOfYear + 1)
        val day = if (dayOfMonth < 10) "0$dayOfMonth" else "" + dayOfMonth
        dobButton?.text = "$year-$month-$day"

        // The button text is the single store of the chosen date. saveFamilyMember parses it with
        // the same pattern, so both places must keep this format.
        val startDateString: String = dobButton?.text.toString()
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        try {
            val startDate: Date = df.parse(startDateString)
            val endDate = Date()

            val diff: Long = endDate.getTime() - startDate.getTime()

            val numOfYears = getDiffYears(startDate, endDate)
            println("numOfYears $numOfYears date $startDate $endDate ${getDiffYears(startDate, endDate)}")

            // adults also need email and phone
            if(numOfYears>18){
                emailLayout?.visibility = View.VISIBLE
                countryCodeLayout?.visibility = View.VISIBLE
                mobileNumberLayout?.visibility = View.VISIBLE
            } else {
                // Hiding the fields does not clear them, and saveFamilyMember still reads and
                // sends whatever text they hold.
                emailLayout?.visibility = View.GONE
                countryCodeLayout?.visibility = View.GONE
                mobileNumberLayout?.visibility = View.GONE
            }

        } catch (e: ParseException) {
            // If parsing fails, the visibility stays as it was.
            e.printStackTrace()
        }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * finish() runs after the default back handling and also closes the screen when the home arrow
     * is used.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Counts whole years: the calendar-year difference, minus one when last has not yet reached
     * first's month and day. For example, a year difference of 20 with first on month 5 day 10 and
     * last on month 5 day 9 gives 19.
     */
    fun getDiffYears(first: Date, last: Date): Int {
        val a: Calendar = getCalendar(first)
        val b: Calendar = getCalendar(last)
        var diff = b[Calendar.YEAR] - a[Calendar.YEAR]
        if (a[Calendar.MONTH] > b[Calendar.MONTH]
            || a[Calendar.MONTH] == b[Calendar.MONTH] && a[Calendar.DATE] > b[Calendar.DATE]
        ) {
            diff--
        }
        return diff
    }

    fun getCalendar(date: Date): Calendar {
        // Uses the default time zone, so both dates are split into fields the same way.
        val cal: Calendar = Calendar.getInstance(Locale.US)
        cal.setTime(date)
        return cal
    }

    fun saveFamilyMember() {

        // Sent as-is. No check is made here for a missing id.
        val user_id = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        val fName = firstNameEditText?.text.toString()
        val lName = lastNameEditText?.text.toString()
        val dob = dobButton?.text.toString()
        val phone = mobileNumberEditText?.text.toString()
        val email = emailEditText?.text.toString()
        val relation=relationSpinner?.selectedItem.toString()
        val gender=genderSpinner?.selectedItem.toString()

        println(" user_id = user_id   fName $fName lName $lName")
        println("dob $dob phone $phone email $email relation $relation gender $gender")

        // The checks run in this order. The first one that fails shows its alert and returns, so
        // only one message appears per tap.
        if (relation == "Select Relationship") {
            showAlert("Please Select Relationship.")
            return
        } else if (fName == "") {
            showAlert("Please enter first name.")
            return
        } else if (lName == "") {
            showAlert("Please enter last name.")
            return
        } else if(dob == "Date of birth") {
            showAlert("Please select date of birth.")
            return
        } else if(gender=="Select Gender"){
            showAlert("Please select gender.")
            return
        } else {
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)

            try {
                // On a ParseException, only the stack trace is printed, and execution falls
                // through to the request without the adult contact check.
                val startDate: Date = df.parse(dob)
                val endDate = Date()

                val diff: Long = endDate.getTime() - startDate.getTime()

                val numOfYears = getDiffYears(startDate, endDate)
                println("numOfYears $numOfYears date $startDate $endDate ${getDiffYears(startDate, endDate)}")

                // Uses the same over-18 rule as onDateSet, so the fields that are required match
                // the fields that are shown.
                if(numOfYears>18) {
                    if (phone == "") {
                        showAlert("Please enter phone number.")
                        return
                    } else if (email == "") {
                        showAlert("Please enter email.")
                        return
                    }
                }

            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        // The dialog is shown before the asynchronous call and dismissed in both onResponse and
        // onFailure.
        pd?.show()
        val apiService: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)

        // Email and phone are always passed, even for minors, and may be empty strings.
        val call: Call<ConciregeBookAptApi> = apiService.add_subscription_family_member(user_id,relation,fName,lName,dob,gender,email,phone)
        // enqueue returns at once. The callbacks run later, on Android's main thread, so they can
        // touch dialogs directly.
        call.enqueue(object : Callback<ConciregeBookAptApi> {
            override fun onResponse(
                call: Call<ConciregeBookAptApi>,
                response: Response<ConciregeBookAptApi>
            ) {
                pd?.dismiss()
                println("Success here add_subscription_family_member ")
                Log.e(TAG, response.message())
                println("this data here add_subscription_family_member ")
                // Only a body with status 200 counts as added.
                if (response.body() != null && response.body()!!.status == 200) {
                    showAlert("Successfully added.")
                } else {
                    showAlert("Error occured")
                }

            }

            // Network or conversion failures only dismiss the progress dialog and log; no alert is
            // shown.
            override fun onFailure(call: Call<ConciregeBookAptApi>, th: Throwable) {
                pd?.dismiss()
                println("Error occureed Success here add_subscription_family_member ")
                println("this error here")
                Log.e(TAG, th.toString())
            }
        })
    }
    /**
     * Builds a one-button dialog whose OK only dismisses it. It serves both the validation
     * messages and the request result.
     */
    private fun showAlert(message: String) {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        alertDialog.show()
    }

}

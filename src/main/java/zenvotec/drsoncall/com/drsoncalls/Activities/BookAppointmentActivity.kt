/*
 * Lets a patient choose a time slot with a doctor, fill in a medical intake form, and either book
 * the appointment or, when no user id is stored, save the form to shared preferences and go to
 * sign-up. onCreate reads the doctor, date and slot lists from the launching intent and binds the
 * views. It then starts several independent network calls (consent policy, doctor details, saved
 * medical info, profile completeness), and their callbacks fill views on the main thread in
 * whatever order they return. For a signed-in user, a tap on the book button runs
 * checkIfProfileIncomplete, then callBookAptApi, which validates the form and passes it to
 * callAppApi; on success a full-screen overlay appears whose buttons return to HomeActivity. One
 * progress dialog and a set of nullable view fields are shared by all these steps, so the
 * configure methods must run before any callback writes to those fields.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.javiersantos.bottomdialogs.BottomDialog
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentSavedInfoApiResponse.AppointmentSavedInfoApiResponse
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.BookAppointment.BookAppointmentApi
import zenvotec.drsoncall.com.drsoncalls.Apis.CompleteProfileApi.CompleteProfileApi
import zenvotec.drsoncall.com.drsoncalls.Apis.CompleteProfileApi.CompleteProfileApiResponse
import zenvotec.drsoncall.com.drsoncalls.Apis.ConsentApi.ConsentApi
import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails.DoctorDetailsApi
import zenvotec.drsoncall.com.drsoncalls.Helper.DateUtility
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class BookAppointmentActivity : AppCompatActivity() {

    var profile_imageview: ImageView? = null
    var textViewDoctorName: TextView? = null
    var appDate:TextView?=null
    var buttonBookApp: Button?=null
    var timeSlots: Spinner? = null
    var spinnerSmoke: Spinner? = null
    var spinnerDrink: Spinner? = null
    /**
     * Index of the slot to preselect in the time spinner, taken from the selected_position extra
     * and defaulting to 0.
     */
    var selected_position: Int = 0
    var popUpBackgroundView: ConstraintLayout? = null
    var editTextAddMedication: EditText? = null
    var editTextPulseOximeter: EditText? = null
    var editTextBloodGlucose: EditText? = null
    var editTextReasonForCall: EditText? = null
    var editTextHeight: EditText? = null
    var editTextWeight: EditText? = null
    var editTextFood: EditText? = null
    var editTextDrug: EditText? = null
    var editTextDescribeCondition: EditText? = null
    var editTextComplaint: EditText? = null
    /**
     * Read from the start_time extra but only printed; the booked time comes from the selected
     * slot in startTimeSlots instead.
     */
    var startTime: String = ""
    var endTime: String = ""
    /**
     * Appointment date from the app_date extra. It is compared as text to todayDate(), so the
     * passed-time check on today's slots works only when this uses the same zero-padded
     * year-month-day form.
     */
    var appointmentDate: String = ""
    var doctor_name:String = ""
    var profile_pic:String = ""
    var doctor_id:String = ""
    /**
     * Holds the last successful doctor-details response; configureDoctorDetails reads it and
     * asserts it is non-null.
     */
    var doctorDetails: DoctorDetailsApi? = null
    var noInternetDialog: NoInternetDialog? = null
    /**
     * One progress dialog shared by fetchappointmentInfo, checkIfProfileIncomplete and callAppApi.
     * It is created in manageProgressDialog, so any show() issued before that finds null and does
     * nothing.
     */
    var pd:ProgressDialog? = null
    var typeOfService:Spinner? = null
    /**
     * Every slot label for the day, in spinner order. configureSpinners asserts this is non-null.
     */
    var slots: ArrayList<String>? = null
    /**
     * Labels already taken. Each spinner row is compared to these by exact string equality, spaces
     * included.
     */
    var bookedSlots: ArrayList<String>? = ArrayList()
    /**
     * Points to the same list object as slots, so a spinner position indexes straight into it to
     * get the slot label that is sent as the appointment time.
     */
    var startTimeSlots: ArrayList<String>? = null
    var location_id:String = ""
    var consentCheckBox: CheckBox? = null
    var consentPolicyWebView: WebView? = null
    var consentPolicyContainer: ConstraintLayout? = null
    var textViewRate:TextView? = null
    var textViewSpeciality:TextView? = null


    /**
     * Order matters here: configureEditTexts, configureSpinners and bookAppAction store the views
     * that checkIfNewUser later hides and relabels, and manageProgressDialog must run before the
     * first call that shows the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_appointment)


        supportActionBar?.title = "Book Appointment"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        internetHandler()
        startTime = intent.extras?.get("start_time")?.toString() ?: ""
        endTime =  intent.extras?.get("end_time").toString()
        profile_pic = intent.extras?.get("profile_pic")?.toString() ?: ""
        doctor_name = intent.extras?.get("doctor_name")?.toString() ?: ""
        // Both slot extras are cast without a null check, so the launching screen must put them in
        // as serializable string lists or the activity stops here.
        slots = intent.getSerializableExtra("slots") as ArrayList<String>
        bookedSlots = intent.getSerializableExtra("bookedSlots")as ArrayList<String>
         appointmentDate = intent.extras?.get("app_date")?.toString() ?: ""
         selected_position = intent.getIntExtra("selected_position",0)
        location_id = intent.extras?.get("location_id")?.toString() ?: ""
        doctor_id = intent.extras?.get("doctor_id")?.toString() ?: ""
        println("starttime is here" + startTime)
        println("starttime is here" + endTime)
        println("starttime is here" + appointmentDate)
        DateUtility()

        // This aliases the list rather than copying it, so both fields always describe the same
        // entries.
        startTimeSlots = slots


           profile_imageview = findViewById(R.id.imageViewProfile)
           textViewDoctorName = findViewById(R.id.textViewNameBookApp)
            appDate = findViewById(R.id.textViewDateBookApp)
            textViewDoctorName?.text = doctor_name
            appDate?.text = appointmentDate

        // Loads the doctor's photo from the profile_pic address into the header image.
        PicassoTrustAll.getInstance(this).load(profile_pic).into(profile_imageview)

        configureConsentPolicy()
        configurePopUp()
        configureEditTexts()
        configureSpinners()
        bookAppAction()
        manageProgressDialog()
        // On open a signed-in user is only asked to complete the profile; nothing is booked.
        if (!SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID).isNullOrEmpty()) checkIfProfileIncomplete(false)
        // Runs for guests too, in which case the uid sent may be null or empty.
        fetchappointmentInfo()
        // Must come after the configure calls and bookAppAction. Run earlier, its safe calls would
        // find null fields and silently leave the full form and the original button label in
        // place.
        checkIfNewUser()
        configureTextView()
        // The labels this response fills were bound just above by configureTextView; the response
        // itself arrives later.
        fetchDoctorDetails(doctor_id)

    }

    /**
     * Binds the consent overlay. Its confirm button hides the overlay only when the box is ticked;
     * otherwise it shows an alert and the overlay stays. The non-null assertion on isChecked
     * requires checkBox16 to exist in the layout.
     */
    fun configureConsentPolicy(){
        consentPolicyWebView = findViewById(R.id.consentPolicyWebView)
        consentCheckBox = findViewById(R.id.checkBox16)
        consentPolicyContainer = findViewById(R.id.consentPolicyContainer)


        val button43: Button? = findViewById(R.id.button43)
        button43?.setOnClickListener {
            if (consentCheckBox?.isChecked!!) {
                consentPolicyContainer?.visibility = View.GONE
            } else {
                val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
                // Setting Dialog Title
                alertDialog.setTitle("Alert")

                // Setting Dialog Message
                alertDialog.setMessage("Please click on check box")

                // Setting OK Button
                alertDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    "Ok",
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                )

                // Showing Alert Message
                alertDialog.show()
            }
        }
        fetchConsentPolicy()
    }
    /**
     * Fetches the consent document address. On status 200 with data, it shows the document in
     * consentPolicyWebView through an embedded viewer page. A failure is only logged, so the web
     * view stays blank while the checkbox and button still work.
     */
    fun fetchConsentPolicy() {
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_consent_policy().enqueue(object : Callback<ConsentApi> {
                override fun onResponse(call: Call<ConsentApi>, response: retrofit2.Response<ConsentApi>) {
                    println("Success here get_consent_policy ")
                    response.body()?.let {
                        if (it?.status == 200) {
                            println("this data here get_consent_policy " + it.data.consent_policy)
                            if (it?.data != null) {
                                // The policy document is shown through the embedded Google viewer
                                val pdf: String =
                                    "https://drive.google.com/viewerng/viewer?embedded=true&url=" + it.data.consent_policy
                                println("pdf = " + "pdf "+ pdf)
                                // A plain WebViewClient keeps page loads inside this WebView
                                // instead of handing them to a browser app, and JavaScript is
                                // enabled for the viewer page.
                                consentPolicyWebView?.webViewClient = object : WebViewClient() {}
                                consentPolicyWebView?.settings?.javaScriptEnabled = true
                                consentPolicyWebView?.loadUrl(pdf)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ConsentApi>, t: Throwable) {
                    println("Error occureed")
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Binds the rate and speciality labels; configureDoctorDetails writes into them when the
     * details arrive.
     */
    fun configureTextView(){
        textViewRate = findViewById(R.id.textView140)
         textViewSpeciality = findViewById(R.id.textView139)
    }
    /**
     * Fills the labels from the first record only and returns early when there are none. The rate
     * appears only when both currency_code and service_fees are non-null: code USD with fee 50
     * shows "USD 50", and with a null fee the label keeps its layout text. Called only after
     * doctorDetails holds non-null data, which the assertion on the first line relies on.
     */
    fun configureDoctorDetails(){
        val data = doctorDetails?.data!!
        if (data.records.isEmpty()) return
        textViewSpeciality?.setText(data.records.get(0).specialization)
        if(data.records.get(0).currency_code!= null){
            if (data.records.get(0).service_fees!= null){
                textViewRate?.setText(data.records.get(0).currency_code + " " + data.records.get(0).service_fees)
            }
        }
    }
    /**
     * On status 200 with data, stores the response and fills the labels. Any other response leaves
     * them unchanged, and a network failure is only logged.
     */
    fun fetchDoctorDetails(doctor_id:String) {

        ApiClient.getClient().create(ApiInterface::class.java)
            .get_doctor_details(doctor_id).enqueue(object : Callback<DoctorDetailsApi> {
                override fun onResponse(call: Call<DoctorDetailsApi>, response: retrofit2.Response<DoctorDetailsApi>) {
                    println("Success here")
                    response.body()?.let {
                        if (it?.status == 200) {
                            println("this data here")
                            if (it?.data != null) {
                                doctorDetails = it
                                configureDoctorDetails()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<DoctorDetailsApi>, t: Throwable) {
                    println("Error occureed")
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }


    /**
     * Book button handler. With a stored user id, the tap goes to checkIfProfileIncomplete, which
     * books on success. Without one, only the guest-visible fields are validated in order, and the
     * first empty one shows a toast and stops. Then the form, the chosen slot time and the ids are
     * written to shared preferences under fixed keys, with shouldBookApt set, and SignUpActivity
     * starts. The medical fields hidden by checkIfNewUser are not read on this path.
     */
    fun bookAppAction(){

         buttonBookApp = findViewById(R.id.buttonBookApp)
        buttonBookApp?.setOnClickListener {

            val uid = SharedPreferencesHandler.getString(this,
                SharedPreferencesHandler.KEY_USER_ID)

            // Signed-in users go through the profile check; guests are sent to sign up
            if (uid != null && !uid.equals("")){
                checkIfProfileIncomplete()
                return@setOnClickListener
            }
            val reasonForService = editTextReasonForCall?.text.toString()
            val typeOfServIce = typeOfService?.selectedItem.toString()
            val  descibeYourCondition = editTextDescribeCondition?.text.toString()
            val  foodAllergy = editTextFood?.text.toString()
            val  drugAllergy = editTextDrug?.text.toString()

            if (reasonForService.equals("")){
                Toast.makeText(this, "Please enter reason for service.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (typeOfServIce.equals("")){
                Toast.makeText(this, "Please select type of service.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (descibeYourCondition.equals("")){
                Toast.makeText(this, "Please describe condition.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (foodAllergy.equals("")){
                Toast.makeText(this, "Please describe food allergies if any.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (drugAllergy.equals("")){
                Toast.makeText(this, "Please describe drug allergies if any.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val weight = editTextWeight?.text.toString()
            if (weight.equals("")){
                Toast.makeText(this, "Please specify your weight.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Set before sign-up starts, so the flag is already true even if registration is never
            // finished.
            SharedPreferencesHandler.saveBoolean(this,
                SharedPreferencesHandler.KEY_BOOKED_FIRST_APPOINTMENT, true)
            // Maps the spinner label to the server code: "Online Call" gives "1", "House Call"
            // gives "2", and any other label, here "Concierge Medical", gives "3". Matching
            // ignores case.
            val typeOfServiceSentToServer =
                when {
                    typeOfServIce.equals("Online Call", true) -> {
                        "1"
                    }
                    typeOfServIce.equals("House Call", true) -> "2"
                    else -> {
                        "3"
                    }
                }
            // The spinner position indexes startTimeSlots, the same list the adapter shows, so
            // position 2 yields the third label exactly as displayed, spaces included.
            val appTime = startTimeSlots?.get(timeSlots?.selectedItemPosition!!)

            // These literal keys are the only link to the screen that reads them back after
            // sign-up, so any reader must use the same strings.
            SharedPreferencesHandler.saveBoolean(this,"shouldBookApt", true)
            SharedPreferencesHandler.saveString(this,"appTime",  appTime)
            SharedPreferencesHandler.saveString(this,"service",  typeOfServiceSentToServer)
            SharedPreferencesHandler.saveString(this,"editTextWeight",  weight)
            SharedPreferencesHandler.saveString(this,"editTextDrug", drugAllergy)
            SharedPreferencesHandler.saveString(this,"editTextFoodAllergy",  foodAllergy)
            SharedPreferencesHandler.saveString(this,"editTextDescribeCondition",  descibeYourCondition)
            SharedPreferencesHandler.saveString(this,"reasonForCall",  reasonForService)
            SharedPreferencesHandler.saveString(this,"appointmentDate",  appointmentDate)
            SharedPreferencesHandler.saveString(this,"location_id",    location_id)
            SharedPreferencesHandler.saveString(this,"doctor_id",    doctor_id)
            startActivity(Intent(this,SignUpActivity::class.java))

        }
    }
    /**
     * Bottom sheet with two routes: the negative button opens LoginActivity and the positive one
     * SignUpActivity. Neither callback dismisses the sheet or finishes this screen.
     */
    private fun showSignupAlert(){
        BottomDialog.Builder(this)
            .setTitle("Alert!")
            .setContent("Please choose an option to proceed.")
            .setNegativeText("Sign in")
           .onNegative(object: BottomDialog.ButtonCallback {
                override fun onClick(dialog: BottomDialog) {
                    startActivity(Intent(this@BookAppointmentActivity,LoginActivity::class.java))
                }
            })
            .setPositiveText("Sign up")
            .setPositiveBackgroundColorResource(R.color.colorPrimary)
            .setPositiveTextColorResource(android.R.color.white)
            .onPositive(object : BottomDialog.ButtonCallback{
                override fun onClick(dialog: BottomDialog) {
                    startActivity(Intent(this@BookAppointmentActivity, SignUpActivity::class.java))
                }
            })
            .show()
    }

    /**
     * For guests (null or empty user id), hides the medication, pulse oximeter, blood glucose,
     * complaint, smoke and drink inputs with their icons, and relabels the book button CONTINUE,
     * matching the shorter guest validation in bookAppAction. Signed-in users keep the full form.
     */
    fun checkIfNewUser(){


        val uid = SharedPreferencesHandler.getString(this,
            SharedPreferencesHandler.KEY_USER_ID)

        if (uid == null || uid.equals("")){
                editTextAddMedication?.visibility = View.GONE
                editTextPulseOximeter?.visibility = View.GONE
                editTextBloodGlucose?.visibility = View.GONE
                editTextComplaint?.visibility = View.GONE
                spinnerDrink?.visibility = View.GONE
                spinnerSmoke?.visibility = View.GONE
                findViewById<ImageView>(R.id.imageView69).visibility = View.GONE
                findViewById<ImageView>(R.id.imageView64).visibility = View.GONE
                findViewById<ImageView>(R.id.imageView67).visibility = View.GONE
                findViewById<ImageView>(R.id.imageView68).visibility = View.GONE
                findViewById<ImageView>(R.id.imageView111).visibility = View.GONE
                buttonBookApp?.setText("CONTINUE")
            return
        }
    }

    /**
     * Only creates the dialog; each network call shows and dismisses it.
     */
    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }


    /**
     * Built once here and released in onDestroy.
     */
    fun internetHandler(){
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }
    /**
     * The success overlay stays hidden until showPopUp. Both of its buttons open HomeActivity and
     * finish this screen, so back does not return to the booked form.
     */
    fun configurePopUp(){
        popUpBackgroundView = findViewById(R.id.popUpBackgroundView)
        var buttonDashboardBookApp: Button = findViewById(R.id.buttonDashboardBookApp)
        var buttonDimissBookAppt: Button = findViewById(R.id.buttonDimissBookAppt)
        buttonDashboardBookApp.setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        buttonDimissBookAppt.setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    /**
     * Sets up four spinners. Smoke and drink start on a prompt at position 0, which callBookAptApi
     * treats as unanswered; fetchappointmentInfo may move them to 1 (Yes) or 2 (No). The service
     * labels are the exact strings the service-code mapping compares against.
     */
    fun configureSpinners(){
        spinnerDrink = findViewById(R.id.spinnerDrink)

        val Drinks = arrayOf(
            "Do you drink?",
            "Yes",
            "No"
        )
        val adapterDrink = ArrayAdapter<Any?>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            Drinks
        )
        spinnerDrink?.adapter = adapterDrink


        spinnerSmoke = findViewById(R.id.spinnerSmoke)
        val Smoke = arrayOf(
            "Do you smoke?",
            "Yes",
            "No"
        )
        val adapterSmoke = ArrayAdapter<Any?>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            Smoke
        )
        spinnerSmoke?.adapter = adapterSmoke

        typeOfService = findViewById(R.id.spinner1)
        var serviceType = arrayOf(
            "Online Call",
            "House Call",
            "Concierge Medical"
        )
        val serviceTypeAdapter  =  ArrayAdapter<Any?>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            serviceType
        )
        typeOfService?.adapter = serviceTypeAdapter

        timeSlots = findViewById(R.id.spinner2)

        // Slots already passed today or already booked are disabled and greyed out
        slots!!.let { it ->
            val adapter = object: ArrayAdapter<Any?>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                it.toTypedArray()
            ) {
                // A row is disabled when the appointment is today and its time has passed, or when
                // its exact label is in bookedSlots. Whitespace is stripped before parsing with
                // hh:mma, so "09:30 AM" becomes 09:30. At 10:00 on that date it is disabled; on
                // any other date it is not. Labels must be two-digit 12-hour times with AM or PM,
                // or parsing throws while the list is shown.
                override fun isEnabled(position: Int): Boolean {
                    val now = LocalTime.now()
                    var string = it[position]
                        .replace("\\s+".toRegex(), "")
                    val selectedTimeIsPassed: Boolean = now.isAfter(LocalTime.parse(string, DateTimeFormatter.ofPattern("hh:mma", Locale.US)))
                    return if (appointmentDate.equals(todayDate(),true) && selectedTimeIsPassed) {
                        false
                    } else if (bookedSlots.isNullOrEmpty()){
                        true
                    } else if (bookedSlots?.contains(it[position])!!) {
                        false
                    } else true
                }

                // Mirrors isEnabled rule by rule, so disabled rows are drawn grey and enabled ones
                // black. Changing one method without the other makes rows look selectable when
                // they are not, or the reverse.
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent)
                    val tv = view as TextView
                    val now = LocalTime.now()
                    var string = it[position]
                        .replace("\\s+".toRegex(), "")

                    val selectedTimeIsPassed: Boolean = now.isAfter(
                        LocalTime.parse(
                            string,
                            DateTimeFormatter.ofPattern("hh:mma", Locale.US)
                        )
                    )

                    if (appointmentDate.equals(todayDate(),true) && selectedTimeIsPassed) {
                        tv.setTextColor(Color.GRAY)
                    } else if (bookedSlots.isNullOrEmpty()) {
                        tv.setTextColor(Color.BLACK)
                    } else if(bookedSlots?.contains(it[position])!!){
                        tv.setTextColor(Color.GRAY)
                    }else{
                        tv.setTextColor(Color.BLACK)
                    }
                    return view
                }
            }
            timeSlots?.adapter = adapter
            // Preselects the position passed in selected_position.
            timeSlots?.setSelection(selected_position)
        }

    }

    /**
     * Today's date from the device clock and time zone, as zero-padded year-month-day text, for
     * comparison with appointmentDate.
     */
    fun todayDate(): String {
        val calendar: Calendar = Calendar.getInstance()
        println("Current time => " + calendar.getTime())
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val formattedDate = df.format(calendar.time)
        println("=========> Date 2 => $formattedDate")
        return formattedDate
    }

    /**
     * The action bar's up arrow goes through the same path as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back ends this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Binds every form field. Must run before fetchappointmentInfo's response, checkIfNewUser and
     * either validation, since all of them go through these fields.
     */
    fun configureEditTexts(){
        editTextAddMedication = findViewById(R.id.editTextAddMedication)
        editTextPulseOximeter = findViewById(R.id.editTextPulseOximeter)
        editTextBloodGlucose = findViewById(R.id.editTextBloodGlucose)
        editTextReasonForCall = findViewById(R.id.editTextReasonForCall)
        editTextHeight = findViewById(R.id.editTextHeight)
        editTextWeight = findViewById(R.id.editTextWeight)
        editTextFood = findViewById(R.id.editTextFood)
        editTextDrug = findViewById(R.id.editTextDrug)
        editTextDescribeCondition = findViewById(R.id.editTextDescribeCondition)
        editTextComplaint = findViewById(R.id.editTextComplaint)
    }

    /**
     * Full validation for signed-in users, reached only after the profile check passes. Fields are
     * checked in a fixed order, and the first empty one shows a toast and stops: with height and
     * weight both empty, only the height message appears. Of the text fields, blood glucose and
     * pulse oximeter are the only ones sent without a check. The service code and slot time are
     * then derived as in bookAppAction and passed to callAppApi.
     */
    fun callBookAptApi(){
        val reasonForService = editTextReasonForCall?.text.toString()
        val typeOfServIce = typeOfService?.selectedItem.toString()
        val  descibeYourCondition = editTextDescribeCondition?.text.toString()
        val  foodAllergy = editTextFood?.text.toString()
        val  drugAllergy = editTextDrug?.text.toString()
        val complaint  = editTextComplaint?.text.toString()
        val height = editTextHeight?.text.toString()
        val weight = editTextWeight?.text.toString()
        val bloodGlucoseLevel = editTextBloodGlucose?.text.toString()
        val pulseOximeter  = editTextPulseOximeter?.text.toString()
        val addMedication = editTextAddMedication?.text.toString()
        val smoke = spinnerSmoke?.selectedItem.toString()
        val drink = spinnerDrink?.selectedItem.toString()


        if (reasonForService.equals("")){
            Toast.makeText(this, "Please enter reason for service.", Toast.LENGTH_SHORT).show()
            return
        }
        if (typeOfServIce.equals("")){
            Toast.makeText(this, "Please select type of service.", Toast.LENGTH_SHORT).show()
            return
        }
        if (descibeYourCondition.equals("")){
            Toast.makeText(this, "Please describe condition.", Toast.LENGTH_SHORT).show()
            return
        }
        if (foodAllergy.equals("")){
            Toast.makeText(this, "Please describe food allergies if any.", Toast.LENGTH_SHORT).show()
            return
        }
        if (drugAllergy.equals("")){
            Toast.makeText(this, "Please describe drug allergies if any.", Toast.LENGTH_SHORT).show()
            return
        }
        if (complaint.equals("")){
            Toast.makeText(this, "Please complaints/symptoms.", Toast.LENGTH_SHORT).show()
            return
        }
        if (height.equals("")){
            Toast.makeText(this, "Please specify your height.", Toast.LENGTH_SHORT).show()
            return
        }
        if (weight.equals("")){
            Toast.makeText(this, "Please specify your weight.", Toast.LENGTH_SHORT).show()
            return
        }
        if (addMedication.equals("")){
            Toast.makeText(this, "Please enter list of medications.", Toast.LENGTH_SHORT).show()
            return
        }
        // Position 0 is the "Do you smoke?" prompt, so an untouched spinner counts as unanswered
        // even though its text is not empty; the drink check below works the same way.
        if (smoke.equals("") || spinnerSmoke?.selectedItemPosition == 0){
            Toast.makeText(this, "Please specify smoking habits.", Toast.LENGTH_SHORT).show()
            return
        }
        if (drink.equals("") || spinnerDrink?.selectedItemPosition == 0){
            Toast.makeText(this, "Please specify drinking habits.", Toast.LENGTH_SHORT).show()
            return
        }

        SharedPreferencesHandler.saveBoolean(this,
            SharedPreferencesHandler.KEY_BOOKED_FIRST_APPOINTMENT, true)
        val typeOfServiceSentToServer = if(typeOfServIce.equals("Online Call",true)){
            "1"
        }else if (typeOfServIce.equals("House Call", true)) {
            "2"
        } else {
            "3"
        }
        // Same position-to-label lookup as the guest path; the result is asserted non-null in the
        // call below.
        val appTime  = startTimeSlots?.get(timeSlots?.selectedItemPosition!!)

        callAppApi(appTime!!,typeOfServiceSentToServer,reasonForService,descibeYourCondition,foodAllergy,drugAllergy,complaint,height,weight,bloodGlucoseLevel,pulseOximeter,addMedication,smoke,drink)

    }

    /**
     * Sends the booking. Arguments reach book_appointment by position, so this order must match
     * its declaration in ApiInterface; swapping two strings here silently swaps those values in
     * the request. Status 200 with data shows the success overlay and the server's message. Status
     * 200 without data returns with no feedback. A null body or any other status shows "Error
     * occured". Both callbacks dismiss the progress dialog.
     */
    fun callAppApi(app_time:String ,
                   service:String ,
                   reasonForCall:String ,
                   editTextDescribeCondition:String ,
                   editTextFoodAllergy:String ,
                   editTextDrug:String ,
                   editTextComplaint:String,
                   editTextHeight:String ,
                   editTextWeight:String ,
                   editTextBloodGlucose:String ,
                   editTextPulseOximeter:String,
                   editTextAddMedication:String,
                   smoke:String,
                   drink:String) {

        pd?.show()
        println("app_time =  "+ app_time)
        println("service =  "+ service)
        println("reasonForCall =  "+ reasonForCall)
        println("editTextDescribeCondition =  "+ editTextDescribeCondition)
        println("editTextFoodAllergy =  "+ editTextFoodAllergy)
        println("editTextDrug =  "+ editTextDrug)
        println("editTextComplaint =  "+ editTextComplaint)
        println("editTextHeight =  "+editTextHeight)
        println("editTextWeight =  "+editTextWeight)
        println("editTextBloodGlucose =  "+editTextBloodGlucose)
        println("editTextPulseOximeter =  "+editTextPulseOximeter)
        println("editTextAddMedication =  "+editTextAddMedication)
        println("smoke =  "+ smoke)
        println("drink =  "+   drink)
        println("date = $appointmentDate")
        println("location id $location_id")
        println("doctor id $doctor_id")

        // Falls back to a default date of birth when none is stored
        val dob: String = if (SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_DOB) != null) {
            SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_DOB)
        } else {
            "1970-01-01"
        }
        val uid = SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID)
        ApiClient.getClient().create(ApiInterface::class.java)
            .book_appointment(dob,editTextComplaint,editTextDescribeCondition,reasonForCall,service,editTextDrug,app_time,"normal",location_id,editTextFoodAllergy,appointmentDate,doctor_id,uid,editTextAddMedication,"normal",smoke,drink,editTextWeight,editTextBloodGlucose,editTextPulseOximeter,editTextHeight).enqueue(object : Callback<BookAppointmentApi> {
                override fun onResponse(call: Call<BookAppointmentApi>, response: retrofit2.Response<BookAppointmentApi>) {
                    pd?.dismiss()
                    println("Success here BookAppointmentApi ")
                    response.body()?.let {

                        if (it.status == 200) {
                            println("this data here BookAppointmentApi ")
                            if (it.data != null) {
                                showPopUp()
                                Toast.makeText(this@BookAppointmentActivity, it.message,Toast.LENGTH_SHORT).show()
                            }
                            // This return skips the error toast below for every 200 response, with
                            // or without data.
                            return
                        }
                    }
                    Toast.makeText(this@BookAppointmentActivity, "Error occured",Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(call: Call<BookAppointmentApi>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    println(" error = "+ t.message)
                    println(" error = "+ t.localizedMessage)
                    println(t.cause?.localizedMessage)
                    println(t.printStackTrace())
                    println(call.request().url())
                    println(call.isExecuted)
                    Toast.makeText(this@BookAppointmentActivity, "Error occured",Toast.LENGTH_SHORT).show()
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Makes the overlay from configurePopUp visible; its buttons are the way off this screen after
     * a booking.
     */
    fun showPopUp(){
        popUpBackgroundView?.visibility = View.VISIBLE
    }

    /**
     * Releases the no-internet dialog built in internetHandler.
     */
    override fun onDestroy() {
        super.onDestroy()
       noInternetDialog?.onDestroy()
    }

    /**
     * Prefills weight, height, allergies, medications and the smoke and drink spinners from saved
     * data for this uid. A value of "Yes" selects position 1 and "No" position 2, ignoring case;
     * anything else leaves the prompt. The response overwrites whatever the user typed before it
     * arrived. A failed or non-200 response is only logged.
     */
    fun fetchappointmentInfo() {
     // This call and checkIfProfileIncomplete, both started from onCreate, show the same pd, so
     // whichever callback arrives first dismisses it for both.
     pd?.show()

        val uid = SharedPreferencesHandler.getString(this,
            SharedPreferencesHandler.KEY_USER_ID)

        val retrofit = ApiClient.getClient(120)
        val apiService: ApiInterface = retrofit.create(ApiInterface::class.java)
        val call: Call<AppointmentSavedInfoApiResponse> = apiService.get_appointments_basic_details(uid)
        call.enqueue(object : Callback<AppointmentSavedInfoApiResponse> {
            override fun onResponse(call: Call<AppointmentSavedInfoApiResponse>, response: Response<AppointmentSavedInfoApiResponse>) {
                pd?.dismiss()
                if (response.body() != null && response.body()!!.status == 200) {

                    println("edit success")

                    response.body()?.data?.let {
                        editTextWeight?.setText(it.weight)
                        editTextHeight?.setText(it.height)
                        editTextDrug?.setText(it.drug_allergies)
                        editTextFood?.setText(it.food_allergies)
                        editTextAddMedication?.setText(it.medications)

                        if (it.smoke.equals("Yes",true)){
                            spinnerSmoke?.setSelection(1)
                        }else if(it.smoke.equals("No",true)){
                            spinnerSmoke?.setSelection(2)
                        }

                        if (it.alcohol.equals("Yes",true)){
                            spinnerDrink?.setSelection(1)
                        }else if(it.alcohol.equals("No",true)){
                            spinnerDrink?.setSelection(2)
                        }
                    }

                } else {
                    println("edit error " + response.message())
                    println( "edit error " + response.errorBody()?.string())
                    println( "edit error " + response.errorBody()?.source())
                }
            }

            override fun onFailure(call: Call<AppointmentSavedInfoApiResponse>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

        /**
         * Asks the server whether the profile is complete. It counts as incomplete when dob or
         * address is null or the text "null", and then the complete-profile dialog appears; the
         * same happens for a null body or a non-200 status. Only a complete profile with book true
         * goes on to callBookAptApi; onCreate passes false, so opening the screen only checks. A
         * network failure is only logged, so that tap gives neither a booking nor a dialog.
         */
        fun checkIfProfileIncomplete(book: Boolean = true) {
            pd?.show()
            val retrofit: Retrofit = ApiClient.getClient(120)
            val apiService: ApiInterface = retrofit.create<ApiInterface>(ApiInterface::class.java)
            val call: Call<CompleteProfileApi> = apiService.is_patient_profile_complete("3",
                SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))
            call.enqueue(object : Callback<CompleteProfileApi> {
                override fun onResponse(call: Call<CompleteProfileApi>, response: Response<CompleteProfileApi>) {
                    pd?.dismiss()
                    if (response.body() != null && response.body()!!.status == 200) {

                        println("edit success")


                        val datum: CompleteProfileApiResponse? = response.body()?.data
                        if (datum?.dob == null || datum.dob == "null" || datum.address == null || datum.address == "null") {
                            showDialog("Please complete profile")
                        }else if (book){
                            callBookAptApi()
                        }
                        return
                    }
                    showDialog("Please complete profile")
                    println("edit error " + response.message())
                    println("edit error " + response.errorBody()?.string())
                    println("edit error " + response.errorBody()?.source())
                }

                override fun onFailure(call: Call<CompleteProfileApi>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
        }



    /**
     * Offers two choices. Complete Now opens CompleteProfileInfoActivity with registering set and
     * request code 105. Not Now finishes this screen, so the user cannot stay on the form after
     * declining.
     */
    fun showDialog(alertString: String){
       val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
        // Setting Dialog Title
        alertDialog.setTitle("Alert")

        // Setting Dialog Message
        alertDialog.setMessage(alertString)

        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Complete Now", DialogInterface.OnClickListener {
                dialog, which ->
            dialog.dismiss()

            val intent = Intent(
                this@BookAppointmentActivity,
                CompleteProfileInfoActivity::class.java
            )
            intent.putExtra("registering", true)
           startActivityForResult(intent,105)
        })


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Not Now", DialogInterface.OnClickListener {
                dialog, which ->
            dialog.dismiss()
            finish()

        })

        // Showing Alert Message
        alertDialog.show()
    }

    /**
     * Shows the profile dialog again when the returned result code equals 105; the request code is
     * only printed. Any other result leaves the form as it is, and the profile is not checked
     * again until the next tap on the book button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("requestCode =  requestCode "+ requestCode + " resultCode = " + resultCode)
        if (resultCode == 105) {
            showDialog("Please complete profile")
        }
    }

}

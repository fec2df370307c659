/*
 * Runs a multi-page appointment booking screen for one doctor. It reads the doctor, date and
 * working-hours values from the launching intent, fills a time-slot spinner, and moves the user
 * between step pages by toggling which ScrollView is visible. The selected positions of the
 * type-of-visit and type-of-service spinners decide which step-2 and step-3 pages the next and
 * back buttons show. They also decide whether the two-step or the three-step progress header is
 * displayed. The configure methods called from onCreate store every view in a nullable field, and
 * the click and selection listeners read those fields only later. A Retrofit call fetches the
 * doctor's details in the background and, on a status 200 body, fills the star rating.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

import kotlin.math.roundToInt

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails.DoctorDetailsApi
import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails.DoctorDetailsRecords
import zenvotec.drsoncall.com.drsoncalls.Helper.DateUtility
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The (visit, service) position pairs that select a flow are: (1,1) uses scrollViewStep2, (1,2)
 * the mental health pages, (1,3) the medical marijuana pages, (2,1) the house call page and (3,1)
 * the concierge medical page. With the lists built in spinnerTypeOfVisit, visit 1 is "Online
 * Call", 2 is "House Call" and 3 is "Concierge Medical". Service positions 2 and 3 are only
 * offered for online calls.
 */
class BookAppointmentNew : AppCompatActivity() {
    /**
     * Set only by the fetchDoctorDetails callback, and only when the body has status 200 and
     * non-null data; it stays null until then.
     */
    var doctorDetails: DoctorDetailsApi? = null
    /**
     * Slot labels returned by DateUtility.displayTimeSlots. The time adapter strips whitespace
     * from each label and parses it with pattern "hh:mma", so a label that does not parse that way
     * makes building its row throw DateTimeParseException.
     */
    var slots: ArrayList<String>? = null
    var startTimeSlots: ArrayList<String>? = null
    /**
     * startTime, endTime and the other string fields below hold the raw intent values. A missing
     * extra becomes the text "null", because toString is called on a null value.
     */
    var startTime: String = ""
    var endTime: String = ""
    var doctor_name: String = ""
    var profile_pic: String = ""
    /**
     * Compared case-insensitively with the "yyyy-MM-dd" text from todayDate() to decide whether
     * past slots are blocked, so a date in any other format leaves every slot selectable.
     */
    var appointmentDate: String = ""
    var location_id: String = ""
    var doctor_id: String = ""
    var appDate: TextView? = null
    var spinnertime: Spinner? = null
    var spinnerSmoke:Spinner? = null
    var spinnerDrink:Spinner? = null
    var spinnerDoYouSmokeMentalHealth:Spinner? = null
    var spinnerDoYouDrinkMentalHealth:Spinner? = null
    var spinnerDoYouSmokeConciergeMedical:Spinner? = null
    var spinnerDoYouDrinkConciergeMedical:Spinner? = null
    var spinnerMentalHealth1:Spinner? = null
    var spinnerMentalHealth2:Spinner? = null
    var spinnerMentalHealth3:Spinner? = null
    var spinnerMentalHealth4:Spinner? = null
    var spinnerMentalHealth5:Spinner? = null
    var spinnerMentalHealth6:Spinner? = null
    var spinnerMentalHealth7:Spinner? = null
    var spinnerMentalHealth8:Spinner? = null
    var spinnerMentalHealth9:Spinner? = null
    /**
     * Index preselected in the time spinner; it is 0 when the intent has no "selected_position"
     * extra.
     */
    var selected_position: Int = 0
    /**
     * Five rating stars, which configureDoctorDetails fills in order from starhomescreen to
     * starhomescreen4.
     */
    var starhomescreen: ImageView? = null
    var starhomescreen1: ImageView? = null
    var starhomescreen2: ImageView? = null
    var starhomescreen3: ImageView? = null
    var starhomescreen4: ImageView? = null
    var profile_imageview: ImageView? = null
    var textViewDoctorName: TextView? = null
    var spinnertypeofvisit: Spinner? = null
    /**
     * Replaced by a new instance whenever the type of visit changes; every instance wraps the same
     * itemstypeOfService list.
     */
    var adaptertypeOfService: ArrayAdapter<String>? = null
    var spinnertypeofservice: Spinner? = null
    var timeSlots: Spinner? = null
    /**
     * Step-1 marker of the three-step header, made of a circle, a connecting line and a number.
     */
    var imageViewcircle1:ImageView? = null
    var imageViewLIne1:ImageView? = null
    var textViewnumber1:TextView? = null
    /**
     * Step markers of the two-step header (the ...1Step2s views) and step-2 markers of the
     * three-step header (the ...2Step3s views). The click handlers paint them blue when a step is
     * reached and grey when the user goes back past it.
     */
    var textViewnumber1Step2s:TextView? = null
    var textViewnumber2Step3s:TextView? = null
    var imageViewLIne1Step2s:ImageView? = null
    var imageViewcircle1Step2s:ImageView? = null

    var imageViewLIne2Step3s:ImageView? = null
    var imageViewcircle2Step3s:ImageView? = null
    /**
     * Step-1 page. configureScrollViews makes it visible, and the forward handlers hide it while a
     * step-2 or step-3 page is shown.
     */
    var scrollViewStep1:ScrollView? = null

    var scrollViewStep2:ScrollView? = null
    /**
     * Each three-step flow has its own pair of step-2 and step-3 pages.
     */
    var scrollviewMentalHealthstep2:ScrollView? = null
    var scrollviewMentalHealthstep3:ScrollView? = null
    var scrollviewMedicalMarijuanastep2:ScrollView? = null
    var scrollviewMedicalMarijuanastep3:ScrollView? = null
    /**
     * Step-2 pages of the house call and concierge medical flows, both of which end at step 2.
     */
    var scrollViewHouseCallStep2:ScrollView? = null
    var scrollViewConciergeMedicalStep2:ScrollView? = null

    /**
     * At most one of the two progress headers is visible at a time. The service spinner's listener
     * swaps them, and configureConstraintLayouts starts with the two-step one showing.
     */
    var constraintLayout2Steps:ConstraintLayout? = null
    var constraintLayout3Steps:ConstraintLayout? = null

    /**
     * Backing list of the service spinner. It is emptied and refilled in place rather than
     * replaced, so the reference held by the val never changes.
     */
    val itemstypeOfService = arrayListOf<String>()




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_appointment_new)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Must run before configureSpinners. The time adapter dereferences slots with !!, which
        // throws NullPointerException while slots is still null.
        getIntentValues()
        configureTextViews()
        configureStepIndicatorViews()
        configureButtons()
        configureConstraintLayouts()
        configureSpinners()
        configureScrollViews()
        configureMentalHealthSpinners()
        configureSetpsButtons()
        configureImageViews()
        // Started last, so the star views bound by configureImageViews already exist when the
        // response is handled. Retrofit delivers its callbacks on the Android main thread, so the
        // result can touch views directly.
        fetchDoctorDetails(doctor_id)

    }
    /**
     * Reads the launch extras into fields, computes the slot list and fills the header with the
     * doctor's name, date and picture. Each string extra goes through extras?.get(key).toString(),
     * so an absent key or an absent extras bundle yields the text "null".
     */
    fun getIntentValues(){
        doctor_id = intent.extras?.get("doctor_id").toString()
        startTime = intent.extras?.get("start_time").toString()
        endTime = intent.extras?.get("end_time").toString()
        profile_pic = intent.extras?.get("profile_pic").toString()
        doctor_name = intent.extras?.get("doctor_name").toString()
        appointmentDate = intent?.extras?.get("app_date").toString()
        // getIntExtra returns the given default of 0 when the key is absent, unlike the string
        // extras around it.
        selected_position =  getIntent().getIntExtra("selected_position", 0);
        location_id = intent?.extras?.get("location_id").toString()
        var dateUtility = DateUtility()
        // The slot list is built from the start time, end time and date extras. startTimeSlots is
        // read from the same DateUtility instance afterwards, so it reflects whatever
        // displayTimeSlots left there.
        slots =  dateUtility.displayTimeSlots(startTime, endTime, appointmentDate)
        startTimeSlots = dateUtility.startTimeArray
        println("slots size here = ${slots?.size}")
        profile_imageview = findViewById<View>(R.id.imageViewProfile) as ImageView
        textViewDoctorName = findViewById<View>(R.id.textViewNameBookApp) as TextView
        appDate = findViewById<View>(R.id.textViewDateBookApp) as TextView

        textViewDoctorName?.text = doctor_name
        appDate?.text = appointmentDate


        // The picture text from the intent is handed as-is to the loader returned by
        // PicassoTrustAll.getInstance, with profile_imageview as the target.
        PicassoTrustAll.getInstance(this)
            .load(profile_pic)
            .into(profile_imageview)
    }
    /**
     * Binds the five star views that configureDoctorDetails fills. This has to happen before a
     * doctor-details response is handled.
     */
    fun configureImageViews(){
        starhomescreen = findViewById<View>(R.id.starhomescreen) as ImageView
        starhomescreen1 = findViewById<View>(R.id.starhomescreen1) as ImageView
        starhomescreen2 = findViewById<View>(R.id.starhomescreen2) as ImageView
        starhomescreen3 = findViewById<View>(R.id.starhomescreen3) as ImageView
        starhomescreen4 = findViewById<View>(R.id.starhomescreen4) as ImageView
    }
    /**
     * Binds every step page. Only step 1 is made visible here; the other pages keep the visibility
     * set in the layout until a click handler changes it.
     */
    fun configureScrollViews(){
        scrollViewStep1 = findViewById(R.id.scrollViewStep1)
        scrollViewStep1?.visibility = View.VISIBLE
        scrollViewStep2 = findViewById(R.id.scrollViewStep2)
        scrollviewMentalHealthstep2 = findViewById(R.id.scrollviewMentalHealthstep2)
        scrollviewMentalHealthstep3 = findViewById(R.id.scrollviewMentalHealthstep3)
        scrollviewMedicalMarijuanastep2 = findViewById(R.id.scrollviewMedicalMarijuanastep2)
        scrollviewMedicalMarijuanastep3 = findViewById(R.id.scrollviewMedicalMarijuanastep3)
        scrollViewHouseCallStep2 = findViewById(R.id.scrollViewHouseCallStep2)
        scrollViewConciergeMedicalStep2 = findViewById(R.id.scrollViewConciergeMedicalStep2)
    }
    /**
     * Binds both progress headers and shows the two-step one as the default before any service is
     * chosen.
     */
    fun configureConstraintLayouts(){
        constraintLayout2Steps = findViewById(R.id.constraintLayout2Steps)
        constraintLayout2Steps?.visibility = View.VISIBLE
        constraintLayout3Steps = findViewById(R.id.constraintLayout3Steps)

    }
    /**
     * Binds the step numbers whose text colour the click handlers switch between "#707070" and
     * "#3e98d9".
     */
    fun configureTextViews(){
        textViewnumber1 = findViewById(R.id.textViewnumber1)
        textViewnumber1Step2s = findViewById(R.id.textViewnumber1Step2s)
        textViewnumber2Step3s = findViewById(R.id.textViewnumber2Step3s)
    }
    /**
     * Wires the back buttons inside the progress headers. Each handler picks the page to hide from
     * the current (visit, service) positions, so it returns to the right page only while both
     * spinners still hold the selection that opened the flow.
     */
    fun configureSetpsButtons(){
        val buttonStep2ButtonPageFirstNextCl = findViewById<Button>(R.id.button1ConstrainLayoutStep2s)
        buttonStep2ButtonPageFirstNextCl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                println("changing grey cricle to blue")
                // back from step 2 to step 1 in the two-step flows
                if(spinnertypeofvisit?.selectedItemPosition == 1 && spinnertypeofservice?.selectedItemPosition == 1){
                    scrollViewStep1?.visibility = View.VISIBLE
                    scrollViewStep2?.visibility = View.GONE
                }else if(spinnertypeofvisit?.selectedItemPosition == 2 && spinnertypeofservice?.selectedItemPosition == 1){
                    scrollViewStep1?.visibility = View.VISIBLE
                    scrollViewHouseCallStep2?.visibility = View.GONE
                }else if(spinnertypeofvisit?.selectedItemPosition == 3 && spinnertypeofservice?.selectedItemPosition == 1 ){
                    scrollViewStep1?.visibility = View.VISIBLE
                    scrollViewConciergeMedicalStep2?.visibility = View.GONE

                }

                // Greys the step-1 marker of the two-step header whichever branch ran, undoing
                // what the step-1 next button set.
                imageViewcircle1Step2s?.setImageDrawable(getDrawable(R.drawable.greycircle))
                imageViewLIne1Step2s?.setBackgroundColor(Color.parseColor("#707070"))
                textViewnumber1Step2s?.setTextColor(Color.parseColor("#707070"))
            }
        })
        val buttonButtonStep3s = findViewById<Button>(R.id.button1ConstrainLayoutStep3s)
        buttonButtonStep3s.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                println("changing grey cricle to blue")
                // back to step 1 in the three-step flows
                if(spinnertypeofvisit?.selectedItemPosition == 1 && spinnertypeofservice?.selectedItemPosition == 2){
                    scrollViewStep1?.visibility = View.VISIBLE
                    scrollviewMentalHealthstep2?.visibility = View.GONE
                    scrollviewMentalHealthstep3?.visibility = View.GONE
                }else if(spinnertypeofvisit?.selectedItemPosition == 1 && spinnertypeofservice?.selectedItemPosition == 3){
                    scrollViewStep1?.visibility = View.VISIBLE
                    scrollviewMedicalMarijuanastep2?.visibility = View.GONE
                    scrollviewMedicalMarijuanastep3?.visibility = View.GONE
                }
                // Going back to step 1 greys both the step-1 and step-2 markers of the three-step
                // header. The header then matches a fresh start whether the user was on step 2 or
                // step 3.
                imageViewcircle1?.setImageDrawable(getDrawable(R.drawable.greycircle))
                imageViewLIne1?.setBackgroundColor(Color.parseColor("#707070"))
                textViewnumber1?.setTextColor(Color.parseColor("#707070"))

                imageViewcircle2Step3s?.setImageDrawable(getDrawable(R.drawable.greycircle))
                imageViewLIne2Step3s?.setBackgroundColor(Color.parseColor("#707070"))
                textViewnumber2Step3s?.setTextColor(Color.parseColor("#707070"))
            }
        })
        // Hides the step-1 and step-3 pages explicitly and shows step 2, so the result is the same
        // whichever page was showing when the button was pressed.
        val button2ConstrainLayoutStep3s = findViewById<Button>(R.id.button2ConstrainLayoutStep3s)
        button2ConstrainLayoutStep3s.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                println("changing grey cricle to blue")
                // back to step 2 in the three-step flows
                if(spinnertypeofvisit?.selectedItemPosition == 1 && spinnertypeofservice?.selectedItemPosition == 2){
                    scrollViewStep1?.visibility = View.GONE
                    scrollviewMentalHealthstep2?.visibility = View.VISIBLE
                    scrollviewMentalHealthstep3?.visibility = View.GONE
                }else if(spinnertypeofvisit?.selectedItemPosition == 1 && spinnertypeofservice?.selectedItemPosition == 3){
                    scrollViewStep1?.visibility = View.GONE
                    scrollviewMedicalMarijuanastep2?.visibility = View.VISIBLE
                    scrollviewMedicalMarijuanastep3?.visibility = View.GONE
                }

                // Only the step-2 marker goes grey; step 1 stays marked as reached.
                imageViewcircle2Step3s?.setImageDrawable(getDrawable(R.drawable.greycircle))
                imageViewLIne2Step3s?.setBackgroundColor(Color.parseColor("#707070"))
                textViewnumber2Step3s?.setTextColor(Color.parseColor("#707070"))
            }
        })
    }
    /**
     * Wires the forward buttons. The first moves from step 1 to the flow's step-2 page, and the
     * other two move from step 2 to step 3 in the mental health and medical marijuana flows.
     */
    fun configureButtons(){
        val nextStep1 = findViewById<Button>(R.id.buttonPageFirstNext)
        nextStep1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                println("changing grey cricle to blue")
                // the next page depends on the chosen visit and service type
                if(spinnertypeofvisit?.selectedItemPosition == 1 && spinnertypeofservice?.selectedItemPosition == 1){
                    scrollViewStep1?.visibility = View.GONE
                    scrollViewStep2?.visibility = View.VISIBLE
                }else if(spinnertypeofvisit?.selectedItemPosition == 1 && spinnertypeofservice?.selectedItemPosition == 2){
                    scrollViewStep1?.visibility = View.GONE
                    scrollviewMentalHealthstep2?.visibility = View.VISIBLE
                }else if(spinnertypeofvisit?.selectedItemPosition == 1 && spinnertypeofservice?.selectedItemPosition == 3){
                    scrollViewStep1?.visibility = View.GONE
                    scrollviewMedicalMarijuanastep2?.visibility = View.VISIBLE
                }else if(spinnertypeofvisit?.selectedItemPosition == 2 && spinnertypeofservice?.selectedItemPosition == 1 ){
                    scrollViewStep1?.visibility = View.GONE
                    scrollViewHouseCallStep2?.visibility = View.VISIBLE
                }else if(spinnertypeofvisit?.selectedItemPosition == 3 && spinnertypeofservice?.selectedItemPosition == 1){
                    scrollViewStep1?.visibility = View.GONE
                    scrollViewConciergeMedicalStep2?.visibility = View.VISIBLE
                }

                // Both headers' step-1 markers turn blue, because only one header is visible and
                // painting both keeps the visible one correct. This also runs when no branch above
                // matched, such as with either spinner on position 0, in which case the step-1
                // page stays visible.
                imageViewcircle1?.setImageDrawable(getDrawable(R.drawable.bluecircle))
                imageViewLIne1?.setBackgroundColor(Color.parseColor("#3e98d9"))
                textViewnumber1?.setTextColor(Color.parseColor("#3e98d9"))

                imageViewcircle1Step2s?.setImageDrawable(getDrawable(R.drawable.bluecircle))
                imageViewLIne1Step2s?.setBackgroundColor(Color.parseColor("#3e98d9"))
                textViewnumber1Step2s?.setTextColor(Color.parseColor("#3e98d9"))
            }
        })
        val nextMentalHealth = findViewById<Button>(R.id.buttonNextMentalHealth)
        nextMentalHealth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                println("changing grey cricle to blue")
                // Moves from mental health step 2 to step 3. The marker changed is in the
                // three-step header, which service position 2 made visible.
                scrollviewMentalHealthstep2?.visibility = View.GONE
                scrollviewMentalHealthstep3?.visibility = View.VISIBLE

                imageViewcircle2Step3s?.setImageDrawable(getDrawable(R.drawable.bluecircle))
                imageViewLIne2Step3s?.setBackgroundColor(Color.parseColor("#3e98d9"))
                textViewnumber2Step3s?.setTextColor(Color.parseColor("#3e98d9"))
            }
        })
        val nextMedicalMarijuana = findViewById<Button>(R.id.buttonNextMedicalMarijuana)
        nextMedicalMarijuana.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                println("buttonNextMedicalMarijuana here")
                // Same transition for the medical marijuana pages, which share the step-2 marker
                // views with the mental health flow.
                scrollviewMedicalMarijuanastep2?.visibility = View.GONE
                scrollviewMedicalMarijuanastep3?.visibility = View.VISIBLE

                imageViewcircle2Step3s?.setImageDrawable(getDrawable(R.drawable.bluecircle))
                imageViewLIne2Step3s?.setBackgroundColor(Color.parseColor("#3e98d9"))
                textViewnumber2Step3s?.setTextColor(Color.parseColor("#3e98d9"))

            }
        })
    }
    /**
     * Binds the circle and line parts of both headers that the click handlers recolour.
     */
    fun configureStepIndicatorViews(){
        imageViewcircle1 = findViewById(R.id.imageViewcircle1)
        imageViewLIne1 = findViewById(R.id.imageViewLIne1)

        imageViewLIne1Step2s = findViewById(R.id.imageViewLIne1Step2s)
        imageViewcircle1Step2s = findViewById(R.id.imageViewcircle1Step2s)

        imageViewLIne2Step3s = findViewById(R.id.imageViewLIne2Step3s)
        imageViewcircle2Step3s = findViewById(R.id.imageViewcircle2Step3s)
    }
    /**
     * Each of the nine questionnaire spinners shows its question at position 0 and the four
     * answers at positions 1 to 4, so position 0 means unanswered. These adapters use the
     * select_dialog_item row layout, unlike the other spinners in this class.
     */
    fun configureMentalHealthSpinners(){
        spinnerMentalHealth1 = findViewById(R.id.spinnerMentalHealth1)
        val mentalHealth1 = arrayOf<String>(
            "Life interest or pleasure in doing things *",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth1?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth1)

        spinnerMentalHealth2 = findViewById<Spinner>(R.id.spinnerMentalHealth2)
        val mentalHealth2 = arrayOf<String>(
            "Feeling down, depressed, irritable, or hopeless *",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth2?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth2)

        spinnerMentalHealth3 = findViewById<Spinner>(R.id.spinnerMentalHealth3)
        val mentalHealth3 = arrayOf<String>(
            "Trouble falling asleep, staying a sleep or sleeping too much *",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth3?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth3)

        spinnerMentalHealth4 = findViewById<Spinner>(R.id.spinnerMentalHealth4)
        val mentalHealth4 = arrayOf<String>(
            "Feeling tired or having little energy *",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth4?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth4)

        spinnerMentalHealth5 = findViewById<Spinner>(R.id.spinnerMentalHealth5)
        val mentalHealth5 = arrayOf<String>(
            "Poor appetite or overeating*",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth5?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth5)

        spinnerMentalHealth6 = findViewById<Spinner>(R.id.spinnerMentalHealth6)
        val mentalHealth6 = arrayOf<String>(
            "Feeling bad about yourself- or that you are a failure or have let yourself or your family down *",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth6?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth6)

        spinnerMentalHealth7 = findViewById<Spinner>(R.id.spinnerMentalHealth7)
        val mentalHealth7 = arrayOf<String>(
            "Trouble concentrating on things, such as reading the newspaper or watching television *",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth7?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth7)

        spinnerMentalHealth8 = findViewById<Spinner>(R.id.spinnerMentalHealth8)
        val mentalHealth8 = arrayOf<String>(
            "Moving or speaking so slowly that other people could have noticed? Or the opposite- being so fidgety or restless that you have been moving around a lot more than usual *",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth8?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth8)

        spinnerMentalHealth9 = findViewById<Spinner>(R.id.spinnerMentalHealth9)
        val mentalHealth9 = arrayOf<String>(
            "Thoughts that you would be better off dead, or of hurting yourself in some way *",
            "Not at all",
            "Several days",
            "More than half the days",
            "Nearly every days"
        )
        spinnerMentalHealth9?.adapter = ArrayAdapter<String>(this,
            android.R.layout.select_dialog_item, mentalHealth9)
    }
    /**
     * Sets up the yes/no spinners, the visit and service spinners and the time slots. One smoke
     * adapter and one drink adapter are each shared by three spinners. Their option arrays never
     * change, and each spinner still keeps its own selected position.
     */
    fun configureSpinners(){
        spinnerDrink = findViewById(R.id.spinnerDoYouDrink)
        val drinkOptions = arrayOf<String>("Do you drink?", "Yes", "No")
        val drinkAdapter = ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_dropdown_item, drinkOptions)
        spinnerDrink?.adapter = drinkAdapter
        spinnerSmoke = findViewById<Spinner?>(R.id.spinnerDoYouSmoke)
        val smokeOptions = arrayOf<String>("Do you smoke?", "Yes", "No")
        val smokeAdapter = ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_dropdown_item, smokeOptions)
        spinnerSmoke?.adapter = smokeAdapter

        spinnerDoYouSmokeMentalHealth = findViewById(R.id.spinnerDoYouSmokeMentalHealth)
        spinnerDoYouDrinkMentalHealth = findViewById(R.id.spinnerDoYouDrinkMentalHealth)

        spinnerDoYouSmokeConciergeMedical = findViewById(R.id.spinnerDoYouSmokeConciergeMedical)
        spinnerDoYouDrinkConciergeMedical = findViewById(R.id.spinnerDoYouDrinkConciergeMedical)

        spinnerDoYouSmokeConciergeMedical?.adapter = smokeAdapter
        spinnerDoYouSmokeMentalHealth?.adapter = smokeAdapter

        spinnerDoYouDrinkConciergeMedical?.adapter = drinkAdapter
        spinnerDoYouDrinkMentalHealth?.adapter = drinkAdapter
        // The visit listener refers to spinnertypeofservice, which is bound only by the next call.
        // This works because the listener runs only when a selection event is delivered, after
        // onCreate has returned.
        spinnerTypeOfVisit()
        spinnerTypeOfService()
        spinnertime = findViewById(R.id.spinnertime)
        // The anonymous adapter applies the same past-time test in isEnabled and getDropDownView,
        // so the rows that cannot be picked are also the ones drawn in grey.
        val time:ArrayAdapter<String?> =  object : ArrayAdapter<String?>(this,
            android.R.layout.simple_spinner_dropdown_item, slots!!)
        {
            override fun isEnabled(position: Int): Boolean {
                // slots already past today cannot be picked
                var timePermission = true
                val current = LocalTime.now()
                // Whitespace is removed so a label written with a space before the marker, as in
                // "02:00 PM", still matches "hh:mma". Locale.US makes the AM/PM marker parse
                // whatever the device language.
                val mm = slots?.get(position)?.replace("\\s+".toRegex(), "")


                val formatter =   DateTimeFormatter.ofPattern("hh:mma", Locale.US);
                val local = LocalTime.parse(mm, formatter)
                // Worked example: at 14:10, a slot that parses to 14:00 makes isAfter true and is
                // disabled when the date is today. A slot exactly equal to the current time makes
                // isAfter false and stays enabled. On any other date every slot stays enabled.
                timePermission = current.isAfter(local)
                if (appointmentDate.equals( todayDate(), true) &&  timePermission) {
                    return false
                }
                return true
            }
            override fun getDropDownView(
                position: Int, convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                // The cast holds because the root of simple_spinner_dropdown_item is a
                // CheckedTextView, which is a TextView subclass.
                val tv = view as TextView
                var timePermission = true
                val current = LocalTime.now()
                val mm = slots?.get(position)?.replace("\\s+".toRegex(), "")

                val formatter =   DateTimeFormatter.ofPattern("hh:mma", Locale.US);
                val local = LocalTime.parse(mm, formatter)
                timePermission = current.isAfter(local)
                if (appointmentDate.equals( todayDate(), true) &&  timePermission) {
                    // Grey rows are the ones isEnabled rejects; all other rows are reset to black,
                    // which matters because row views are recycled.
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }

        }

        spinnertime?.adapter =  time
        // Preselects the slot index passed by the caller, which is the first slot when no index
        // was passed.
        spinnertime?.setSelection(selected_position);

    }
    /**
     * Returns the current date in the device's default time zone, formatted "yyyy-MM-dd" with
     * Locale.US digits. It is called for every row check, so a screen left open past midnight
     * compares against the new day.
     */
    fun todayDate(): String{
        val cal = Calendar.getInstance()
        val time: String = cal.getTime().toString()
        println("Current time => $time")
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val currentDate = sdf.format(cal.time)
        println("=========> Date 2 => $currentDate")
        return currentDate
    }
    /**
     * Binds the service spinner with only its prompt entry; the visit listener supplies the real
     * choices. The listener here swaps the progress headers to match the chosen service.
     */
    fun spinnerTypeOfService(){
        spinnertypeofservice = findViewById<Spinner>(R.id.spinnertypeofservice)

        itemstypeOfService.add("Select type of service")
        adaptertypeOfService = ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_dropdown_item, itemstypeOfService)
        spinnertypeofservice?.adapter = adaptertypeOfService
        spinnertypeofservice?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // Positions 2 and 3 (mental health and medical marijuana) get the three-step
                // header, and any other position gets the two-step one. When the visit listener
                // installs a new adapter, the spinner returns to its first entry, and once that
                // change is reported the two-step header comes back.
                if(spinnertypeofservice?.selectedItemPosition == 2 || spinnertypeofservice?.selectedItemPosition == 3) {
                    constraintLayout2Steps?.visibility = View.GONE
                    constraintLayout3Steps?.visibility = View.VISIBLE
                } else {
                    constraintLayout2Steps?.visibility = View.VISIBLE
                    constraintLayout3Steps?.visibility = View.GONE

                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        }


    }
    /**
     * Binds the visit spinner. Its listener rebuilds the service choices each time a visit type is
     * selected; position 0 leaves the list unchanged.
     */
    fun spinnerTypeOfVisit(){
        spinnertypeofvisit = findViewById<Spinner>(R.id.spinnertypeofvisit)
        val typeofVisit = arrayOf<String>(
            "Select type of visit",
            "Online Call",
            "House Call",
            "Concierge Medical"
        )
        spinnertypeofvisit?.adapter = ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_dropdown_item, typeofVisit)
        spinnertypeofvisit?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {

                if (spinnertypeofvisit?.selectedItemPosition == 1) {
                    // removeAll called with the list itself removes every element, leaving it
                    // empty. The prompt is then re-added first so it stays at position 0 and
                    // service positions 1 to 3 keep their meaning.
                    itemstypeOfService.removeAll(itemstypeOfService)
                    itemstypeOfService.add("Select type of service")
                    itemstypeOfService.add("Wellness check up")
                    itemstypeOfService.add("Mental health")
                    itemstypeOfService.add("Medical marijuana")
                    // let on a non-null val always runs, so a new adapter over the same list is
                    // always produced. Setting it on the spinner resets the service selection.
                    adaptertypeOfService = itemstypeOfService?.let {
                        ArrayAdapter<String>(this@BookAppointmentNew,
                            android.R.layout.simple_spinner_dropdown_item, it)
                    }
                    spinnertypeofservice?.adapter = adaptertypeOfService

                } else if (spinnertypeofvisit?.selectedItemPosition == 2) {
                    // House calls and concierge medical offer only "Wellness check up" at position
                    // 1. Service positions 2 and 3 cannot occur for them, so they only reach
                    // two-step flows.
                    itemstypeOfService.removeAll(itemstypeOfService)
                    itemstypeOfService.add("Select type of service")
                    itemstypeOfService.add("Wellness check up")
                    adaptertypeOfService = itemstypeOfService?.let {
                        ArrayAdapter<String>(this@BookAppointmentNew,
                            android.R.layout.simple_spinner_dropdown_item, it)
                    }
                    spinnertypeofservice?.adapter = adaptertypeOfService

                } else if (spinnertypeofvisit?.selectedItemPosition == 3) {
                    itemstypeOfService.removeAll(itemstypeOfService)
                    itemstypeOfService.add("Select type of service")
                    itemstypeOfService.add("Wellness check up")
                    adaptertypeOfService = itemstypeOfService?.let {
                        ArrayAdapter<String>(this@BookAppointmentNew,
                            android.R.layout.simple_spinner_dropdown_item, it)
                    }
                    spinnertypeofservice?.adapter = adaptertypeOfService

                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>) {}
        }


    }
    /**
     * Requests the doctor's details by id through an ApiInterface created from
     * ApiClient.getClient(). enqueue runs the call off the main thread, so onCreate is not
     * blocked.
     */
    fun fetchDoctorDetails(doctor_id:String) {

        val apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)


        apiInterface.get_doctor_details(doctor_id).enqueue(object :Callback<DoctorDetailsApi>{
            override fun onResponse(
                call: Call<DoctorDetailsApi>,
                response: Response<DoctorDetailsApi>
            ) {
                println("Success here")
                // status is a field of the parsed body, not the HTTP code. For an unsuccessful
                // HTTP response Retrofit's body() is null, so that case is skipped here too.
                if(response.body() != null && response.body()!!.status == 200){
                    println("this data here")
                    if (response.body()!!.data != null) {
                        doctorDetails = response.body()!!
                        configureDoctorDetails()
                    }
                }
            }
            // Network and conversion failures are only logged; the stars keep their layout images.
            override fun onFailure(call: Call<DoctorDetailsApi>, t: Throwable) {

                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })

    }
    /**
     * Uses the first record only; missing data or an empty record list leaves the stars as they
     * are.
     */
    fun configureDoctorDetails(){
        val data = doctorDetails?.data
        val doctor: DoctorDetailsRecords = data?.records?.firstOrNull() ?: return

        var rating = doctor.rating

        // roundToInt rounds halves upward, so a rating of 3.5 fills four stars and 3.4 fills
        // three. A NaN value makes roundToInt throw IllegalArgumentException.
        val rating_rounded = rating.toDouble()

        var rating_int = rating_rounded.roundToInt()
        println("rating = rating = ${rating_int}")

        // Stars fill cumulatively from the first one. A rounded value of 0, a negative value or a
        // value above 5 matches no branch. Only the selected image is ever set, so a later call
        // can add stars but never clear them.
        when (rating_int) {
            1 -> {
                starhomescreen?.setImageResource(R.drawable.selectedstar)
            }
            2 -> {
                starhomescreen?.setImageResource(R.drawable.selectedstar)
                starhomescreen1?.setImageResource(R.drawable.selectedstar)
            }
            3 -> {

                starhomescreen?.setImageResource(R.drawable.selectedstar)
                starhomescreen1?.setImageResource(R.drawable.selectedstar)
                starhomescreen2?.setImageResource(R.drawable.selectedstar)
            }
            4 -> {

                starhomescreen?.setImageResource(R.drawable.selectedstar)
                starhomescreen1?.setImageResource(R.drawable.selectedstar)
                starhomescreen2?.setImageResource(R.drawable.selectedstar)
                starhomescreen3?.setImageResource(R.drawable.selectedstar)
            }
            5 -> {

                starhomescreen?.setImageResource(R.drawable.selectedstar)
                starhomescreen1?.setImageResource(R.drawable.selectedstar)
                starhomescreen2?.setImageResource(R.drawable.selectedstar)
                starhomescreen3?.setImageResource(R.drawable.selectedstar)
                starhomescreen4?.setImageResource(R.drawable.selectedstar)
            }
        }
    }

    fun checkbox_clicked(v: View) {


    }



}

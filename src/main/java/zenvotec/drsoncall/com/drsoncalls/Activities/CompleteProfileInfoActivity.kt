/*
 * Collects a user's gender, date of birth, street address, country, state, city, zip code,
 * preferred language and an optional profile picture, stores them in SharedPreferences and sends
 * them to the server through Retrofit. On start the screen fetches the country and language lists;
 * choosing a country fetches its states, and choosing a state fetches its cities. Each of these
 * lists rebuilds its spinner with a hint row at index 0, so a spinner position p maps to data
 * index p - 1. Pressing save validates the inputs and then runs a fixed chain: the billing-address
 * update, then the basic-profile update after that request succeeds or fails, then
 * movetoHomeScreen after any outcome, which uses the intent flags to finish with a result or go on
 * to OTP verification. Picking a picture uploads it at once, outside that chain, and one
 * ProgressDialog is shown by every request except sendOTP and dismissed in both of that request's
 * callbacks.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.OtpApi.SendOtp
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SearchStateApi
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SpecialityCountryLanguageApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Implements OnDateSetListener because configureDatepicker passes this activity as the dialog's
 * listener, so a confirmed date arrives in onDateSet.
 */
class CompleteProfileInfoActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {


    /**
     * The gender, country, state, city and language spinners; every list behind them holds a hint
     * row at position 0, so a selected position p refers to data entry p - 1.
     */
    var spinnertypeofgender: Spinner? = null
    var spinnertypeofcountry: Spinner? = null
    var spinnertypeofstate: Spinner? = null
    var spinnertypeofcity: Spinner? = null
    var spinnerLanguage: Spinner? = null

    /**
     * Built once in configureDatepicker and only shown by the date-of-birth button, so it keeps
     * the last date the user picked between openings.
     */
    var datePickerDialog: DatePickerDialog? = null
    private var buttonDOBBasic: Button? = null
    private var buttonSave: Button? = null

    /**
     * Shows the resized bitmap after a picture is picked; it is only a preview, since the upload
     * uses the Base64 string in profileImage.
     */
    private var imageViewProfileScreen: ImageView? = null
    var buttonChangePictuer: Button? = null


    /**
     * Routing flags read from the starting intent in onCreate; each stays false when its extra is
     * absent, and movetoHomeScreen checks registering first, then logining, then signup.
     */
    var logining = false
    var signup = false
    var registering = false

    /**
     * Shared by all the requests here except sendOTP; each of those shows it before enqueuing and
     * dismisses it in both onResponse and onFailure.
     */
    var pd: ProgressDialog? = null

    /**
     * Adapters are replaced rather than updated; every rebuild of a list creates a new
     * ArrayAdapter over the same ArrayList and sets it on the spinner.
     */
    var adapterGender: ArrayAdapter<String>? = null
    var adapterCountry: ArrayAdapter<String>? = null
    var adapterState: ArrayAdapter<String>? = null
    var adapterCity: ArrayAdapter<String>? = null
    var languageAdapter: ArrayAdapter<String>? = null

    /**
     * Row 0 is the "Select Gender" hint, so the save handler treats position 0 as no choice and
     * reads the name with the unshifted position.
     */
    val itemstypeOfGender = ArrayList<String>()

    /**
     * profileImage holds the picked picture as a Base64-encoded PNG, and profileImageExtension
     * holds the text after the last dot of its file path; both are sent by the no-argument
     * editProfileInfo.
     */
    var profileImage = ""
    var profileImageExtension = ""

    /**
     * Set to true only after the server accepts a picture upload with status 200.
     */
    var profileImageUpdated = false

    /**
     * Backing lists for the location spinners: row 0 is the hint and row i shows the name of data
     * entry i - 1 from the matching API object.
     */
    val itemstypeOfCountry = ArrayList<String>()
    val itemstypeOfState = ArrayList<String>()
    val itemstypeOfCity = ArrayList<String>()


    /**
     * Receives the selected gender name during save, and callApi later reads it back to store
     * KEY_GENDER and send it in the basic-profile update.
     */
    var genderBasicProfile: EditText? = null
    /**
     * Filled by onDateSet in year-month-day form; save refuses to continue while it is empty.
     */
    var dobBasicProfile: EditText? = null

    /**
     * The address and zipcode text must be non-empty before the billing request is sent, and both
     * values are saved to SharedPreferences as typed.
     */
    var address: EditText? = null
    var country: EditText? = null
    var state: EditText? = null
    var city: EditText? = null
    var zipcode: EditText? = null

    /**
     * Starts as an empty instance whose data is null until fetchCountryLanguageSpeciality replaces
     * it; the country listener checks data before indexing it.
     */
    private var sepcalityCountryLangApi = SpecialityCountryLanguageApi()
    /**
     * Both hold a SearchStateApi response: stateApi is replaced by fetchStates and cityApi by
     * fetchCities, and their data lists line up with the state and city spinner rows minus the
     * hint.
     */
    var stateApi = SearchStateApi()
    var cityApi = SearchStateApi()

    /**
     * Language names behind spinnerLanguage, with the "Select Language" hint at index 0 and API
     * language i at row i + 1.
     */
    var languagesArray: ArrayList<String>? = ArrayList()

    /**
     * Empty until save resolves a non-hint language row; it is sent with the basic-profile update
     * and also written to KEY_LANG_ID.
     */
    var language_id = ""

    /**
     * The setup order matters: the progress dialog must exist before any request shows it, and the
     * views and adapters must be bound before the data fetch at the end fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_profile_info)

        this.supportActionBar?.setTitle(
            "Complete Profile"
        )
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)


        // Each flag is read only when its extra is present, so a missing extra leaves the field's
        // default of false.
        if (intent.hasExtra("registering")) {
            registering = intent.getBooleanExtra("registering", false)
            println("registering = registering " + registering)
        }

        if (intent.hasExtra("logining")) {

            logining = intent.getBooleanExtra("logining", false)

            println("logining = logining " + logining)
        }

        if (intent.hasExtra("signup")) {
            signup = intent.getBooleanExtra("signup", false)
            println("signup = signup " + signup)
        }

        // Runs first because fetchCountryLanguageSpeciality, at the end of onCreate, calls
        // pd?.show().
        manageProgressDialog()

        configImageView()

        configureSpinners()

        configureDatepicker()

        configureEditTexts()

        dOBButtonAction()

        photoButtonAction()

        saveAction()

        // Runs last because its response handler, updateSpinners, appends to the lists and sets
        // adapters on the spinners configured above.
        fetchCountryLanguageSpeciality()
    }

    fun configImageView() {
        imageViewProfileScreen = findViewById<View>(R.id.imageView39) as ImageView
    }

    /**
     * Binds the five spinners, seeds each list with its hint row, and installs the country and
     * state listeners that drive the state and city fetches.
     */
    fun configureSpinners() {

        // added for gender
        spinnertypeofgender = findViewById<View>(R.id.spinnertypeofgender3) as Spinner
        // Gender is the only list fully known locally; the others get their hint here and their
        // data later from the server.
        itemstypeOfGender?.add("Select Gender")
        itemstypeOfGender?.add("Male")
        itemstypeOfGender?.add("Female")
        itemstypeOfGender?.add("Others")
        adapterGender = itemstypeOfGender?.let {
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                it
            )
        }
        spinnertypeofgender?.setAdapter(adapterGender)

        spinnertypeofcountry = findViewById<View>(R.id.spinner) as Spinner

        spinnertypeofstate = findViewById<View>(R.id.spinner4) as Spinner

        spinnertypeofcity = findViewById<View>(R.id.spinner5) as Spinner

        spinnerLanguage = findViewById<View>(R.id.spinnerLanguage) as Spinner

        // Only the hint is added here; updateSpinners appends the server's languages after it.
        languagesArray?.add("Select Language")


        languageAdapter =
            languagesArray?.let {
                ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    it
                )
            }
        spinnerLanguage?.setAdapter(languageAdapter)


        itemstypeOfCountry?.add("Select Country")


        adapterCountry =
            itemstypeOfCountry?.let {
                ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    it
                )
            }
        spinnertypeofcountry?.setAdapter(adapterCountry)

        itemstypeOfState?.add("Select State")


        adapterState =
            itemstypeOfState?.let {
                ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    it
                )
            }
        spinnertypeofstate?.setAdapter(adapterState)

        itemstypeOfCity?.add("Select City")


        adapterCity =
            itemstypeOfCity?.let {
                ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    it
                )
            }
        spinnertypeofcity?.setAdapter(adapterCity)

        // Selecting a country fetches its states, and the state listener below does the same for
        // cities, forming the cascade country, then state, then city.
        spinnertypeofcountry?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // index into the country list, the first entry being the "Select Country" hint
                val countryPosition = spinnertypeofcountry?.selectedItemPosition?.minus(1)
                println("position = position " + countryPosition)
                // The hint row gives countryPosition -1 and is skipped, and so is any choice made
                // before the country data arrives. For example, row 3 reads countries[2] and
                // passes its country_id to fetchStates.
                if (sepcalityCountryLangApi?.data != null && countryPosition != -1) {

                    println(" sepcalityCountryLangApi?.data.countries[position!!] " + (sepcalityCountryLangApi?.data!!.countries[countryPosition!!]).name)

                    // The id is turned into a String by concatenation with "" because fetchStates
                    // takes a String.
                    fetchStates("" + sepcalityCountryLangApi?.data!!.countries[countryPosition].country_id)
                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }

        }


        // Mirrors the country listener one level down: a non-hint state row passes the id of
        // stateApi.data[row - 1] to fetchCities.
        spinnertypeofstate?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // index into the state list, the first entry being the "Select State" hint
                val statePosition = spinnertypeofstate?.selectedItemPosition?.minus(1)
                println("position = position " + statePosition)
                // statePosition is -1 for the hint row; a null stateApi.data also skips the fetch.
                if (stateApi?.data != null && statePosition != -1) {
                    println("state api " + stateApi?.data!![statePosition!!].name)
                    fetchCities("" + stateApi?.data!![statePosition].id)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }

        }
    }

    /**
     * Opens the dialog on today's date and sets today as the latest selectable day, so a date of
     * birth cannot lie in the future.
     */
    fun configureDatepicker() {
        val cldr = Calendar.getInstance()
        val year = cldr[Calendar.YEAR]
        val month = cldr[Calendar.MONTH]
        val day = cldr[Calendar.DAY_OF_MONTH]
        datePickerDialog = DatePickerDialog(this, this, year, month, day)
        datePickerDialog?.datePicker?.maxDate = System.currentTimeMillis()
    }

    /**
     * Called by the DatePickerDialog when the user confirms a date.
     */
    override fun onDateSet(p0: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {

        println("onDateSet = onDateSet " + year + " p2 " + monthOfYear + " p3 " + dayOfMonth)

        // DatePicker months are zero-based, hence the + 1, and there is no zero padding: year
        // 1990, monthOfYear 0, dayOfMonth 5 gives "1990-1-5".
        dobBasicProfile?.setText("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)


    }

    /**
     * Creates the single dialog that the request methods show and dismiss; it is not shown here.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    /**
     * Binds the address fields and the two EditTexts that hold gender and date of birth for the
     * save chain.
     */
    fun configureEditTexts() {
        address = findViewById<View>(R.id.editText20) as EditText
        country = findViewById<View>(R.id.editText19) as EditText
        state = findViewById<View>(R.id.editText18) as EditText
        city = findViewById<View>(R.id.editText17) as EditText
        zipcode = findViewById<View>(R.id.editText16) as EditText

        genderBasicProfile = findViewById<View>(R.id.editTextgender) as EditText
        dobBasicProfile = findViewById<View>(R.id.editText21) as EditText


    }

    /**
     * The button only opens the dialog built in configureDatepicker; the chosen date comes back
     * through onDateSet.
     */
    fun dOBButtonAction() {
        buttonDOBBasic = findViewById<View>(R.id.button21) as Button
        buttonDOBBasic?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                datePickerDialog?.show()
            }

        })
    }

    fun photoButtonAction() {
        buttonChangePictuer = findViewById<View>(R.id.button22) as Button
        buttonChangePictuer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_PICK
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        "Complete action using"
                    ), 1
                )
            }

        })
    }


    /**
     * Validates the form on each click, resolves the spinner selections to ids and names, saves
     * them locally and starts the billing, then basic-profile, request chain.
     */
    fun saveAction() {

        buttonSave = findViewById<View>(R.id.button23) as Button
        buttonSave?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // A selected hint row leaves the id and name empty, and an empty id later makes
                // its check fail with a toast.
                var countryId = ""
                var countryName = ""

                var stateId = ""
                var stateName = ""

                var cityId = ""
                var cityName = ""

                // Date of birth is checked before anything else, so an empty date stops the click
                // before any spinner is read.
                if (dobBasicProfile?.text.toString() == "") {
                    Toast.makeText(
                        this@CompleteProfileInfoActivity,
                        "Please provide date of birth ",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Subtracting one for the hint row means genderPos is -1 when no gender is chosen,
                // which sends control to the "Please select Gender" dialog at the end.
                val genderPos = spinnertypeofgender?.selectedItemPosition!! - 1

                // Country row p reads countries[p - 1]; for example, row 1 is the first country
                // returned by the server.
                if (spinnertypeofcountry?.selectedItemPosition == 0) {
                    countryName = ""
                    countryId = ""
                } else {
                    countryName =
                        sepcalityCountryLangApi?.data!!.countries[(spinnertypeofcountry?.selectedItemPosition!!) - 1].name
                    countryId =
                        sepcalityCountryLangApi?.data!!.countries[(spinnertypeofcountry?.selectedItemPosition!!) - 1].country_id
                }

                // State row p reads stateApi.data[p - 1], the same offset used by the state
                // listener.
                if (spinnertypeofstate?.selectedItemPosition == 0) {
                    stateId = ""
                    stateName = ""
                } else {
                    stateId =
                        stateApi?.data!![(spinnertypeofstate?.selectedItemPosition!!) - 1].id
                    stateName = stateApi?.data!![(spinnertypeofstate?.selectedItemPosition!!) - 1].name
                }

                // City row p reads cityApi.data[p - 1], the list loaded by the latest fetchCities
                // response.
                if (spinnertypeofcity?.selectedItemPosition == 0) {
                    cityId = ""
                    cityName = ""
                } else {

                    println("cityApi = cityApi " + cityApi?.data!!.size + " " + (spinnertypeofcity?.selectedItemPosition))
                    cityId =
                        cityApi?.data!![(spinnertypeofcity?.selectedItemPosition!!) - 1].id
                    cityName = cityApi?.data!![(spinnertypeofcity?.selectedItemPosition!!) - 1].name
                }

                // All the remaining checks, local saves and the network call happen only when a
                // real gender is chosen.
                if (genderPos >= 0) {
                    // Uses the unshifted position because itemstypeOfGender itself contains the
                    // hint; position 2 gives "Female".
                    val gender = itemstypeOfGender[spinnertypeofgender?.selectedItemPosition!!]
                    genderBasicProfile?.setText(gender)

                    // Assigns language_id only for a non-hint row; on the hint row the field keeps
                    // whatever value it already has.
                    if (spinnerLanguage?.selectedItemPosition != 0) {

                        language_id =
                            sepcalityCountryLangApi.data!!.language!![(spinnerLanguage?.selectedItemPosition!!) - 1].id
                    }
                    // language_id is empty only while no language row has been resolved, and in
                    // that case the click stops here.
                    if (language_id == "") {
                        Toast.makeText(v.context, "Please select language ", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }


                    // The language id and name are stored before the address checks below, so they
                    // remain saved even if one of those checks then stops the click.
                    SharedPreferencesHandler.saveString(
                        applicationContext,
                        SharedPreferencesHandler.KEY_LANG_ID,
                        language_id
                    )



                    SharedPreferencesHandler.saveString(
                        applicationContext,
                        SharedPreferencesHandler.KEY_LANG_NAMES,
                        sepcalityCountryLangApi.data!!.language!![(spinnerLanguage?.selectedItemPosition!!) - 1].name
                    )



                    // The address checks run in a fixed order (street, country, state, city, zip),
                    // and only the first failing one shows its toast.
                    if (address?.text.toString() == "") {
                        Toast.makeText(
                            v.context,
                            "Please provide street address ",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    if (countryId == "") {
                        Toast.makeText(v.context, "Please provide country ", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }

                    if (stateId == "") {
                        Toast.makeText(v.context, "Please provide state ", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }

                    if (cityId == "") {
                        Toast.makeText(v.context, "Please provide city ", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    if (zipcode?.text.toString() == "") {
                        Toast.makeText(
                            v.context,
                            "Please provide zipcode ",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // The address values are written to SharedPreferences before the server call,
                    // so they stay stored whether or not the requests succeed.
                    SharedPreferencesHandler.saveString(
                        this@CompleteProfileInfoActivity,
                        SharedPreferencesHandler.KEY_CITY,
                        cityName
                    )

                    SharedPreferencesHandler.saveString(
                        this@CompleteProfileInfoActivity,
                        SharedPreferencesHandler.KEY_CITY,
                        cityName
                    )

                    SharedPreferencesHandler.saveString(
                        this@CompleteProfileInfoActivity,
                        SharedPreferencesHandler.KEY_ADDRESS,
                        address?.text.toString()
                    )

                    SharedPreferencesHandler.saveString(
                        this@CompleteProfileInfoActivity,
                        SharedPreferencesHandler.KEY_STATE,
                        stateName
                    )

                    SharedPreferencesHandler.saveString(
                        this@CompleteProfileInfoActivity,
                        SharedPreferencesHandler.KEY_COUNTRY,
                        countryName
                    )

                    SharedPreferencesHandler.saveString(
                        this@CompleteProfileInfoActivity,
                        SharedPreferencesHandler.KEY_ZIPCODE,
                        zipcode?.text.toString()
                    )

                    // Marks locally that a billing address has been saved.
                    SharedPreferencesHandler.saveBoolean(
                        this@CompleteProfileInfoActivity,
                        SharedPreferencesHandler.KEY_BILLING_ADDRESS,
                        true
                    )


                    SharedPreferencesHandler.saveString(
                        this@CompleteProfileInfoActivity,
                        SharedPreferencesHandler.KEY_COUNTRY,
                        countryName
                    )

                    SharedPreferencesHandler.saveString(
                        applicationContext,
                        SharedPreferencesHandler.KEY_COUNTRY_ID,
                        countryId
                    )

                    println("country + country " + countryId)
                    // Arguments follow the parameter order street, city, country, zip, state, and
                    // editProfileInfo reorders them for the API call.
                    editProfileInfo(
                        address?.text.toString(),
                        cityId,
                        countryId,
                        zipcode?.text.toString(),
                        stateId
                    )

                } else {
                    // Reached only when genderPos is -1, meaning the hint row is selected.
                    println("genderPos = genderPos " + genderPos)
                    showDialog("Please select Gender")
                }

            }

        })
    }

    ///////// Edit Profile Billing Details /////
    fun editProfileInfo(
        billingStreet: String,
        billingCity: String,
        billingCountry: String,
        billingZip: String,
        billingState: String
    ) {
        // Sends the billing address. The parameters arrive as street, city, country, zip, state,
        // but update_user_billing receives them as user id, street, country, state, city, zip.
        pd?.show()

        System.out.println(
            "user is for edit = " + SharedPreferencesHandler.getString(
                this@CompleteProfileInfoActivity,
                SharedPreferencesHandler.KEY_USER_ID
            ) + " " + billingCity + " " + billingStreet
        )
        var service: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // The user id is read from SharedPreferences rather than passed in, so it must already be
        // stored under KEY_USER_ID.
        val call = service.update_user_billing(
            SharedPreferencesHandler.getString(
                this@CompleteProfileInfoActivity,
                SharedPreferencesHandler.KEY_USER_ID
            ), billingStreet, billingCountry, billingState, billingCity,
            billingZip
        )

        // A 200 status or a network failure both continue the chain with callApi. A missing body
        // or another status only logs, which leaves the user on this screen with the dialog
        // dismissed.
        call.enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(
                call: Call<EditBasicProfile>,
                response: Response<EditBasicProfile>
            ) {
                pd?.dismiss()
                if (response.body() != null && (response.body()!!.status) == 200) {
                    callApi()
                    System.out.println("edit success")
                    var editProfileApi: EditBasicProfile = response.body()!!
                    var defaultData = editProfileApi.data

                } else {
                    System.out.println("edit error")
                }

            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()

                callApi()

                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }

    /**
     * Ends the save chain. A registration finishes with result 103 after marking sign-up as
     * complete. A login or sign-up requests an OTP first, and any other case opens OTPActivity
     * directly.
     */
    fun movetoHomeScreen(){

       // registering is checked first, so it wins even when logining or signup is also true.
       if(registering){

           SharedPreferencesHandler.saveBoolean(applicationContext,
               SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED,true)
           println(" movetoHomeScreen = movetoHomeScreen ")
           // Returns result code 103 to the caller, as opposed to the 105 that onBackPressed sets.
           setResult(103, Intent())
           finish()
       }else {
           // The user id, country code and mobile number come from SharedPreferences and are only
           // needed by the OTP branches.
           val userId = SharedPreferencesHandler.getString(
               this@CompleteProfileInfoActivity,
               SharedPreferencesHandler.KEY_USER_ID)

           val country_code = SharedPreferencesHandler.getString(
               this@CompleteProfileInfoActivity,
               SharedPreferencesHandler.KEY_COUNTRY_CODE)


           val mobile_number = SharedPreferencesHandler.getString(
               this@CompleteProfileInfoActivity,
               SharedPreferencesHandler.KEY_MOBILE_NUMBER)

           System.out.println("user_id = "+userId+" country_code "+country_code +" mobile_number "+mobile_number )

           // logining and signup lead to the same sendOTP call; they differ only in the log line.
           if (logining){
               sendOTP(userId,country_code,mobile_number)
           }
           else if (signup){
               println("in signup if condition " )

               sendOTP(userId,country_code,mobile_number)
           }
           else{
               // With none of the three flags set, the OTP screen opens without a send request and
               // receives registering, which is false on this branch.
               val intent =
                   Intent(this@CompleteProfileInfoActivity, OTPActivity::class.java)
               intent.putExtra("registering", registering)
               startActivity(intent)

               finish()
           }
       }

    }

    /**
     * Requests an OTP for the stored phone number and opens OTPActivity with registering set to
     * false only when the response has status 200 and non-null data.
     */
    fun sendOTP(user_id: String, country_code: String, mobile_number: String) {

        val service: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call = service.send_otp_api(country_code, mobile_number, user_id)

        call.enqueue(object : Callback<SendOtp> {

            override fun onResponse(call: Call<SendOtp>, response: Response<SendOtp>) {
                System.out.println("Success here")
                // A 200 status with null data does nothing, so neither a toast nor navigation
                // follows.
                if (response.body() != null && (response.body()!!.status) == 200) {

                    println("this data here with otp ")

                    if (response.body()!!.data != null) {

                        val intent =
                            Intent(this@CompleteProfileInfoActivity, OTPActivity::class.java)
                        intent.putExtra("registering", false)
                        startActivity(intent)

                        finish()
                    }

                } else {
                    // A null body or a status other than 200 shows a generic toast and leaves the
                    // user on this screen.
                    Toast.makeText(this@CompleteProfileInfoActivity, "Error occured", Toast.LENGTH_SHORT).show()

                }
            }

            override fun onFailure(call: Call<SendOtp>, t: Throwable) {

                println("Error occureed")
                Toast.makeText(this@CompleteProfileInfoActivity, "Error occured", Toast.LENGTH_SHORT).show()

                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }




    /**
     * Second step of the save chain: stores the gender and date of birth shown in the two
     * EditTexts, then sends them with the stored mobile number in the basic-profile update.
     */
    fun callApi(){
        SharedPreferencesHandler.saveString(
            this@CompleteProfileInfoActivity,
            SharedPreferencesHandler.KEY_GENDER, genderBasicProfile?.text.toString()
        )

        SharedPreferencesHandler.saveString(
            this@CompleteProfileInfoActivity,
            SharedPreferencesHandler.KEY_DOB, dobBasicProfile?.text.toString()
        )

        // This calls the three-argument overload; the two other methods named editProfileInfo are
        // the five-argument billing overload and the no-argument picture upload.
        editProfileInfo(

            SharedPreferencesHandler.getString(
                this@CompleteProfileInfoActivity,
                SharedPreferencesHandler.KEY_MOBILE_NUMBER
            ),
            genderBasicProfile?.text.toString(),
            dobBasicProfile?.text.toString()
        )
    }
    ////////// EditProfile////////

    fun editProfileInfo(
        mobileBasicPfoile: String,
        genderBasicProfile: String,
        dobBasicProfile: String
    ) {

        // Sends user id, first and last name from SharedPreferences together with the given mobile
        // number, gender, date of birth and the language_id field.
        pd?.show()
        val service: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call = service.update_basic_profile(

            SharedPreferencesHandler.getString(
                this@CompleteProfileInfoActivity,
                SharedPreferencesHandler.KEY_USER_ID
            ),
            SharedPreferencesHandler.getString(
                this@CompleteProfileInfoActivity,
                SharedPreferencesHandler.KEY_FIRST_NAME
            ),
            SharedPreferencesHandler.getString(
                this@CompleteProfileInfoActivity,
                SharedPreferencesHandler.KEY_LAST_NAME
            ),
            mobileBasicPfoile,
            genderBasicProfile,
            dobBasicProfile,
            language_id
        )

        // Every outcome (200, another status, a null body or a failure) leads to movetoHomeScreen,
        // so this request never holds the user on this screen.
        call.enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(
                call: Call<EditBasicProfile>,
                response: Response<EditBasicProfile>
            ) {
                pd?.dismiss()
                if (response.body() != null && (response.body()!!.status) == 200) {
                    System.out.println("edit success update_basic_profile")
                    movetoHomeScreen()
                    var editProfileApi: EditBasicProfile = response.body()!!
                    var defaultData = editProfileApi.data

                } else {
                    System.out.println("edit error")
                    movetoHomeScreen()
                }
            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()
                movetoHomeScreen()

                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }

    /**
     * Shows a modal alert titled "Alert" whose single Ok button only dismisses it.
     */
    fun showDialog(alertString: String) {
        var alertDialog: AlertDialog? = null
        alertDialog = AlertDialog.Builder(this@CompleteProfileInfoActivity).create()

        alertDialog.setTitle("Alert")
        alertDialog.setMessage(alertString)

        alertDialog?.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "Ok",
            DialogInterface.OnClickListener { dialog, which ->

                dialog.dismiss()
            })
        alertDialog?.show()
    }


    ///////// Edit Profile Picture/////

    fun editProfileInfo() {
        // Uploads profileImage and profileImageExtension for the stored user id, separately from
        // the save chain; it is triggered from onActivityResult.
        println("print also here " + profileImage)
        pd?.show()
        // Uses the getClient overload that takes 120, while the other requests here use the
        // no-argument client.
        var service: ApiInterface = ApiClient.getClient(120).create(ApiInterface::class.java)
        val call = service.update_profile_pic(
            SharedPreferencesHandler.getString(
                this@CompleteProfileInfoActivity,
                SharedPreferencesHandler.KEY_USER_ID
            ), profileImage, profileImageExtension
        )

        call.enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(
                call: Call<EditBasicProfile>,
                response: Response<EditBasicProfile>
            ) {
                pd?.dismiss()
                // On status 200 the Base64 string is cleared and profileImageUpdated is set; any
                // other response only logs and keeps profileImage.
                if (response.body() != null && response.body()!!.status == 200) {

                    System.out.println("edit success")
                    profileImage = ""
                    profileImageUpdated = true
                    var editProfileApi: EditBasicProfile = response.body()!!
                    var defaultData = editProfileApi.data


                } else {
                    System.out.println("edit error " + response.message())
                    System.out.println("edit error " + response.errorBody()?.string())
                    System.out.println("edit error " + response.errorBody()?.source())

                }
            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }

        })

    }
    /////////////////////// Handle Images

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles the picture chosen through the chooser started in photoButtonAction.
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is handled; a cancelled pick or a null intent changes
        // nothing and sends no upload.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return
                }

                var selectImageUri = data.data //The uri with the location of the file

                // Looks up the file path only to get its extension; the image itself is read
                // through the content resolver from the Uri.
                val ss = selectImageUri?.let { getPath(it) }

                var is1: InputStream? = null

                var bitmapImage: Bitmap? = null

                // A FileNotFoundException is swallowed here, leaving bitmapImage null so the
                // branch below only logs.
                try {
                    is1 = selectImageUri?.let { contentResolver.openInputStream(it) }
                    bitmapImage = BitmapFactory.decodeStream(is1!!)
                } catch (e: FileNotFoundException) {
                }
                if (bitmapImage == null) {
                    println("image slected is null")
                } else {
                    // Scales the image so its longer side is 1000 px before encoding; see
                    // getResizedBitmap.
                    var bitmapImage =
                        getResizedBitmap(bitmapImage!!, 1000) // longer side scaled to 1000 px

                    imageViewProfileScreen?.setImageBitmap(bitmapImage)
                    // Stores the PNG bytes as Base64 for the upload request.
                    profileImage = bitMapToString(bitmapImage)

                    // Takes the text after the last dot: "photo.jpg" gives "jpg". A path without a
                    // dot yields the whole path because lastIndexOf returns -1, and a null path
                    // yields "".
                    var theExtension =
                        if (ss != null) ss.substring(ss.lastIndexOf(".") + 1) else ""
                    profileImageExtension = theExtension
                    println("image slected is not null " + profileImage)
                }

                println("damn that worked")
                // Runs after every accepted pick, including one whose decode failed, in which case
                // profileImage still holds its previous value.
                editProfileInfo()
            }
        }
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes as a Base64 string.
     */
    fun bitMapToString(bitmap: Bitmap): String {
        var baos = ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytesImage = baos.toByteArray()
        // Base64.DEFAULT wraps the output with line breaks, and the server receives the string in
        // that form.
        return Base64.encodeToString(bytesImage, Base64.DEFAULT)
    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio, enlarging images
     * that are smaller than that.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        // Landscape 4000x3000 gives ratio 1.333, so width becomes 1000 and height 750. Portrait
        // 3000x4000 gives ratio 0.75, so height becomes 1000 and width 750. A square image takes
        // the else branch and becomes 1000x1000.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        // The filter flag true asks for bilinear filtering when scaling.
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    ///Path taken fro the image
    fun getPath(uri: Uri): String? {
        // Reads the MediaStore DATA column for the Uri and returns it as a file path, or null when
        // the path is not available.
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // A null cursor returns null at once, so no close is needed in that case.
        val cursor = this.contentResolver.query(uri, projection, null, null, null) ?: return null
        val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        // Returns null when the column is missing or the cursor has no rows, so callers must
        // handle null, as the extension code does.
        val path = if (column_index >= 0 && cursor.moveToFirst()) cursor.getString(column_index) else null
        cursor.close()
        return path
    }


    ////This is for handling actionbar back button
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The action bar's up button is routed through onBackPressed so it returns the same result
        // code as the system back key.
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets result code 105 after the default back handling, which tells the caller that the screen
     * was left without completing the save chain.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(105, Intent())
        finish()
    }

    /**
     * Loads the cities of the given state into cityApi and rebuilds the city spinner; on failure
     * the old city list stays.
     */
    fun fetchCities(state_id: String) {
        println("country_id here is = " + state_id)
        pd?.show()
        val service: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call = service.get_cities_by_state_code(
            state_id
        )

        call.enqueue(object : Callback<SearchStateApi> {

            override fun onResponse(call: Call<SearchStateApi>, response: Response<SearchStateApi>) {
                System.out.println("Success here")
                pd?.dismiss()
                // A null body leaves cityApi and the spinner as they were, although the dialog is
                // still dismissed.
                if (response.body() != null) {
                    cityApi = response.body()!!

                    updateCitySpinner()
                }
            }

            override fun onFailure(call: Call<SearchStateApi>, t: Throwable) {
                pd?.dismiss()

                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }

    /**
     * Loads the states of the given country into stateApi and rebuilds the state spinner, which
     * the state listener and the save handler then index with position - 1.
     */
    fun fetchStates(country_id: String) {
        println("country_id here is = " + country_id)
        pd?.show()
        val service: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call = service.get_states_by_country_code(
            country_id
        )

        call.enqueue(object : Callback<SearchStateApi> {

            override fun onResponse(call: Call<SearchStateApi>, response: Response<SearchStateApi>) {
                System.out.println("Success here")
                pd?.dismiss()
                // A null body keeps the previous stateApi, so the state spinner and its data stay
                // in step.
                if (response.body() != null) {
                    stateApi = response.body()!!

                    updateStateSpinner()
                }
            }

            override fun onFailure(call: Call<SearchStateApi>, t: Throwable) {
                pd?.dismiss()

                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }

    /**
     * Rebuilds the state list from scratch, with the hint first and then each name in
     * stateApi.data order, so row i always shows data[i - 1].
     */
    fun updateStateSpinner() {

        // Clearing first drops the states of any country selected earlier.
        itemstypeOfState?.clear()

        itemstypeOfState?.add("Select State")

        for (state in stateApi.data) {

            itemstypeOfState?.add(state.name)
        }

        adapterState =
            itemstypeOfState?.let {
                ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    it
                )
            }
        spinnertypeofstate?.setAdapter(adapterState)

    }


    /**
     * Same rebuild as updateStateSpinner, applied to the cities in cityApi.data.
     */
    fun updateCitySpinner() {

        itemstypeOfCity?.clear()

        itemstypeOfCity?.add("Select City")

        for (city in cityApi.data) {

            itemstypeOfCity?.add(city.name)
        }

        adapterCity =
            itemstypeOfCity?.let {
                ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    it
                )
            }
        spinnertypeofcity?.setAdapter(adapterCity)

    }


    /**
     * Fetches the countries and languages used by the spinners, passing a fixed string argument to
     * get_speciality_and_country; the screen's country and language choices depend on this
     * response.
     */
    fun fetchCountryLanguageSpeciality() {
        pd?.show()
        val service: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call = service.get_speciality_and_country(
            "19.0176147"
        )

        call.enqueue(object : Callback<SpecialityCountryLanguageApi> {

            override fun onResponse(
                call: Call<SpecialityCountryLanguageApi>,
                response: Response<SpecialityCountryLanguageApi>
            ) {
                System.out.println("Success here")
                pd?.dismiss()
                // A null body leaves the empty initial instance in place, so the country and
                // language spinners keep only their hint rows.
                if (response.body() != null) {
                    sepcalityCountryLangApi = response.body()!!

                    updateSpinners()
                }
            }

            override fun onFailure(call: Call<SpecialityCountryLanguageApi>, t: Throwable) {
                pd?.dismiss()

                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }

    /**
     * Appends each country and language name after the existing hint, so country i sits at row i +
     * 1, which the offsets used in the listeners and in save depend on.
     */
    fun updateSpinners() {
        // The lists are not cleared, so the names are appended after whatever the lists already
        // hold. A new adapter is set on each pass, and the one from the last pass holds the full
        // list.
        for (country in sepcalityCountryLangApi?.data!!.countries) {

            itemstypeOfCountry?.add(country.name)


            adapterCountry =
                itemstypeOfCountry?.let {
                    ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        it
                    )
                }
            spinnertypeofcountry?.setAdapter(adapterCountry)
        }

        // The language list is asserted non-null here, so a response whose data lacks a language
        // list throws at this line.
        for (languages in sepcalityCountryLangApi?.data!!.language!!) {
            languagesArray?.add(languages.name)
            languageAdapter =
                languagesArray?.let {
                    ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        it
                    )
                }
            spinnerLanguage?.setAdapter(languageAdapter)
        }
    }

}

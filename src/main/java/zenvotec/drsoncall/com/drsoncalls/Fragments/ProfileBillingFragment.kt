/*
 * Shows and edits a patient's billing address through five text fields and three linked spinners
 * (country, then state, then city), each filled by an asynchronous Retrofit call. onCreateView
 * builds the progress dialog, seeds each spinner list with a placeholder and requests the
 * countries. Picking a country requests its states, and picking a state requests its cities; each
 * response replaces the stored response object and rebuilds that spinner's adapter. A host passes
 * profile data and mode flags to update(), which fills or unlocks the fields and, in profile edit
 * mode, validates and sends the address in two update requests. The Save button checks the text
 * fields, writes them to SharedPreferences and finishes the host activity.
 */
package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment

import kotlin.jvm.JvmStatic

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.ProfileApi
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SearchStateApi
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SpecialityCountryLanguageApi
import zenvotec.drsoncall.com.drsoncalls.Helper.OnCallbackReceived
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Bundle keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProfileBillingFragment : Fragment() {

    /**
     * Each spinner refresh builds a new ArrayAdapter over the same backing list and assigns it,
     * rather than notifying the existing adapter.
     */
    var adapterCountry: ArrayAdapter<String>? = null
    var adapterState: ArrayAdapter<String>? = null
    var adapterCity: ArrayAdapter<String>? = null

    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Shared by every request: each call shows it and both callbacks dismiss it. It stays null
     * until manageProgressDialog runs in onCreateView.
     */
    var pd : ProgressDialog? = null
    /**
     * Set in onAttach only when the host activity implements OnCallbackReceived;
     * editBillingAddress calls Update() on it whenever a check fails.
     */
    var mCallback: OnCallbackReceived? = null
    var spinnertypeofcountry : Spinner? = null
    var spinnertypeofstate : Spinner? = null
    var spinnertypeofcity : Spinner? = null
    /**
     * Index 0 of each list is a placeholder, so list index i maps to response entry i - 1.
     * Example: countries [A, B] give ["Select Country", A, B], and choosing B at position 2 reads
     * countries[1].
     */
    val itemstypeOfCountry = ArrayList<String>()
    val itemstypeOfState = ArrayList<String>()
    val itemstypeOfCity = ArrayList<String>()
    /**
     * Latest parsed responses. The callbacks replace them whole, and the spinner listeners and
     * editBillingAddress index into them by spinner position, so they must hold the same entries
     * as the matching adapter.
     */
    private var sepcalityCountryLangApi: SpecialityCountryLanguageApi = SpecialityCountryLanguageApi()
    var stateApi: SearchStateApi = SearchStateApi()
    /**
     * City responses are parsed with the same SearchStateApi type as states, and each data entry
     * supplies an id and a name.
     */
    var cityApi: SearchStateApi = SearchStateApi()
    /**
     * While false, the state and city refreshes preselect the saved profile values and
     * updateTextEdits locks the inputs. update() sets it, and updateMode forces it to true.
     */
    private var edit_billing_profile: Boolean = false
    /**
     * Null until update() runs. The preselection code dereferences patient_reports[0] with !!, so
     * it needs update() to have supplied a profile with at least one report.
     */
    private var profileApi: ProfileApi? = null
    private var updateMode: Boolean = false
    /**
     * When true, updateTextEdits leaves the fields as the user typed them and submits both update
     * requests.
     */
    var profileEditMode: Boolean = false

    /**
     * Bound in onCreateView, so every ?. access here does nothing before the view exists.
     */
    private var streetProfileBilling: EditText? = null
    private var cityProfileBilling: EditText? = null
    private var stateProfileBilling: EditText? = null
    private var countryProfileBilling: EditText? = null
    private var zipcodeProfileBilling: EditText? = null
    private var buttonSave : Button? = null

    /**
     * Copies the two strings that newInstance placed in the arguments bundle, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * The order matters. The dialog must exist before the first fetch calls show(), and the fields
     * must be bound before the Save listener reads them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        println("Billing profile loaded")
        val view = inflater.inflate(R.layout.fragment_profile_billing, container, false)
        manageProgressDialog()
        streetProfileBilling = view.findViewById<EditText>(R.id.streetProfileBilling)
        cityProfileBilling = view.findViewById<EditText>(R.id.cityProfileBilling)
        stateProfileBilling = view.findViewById<EditText>(R.id.stateProfileBilling)
        countryProfileBilling = view.findViewById<EditText>(R.id.countryProfileBilling)
        zipcodeProfileBilling = view.findViewById<EditText>(R.id.zipcodeProfileBilling)
        buttonSave = view.findViewById<Button>(R.id.buttonSave)

        // Runs before the country fetch, so updateSpinners appends the countries to a list that
        // holds only the placeholder.
        configureSpinners(view)
        fetchCountryLanguageSpeciality()
        // Save checks only the five text fields, in the order street, city, state, country,
        // zipcode. The first empty one shows a toast and stops the handler. The spinners are not
        // read here, and no network request is made.
        buttonSave?.setOnClickListener {
            if (streetProfileBilling?.text.toString() == "") {
                Toast.makeText(
                    view.context,
                    "Please provide street address ",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            else if (cityProfileBilling?.text.toString() == "") {
                Toast.makeText(
                    view.context,
                    "Please provide city ",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (stateProfileBilling?.text.toString() == "") {
                Toast.makeText(
                    view.context,
                    "Please provide state ",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (countryProfileBilling?.text.toString() == "") {
                Toast.makeText(
                    view.context,
                    "Please provide country ",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (zipcodeProfileBilling?.text.toString() == "") {
                Toast.makeText(
                    view.context,
                    "Please provide zipcode ",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Stores each field under its own key. The final boolean then records that a billing
            // address has been saved.
            SharedPreferencesHandler.saveString(
                context,
                SharedPreferencesHandler. KEY_CITY,
                cityProfileBilling?.text.toString()
            )
            SharedPreferencesHandler.saveString(
                context,
                SharedPreferencesHandler. KEY_ADDRESS,
                streetProfileBilling?.text.toString()
            )
            SharedPreferencesHandler.saveString(
                context,
                SharedPreferencesHandler. KEY_STATE,
                stateProfileBilling?.text.toString()
            )
            SharedPreferencesHandler.saveString(
                context,
                SharedPreferencesHandler. KEY_COUNTRY,
                countryProfileBilling?.text.toString()
            )
            SharedPreferencesHandler.saveString(
                context,
                SharedPreferencesHandler. KEY_ZIPCODE,
                zipcodeProfileBilling?.text.toString()
            )
            SharedPreferencesHandler.saveBoolean(context, SharedPreferencesHandler.KEY_BILLING_ADDRESS, true)
            // Ends the host activity. When the fragment is detached, activity is null and the call
            // is skipped.
            activity?.finish()
        }

        return view
    }

    /**
     * Binds the spinners, resets each list to its placeholder, attaches fresh adapters and
     * installs the cascade listeners for country and state.
     */
    fun configureSpinners(view: View) {
        spinnertypeofcountry = view.findViewById<Spinner>(R.id.spinnerCountry)
        spinnertypeofstate = view.findViewById<Spinner>(R.id.spinnerState)
        spinnertypeofcity = view.findViewById<Spinner>(R.id.spinnerCity)

        // The lists are refilled from empty each time the view is created.
        itemstypeOfCountry.clear()
        itemstypeOfCountry.add("Select Country")
        // When the fragment has no context, the adapter is null and the spinner is left with no
        // adapter.
        adapterCountry = context?.let {
            ArrayAdapter(
                it,
                android.R.layout.simple_spinner_dropdown_item,
                itemstypeOfCountry
            )
        }
        spinnertypeofcountry?.adapter = adapterCountry

        itemstypeOfState.clear()
        itemstypeOfState.add("Select State")
        adapterState = context?.let {
            ArrayAdapter(
                it,
                android.R.layout.simple_spinner_dropdown_item,
                itemstypeOfState
            )
        }
        spinnertypeofstate?.adapter = adapterState

        itemstypeOfCity.clear()
        itemstypeOfCity.add("Select City")
        adapterCity = context?.let {
            ArrayAdapter(
                it,
                android.R.layout.simple_spinner_dropdown_item,
                itemstypeOfCity
            )
        }
        spinnertypeofcity?.adapter = adapterCity

        // Android also delivers the initial placeholder selection here when an adapter is set.
        // That gives position 0 - 1 = -1, which the check below skips.
        spinnertypeofcountry?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, i: Long) {
                // Entry 0 is the "Select ..." placeholder, so list indices are shifted by one
                val position = spinnertypeofcountry?.selectedItemPosition?.minus(1)
                println("position = position $position")
                // Proceeds only when the country response has arrived and a real entry is chosen.
                // Example: selected position 3 gives index 2, so countries[2].country_id is passed
                // as a string to fetchStates.
                if (sepcalityCountryLangApi?.data != null && position != -1) {
                    println(" sepcalityCountryLangApi?.data!!.countries[position!!] ${sepcalityCountryLangApi?.data!!.countries[position!!].name}")
                    // Only starts the request. The state list stays as it was until the response
                    // arrives.
                    fetchStates("${sepcalityCountryLangApi?.data!!.countries[position!!].country_id}")
                }
            }}

        // Same offset rule as the country listener: a chosen state at position p sends
        // stateApi.data[p - 1].id to fetchCities.
        spinnertypeofstate?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, i: Long) {
                val position = spinnertypeofstate?.selectedItemPosition?.minus(1)
                println("position = position $position")
                if (stateApi.data != null && position != -1) {
                    println("state api ${stateApi.data[position!!].name}")
                    fetchCities("${stateApi.data[position!!].id}")
                }
            }}
    }

    /**
     * Builds a Retrofit interface for each call and enqueues it; Retrofit on Android runs the
     * callbacks on the main thread. A null body leaves the previous states and spinner unchanged,
     * and a failure is only logged.
     */
    fun fetchStates(country_id : String){
        println("country_id here is = $country_id")
        pd?.show()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiInterface.get_states_by_country_code(country_id)
        call.enqueue(object : Callback<SearchStateApi> {
            override fun onResponse(call: Call<SearchStateApi>, response: Response<SearchStateApi>) {
                println("Success here")
                pd?.dismiss()

                if (response.body() != null) {
                    // Assigned before the spinner rebuild so that the new list and later listener
                    // lookups use the same entries.
                    stateApi = response.body()!!
                    updateStateSpinner()
                }
            }

            override fun onFailure(call: Call<SearchStateApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(TAG, t.toString())
            }
        })
    }

    /**
     * Rebuilds the state list as the placeholder plus the names in response order, then swaps in a
     * new adapter, which moves the selection back to the placeholder.
     */
    fun updateStateSpinner() {
        itemstypeOfState.clear()
        itemstypeOfState.add("Select State")

        for (state in stateApi.data) {
            itemstypeOfState.add(state.name)
        }
        adapterState = context?.let {
            ArrayAdapter(
                it,
                android.R.layout.simple_spinner_dropdown_item,
                itemstypeOfState
            )
        }
        spinnertypeofstate?.adapter = adapterState
        // In read-only mode, the saved billing_state is matched by exact name. Example: ["Select
        // State", "Ohio", "Texas"] with a saved "Texas" gives index 2. Selecting it fires the
        // state listener, which fetches the cities for data[1].
        if (!edit_billing_profile){
            val indexOfState = itemstypeOfState.indexOf(this.profileApi?.data?.patient_reports!![0].billing_state)
            if (indexOfState != null){
                spinnertypeofstate?.setSelection(indexOfState)
            }
        }
    }
    /**
     * Same rebuild as the state spinner, applied to the city response, with the saved billing_city
     * matched by exact name.
     */
    fun updateCitySpinner() {
        itemstypeOfCity.clear()
        itemstypeOfCity.add("Select City")

        for (city in cityApi.data) {
            itemstypeOfCity.add(city.name)
        }
        adapterCity = context?.let {
            ArrayAdapter(
                it,
                android.R.layout.simple_spinner_dropdown_item,
                itemstypeOfCity
            )
        }
        spinnertypeofcity?.adapter = adapterCity

        if (!edit_billing_profile){
            val indexOfCity = itemstypeOfCity.indexOf(this.profileApi?.data?.patient_reports!![0].billing_city)
            if (indexOfCity != null){
                spinnertypeofcity?.setSelection(indexOfCity)

            }
        }
    }
    /**
     * Requests the country list with a fixed string argument. A non-null body replaces the stored
     * response and appends the country names to the spinner.
     */
    fun fetchCountryLanguageSpeciality(){
        pd?.show()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiInterface.get_speciality_and_country("19.0176147")
        call.enqueue(object : Callback<SpecialityCountryLanguageApi> {
            override fun onResponse(call: Call<SpecialityCountryLanguageApi>, response: Response<SpecialityCountryLanguageApi>) {
                pd?.dismiss()

                if (response.body() != null) {
                    sepcalityCountryLangApi = response.body()!!
                    updateSpinners()
                    println("Success here fetchCountryLanguageSpeciality")
                }
            }

            override fun onFailure(call: Call<SpecialityCountryLanguageApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(TAG, t.toString())
            }
        })
    }

    /**
     * Names are appended, not reset, so the list is placeholder plus countries only when
     * configureSpinners has just run; each further call adds another copy of the names.
     */
    fun updateSpinners(){
        for (country in sepcalityCountryLangApi.data.countries) {
            itemstypeOfCountry.add(country.name)
        }
        adapterCountry = context?.let {
            ArrayAdapter(
                it,
                android.R.layout.simple_spinner_dropdown_item,
                itemstypeOfCountry
            )
        }
        spinnertypeofcountry?.adapter = adapterCountry
    }

    /**
     * Same flow as fetchStates, but keyed by a state id and stored in cityApi.
     */
    fun fetchCities(state_id : String){
        println("country_id here is = $state_id")
        pd?.show()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiInterface.get_cities_by_state_code(state_id)
        call.enqueue(object : Callback<SearchStateApi> {
            override fun onResponse(call: Call<SearchStateApi>, response: Response<SearchStateApi>) {
                println("Success here")
                pd?.dismiss()

                if (response.body() != null) {
                    cityApi = response.body()!!
                    updateCitySpinner()
                }
            }

            override fun onFailure(call: Call<SearchStateApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(TAG, t.toString())
            }
        })
    }

    /**
     * Must run while attached, because the dialog is built from the fragment's context.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")
    }

    /**
     * The host's entry point. It stores the profile and the three flags before updateTextEdits
     * reads them. The log line dereferences patient_reports[0], so the profile must carry at least
     * one report.
     */
    fun update(
        profileApi: ProfileApi,
        updatemode: Boolean,
        edit_billing_profile: Boolean,
        profileEditMode: Boolean,
    ) {
        this.profileApi = profileApi
        this.updateMode = updatemode
        this.edit_billing_profile = edit_billing_profile
        this.profileEditMode = profileEditMode
        updateTextEdits()
        println("data was updated here wooow = ${this.profileApi?.data?.patient_reports!![0].billing_street}")
    }

    /**
     * Runs four steps in order. It copies the profile into the fields and hides Save unless
     * profileEditMode is set. updateMode shows Save, focuses the street field and raises the
     * keyboard. The lock state then follows edit_billing_profile. Last, profileEditMode submits.
     */
    fun updateTextEdits(){
        println("billing info edit texts")
        var indexOfCountry: Int? = null
        if (!profileEditMode) {
            streetProfileBilling?.setText(this.profileApi?.data?.patient_reports!![0].billing_street)
            cityProfileBilling?.setText(this.profileApi?.data?.patient_reports!![0].billing_city)
            stateProfileBilling?.setText(this.profileApi?.data?.patient_reports!![0].billing_state)
            countryProfileBilling?.setText(this.profileApi?.data?.patient_reports!![0].billing_country)
            zipcodeProfileBilling?.setText(this.profileApi?.data?.patient_reports!![0].billing_zipcode)
            buttonSave?.visibility = View.GONE
        }

        // Because edit_billing_profile is set to true here, before the check below, updateMode
        // always leads to the editable branch.
        if (updateMode){
            buttonSave?.visibility = View.VISIBLE
            textEditsInEditMode(true)
            streetProfileBilling?.requestFocus()
            // The cast needs an attached fragment, since a null context cannot be cast to
            // InputMethodManager.
            val keyboard: InputMethodManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.showSoftInput(streetProfileBilling, InputMethodManager.SHOW_IMPLICIT)
            edit_billing_profile = true
        }


        if (edit_billing_profile) {
            textEditsInEditMode(true)
            spinnerVisiblityMode(true)
        } else {
            textEditsInEditMode(false)
            spinnerVisiblityMode(false)
            // Looks up the saved country name in the loaded country list. If the countries have
            // not arrived yet, only the placeholder is present, and indexOf returns -1, so no
            // selection is made. A save keeps the user's picks for the calls below.
            indexOfCountry = itemstypeOfCountry.indexOf(this.profileApi?.data?.patient_reports!![0].billing_country)
            println("indexOfCountry = indexOfCountry $indexOfCountry")

            if (indexOfCountry != null) {
                if (indexOfCountry != -1 && !profileEditMode) {
                    spinnertypeofcountry?.setSelection(indexOfCountry)
                }
            }
        }

        // Both submissions run one after the other. A failed check in callApi returns only from
        // callApi, so editBillingAddress still validates and sends its own values.
        if (this.profileEditMode) {
            callApi()
            editBillingAddress()
        }
    }

    /**
     * Validates the text fields in the same order as the Save button. It writes them to
     * SharedPreferences and sends them as typed text through editProfileInfo.
     */
    fun callApi() {
        if (streetProfileBilling?.text.toString() == "") {
            Toast.makeText(view?.context, "Please provide street address ", Toast.LENGTH_SHORT)
                .show()
            return
        }

        else if (cityProfileBilling?.text.toString() == "") {
            Toast.makeText(view?.context, "Please provide city ", Toast.LENGTH_SHORT).show()
            return
        } else if (stateProfileBilling?.text.toString() == "") {
            Toast.makeText(view?.context, "Please provide state ", Toast.LENGTH_SHORT).show()
            return
        } else if (countryProfileBilling?.text.toString() == "") {
            Toast.makeText(view?.context, "Please provide country ", Toast.LENGTH_SHORT).show()
            return
        } else if (zipcodeProfileBilling?.text.toString() == "") {
            Toast.makeText(view?.context, "Please provide zipcode ", Toast.LENGTH_SHORT).show()
            return
        }

        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_CITY,
            cityProfileBilling?.text.toString()
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler.KEY_ADDRESS,
            streetProfileBilling?.text.toString()
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_STATE,
            stateProfileBilling?.text.toString()
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_COUNTRY,
            countryProfileBilling?.text.toString()
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_ZIPCODE,
            zipcodeProfileBilling?.text.toString()
        )
        SharedPreferencesHandler.saveBoolean(context, SharedPreferencesHandler.KEY_BILLING_ADDRESS, true)
        // Arguments are positional in the order street, city, country, zip, state, matching
        // editProfileInfo's parameter list.
        editProfileInfo(
            streetProfileBilling?.text.toString(),
            cityProfileBilling?.text.toString(),
            countryProfileBilling?.text.toString(),
            zipcodeProfileBilling?.text.toString(),
            stateProfileBilling?.text.toString(),
        )
    }

    /**
     * Reads the country, state and city from the spinner selections, each at position - 1, and
     * keeps an empty string to mean nothing was chosen. It then checks street, country, state,
     * city and zipcode in that order, stores the names locally and sends the ids to the server.
     */
    fun editBillingAddress() {
        var country_id: String = ""
        var countryName: String = ""
        var stateName: String = ""
        var stateId: String = ""
        var cityName: String = ""
        var cityId: String = ""

        println("selectedItemPosition selectedItemPosition ${spinnertypeofcountry?.selectedItemPosition}")
        // Position 0 is the placeholder, and -1 is what Spinner returns when nothing is selected.
        // Example: position 1 reads countries[0].
        if (spinnertypeofcountry?.selectedItemPosition != 0 && spinnertypeofcountry?.selectedItemPosition != -1) {
            countryName = sepcalityCountryLangApi.data.countries[spinnertypeofcountry?.selectedItemPosition!!.minus(1)].name
            country_id = sepcalityCountryLangApi.data.countries[spinnertypeofcountry?.selectedItemPosition!!.minus(1)].country_id
        }

        if (spinnertypeofstate?.selectedItemPosition != 0) {
            stateId = stateApi.data[spinnertypeofstate?.selectedItemPosition!!.minus(1)].id
            stateName = stateApi.data[spinnertypeofstate?.selectedItemPosition!!.minus(1)].name
        }
        if (spinnertypeofcity?.selectedItemPosition != 0) {
            println("cityApi = cityApi ${cityApi.data.size} ${spinnertypeofcity?.selectedItemPosition}")
            cityId = cityApi.data[spinnertypeofcity?.selectedItemPosition!!.minus(1)].id
            cityName = cityApi.data[spinnertypeofcity?.selectedItemPosition!!.minus(1)].name
        }


        // Each failed check shows a toast, notifies the host through mCallback and re-enables the
        // fields and spinners so the user can correct them.
        if (streetProfileBilling?.text.toString() == "") {
            Toast.makeText(context, "Please provide street address ", Toast.LENGTH_SHORT)
                .show()
            mCallback?.Update()
            textEditsInEditMode(true)
            spinnerVisiblityMode(true)
            return
        } else if (country_id == "") {
            Toast.makeText(context, "Please provide country ", Toast.LENGTH_SHORT)
                .show()
            mCallback?.Update()
            textEditsInEditMode(true)
            spinnerVisiblityMode(true)
            return
        } else if (stateId == "") {
            Toast.makeText(context, "Please provide state ", Toast.LENGTH_SHORT).show()
            mCallback?.Update()

            textEditsInEditMode(true)
            spinnerVisiblityMode(true)
            return
        }
        else if (cityId == "") {
            Toast.makeText(context, "Please provide city ", Toast.LENGTH_SHORT)
                .show()
            mCallback?.Update()

            textEditsInEditMode(true)
            spinnerVisiblityMode(true)
            return
        }else if (zipcodeProfileBilling?.text.toString() == "") {
            Toast.makeText(context, "Please provide zipcode ", Toast.LENGTH_SHORT).show()
            mCallback?.Update()
            textEditsInEditMode(true)
            spinnerVisiblityMode(true)
            return
        }

        // SharedPreferences receive the display names, while the ids gathered above go to the
        // server in editUserBilling.
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_CITY,
            cityName
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_CITY,
            cityName
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_ADDRESS,
            streetProfileBilling?.text.toString()
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_STATE,
            stateName
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_COUNTRY,
            countryName
        )
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_ZIPCODE,
            zipcodeProfileBilling?.text.toString()
        )
        SharedPreferencesHandler.saveBoolean(context, SharedPreferencesHandler.KEY_BILLING_ADDRESS, true)
        SharedPreferencesHandler.saveString(
            context,
            SharedPreferencesHandler. KEY_COUNTRY,
            countryName
        )
        // Sends the spinner-derived ids for city, country and state, with the street and zip taken
        // from the text fields.
        editUserBilling(
            streetProfileBilling?.text.toString(),
            cityId,
            country_id,
            zipcodeProfileBilling?.text.toString(),
            stateId,
        )
    }

    /**
     * Posts to update_user_billing with the stored user id, followed by street, country, state,
     * city and zip in that order.
     */
    fun editUserBilling(
        billingStreet: String, billingCity: String, billingCountry: String, billingZip: String,
        billingState: String
    ) {
        pd?.show()
        System.out.println("user is for edit = ${SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)} ${billingCity} ${billingStreet}")
        ApiClient.getClient().create(ApiInterface::class.java)
            .update_user_billing(
                SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID),
                billingStreet, billingCountry, billingState, billingCity, billingZip
                ).enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {
                pd?.dismiss()
                // The request counts as a success only when the body is present and its status
                // field is 200. The toast shows only when data is also non-null and the fragment
                // is still attached. Any other response is only logged.
                if (response.body() != null && response.body()!!.status == 200) {
                    System.out.println("edit success")
                    if (response.body()!!.data != null) {
                        Toast.makeText(
                            context ?: return,
                            "Updated successfully.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    System.out.println("edit error")
                }
            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(TAG, t.toString())
            }
        })
    }

    /**
     * Locks or unlocks all five fields together. A disabled field that also cannot take focus in
     * touch mode cannot be edited.
     */
    fun textEditsInEditMode(enableMode: Boolean) {
        streetProfileBilling?.isEnabled = enableMode
        cityProfileBilling?.isEnabled = enableMode
        stateProfileBilling?.isEnabled = enableMode
        countryProfileBilling?.isEnabled = enableMode
        zipcodeProfileBilling?.isEnabled = enableMode

        streetProfileBilling?.isFocusableInTouchMode = enableMode
        cityProfileBilling?.isFocusableInTouchMode = enableMode
        stateProfileBilling?.isFocusableInTouchMode = enableMode
        countryProfileBilling?.isFocusableInTouchMode = enableMode
        zipcodeProfileBilling?.isFocusableInTouchMode = enableMode
    }

    /**
     * Affects only the city, state and country fields. INVISIBLE hides them but keeps their layout
     * space.
     */
    fun textEditsVisibilityMode(enableMode: Boolean) {
        if (enableMode) {
            cityProfileBilling?.visibility = View.VISIBLE
            stateProfileBilling?.visibility = View.VISIBLE
            countryProfileBilling?.visibility = View.VISIBLE
        } else {
            cityProfileBilling?.visibility = View.INVISIBLE
            stateProfileBilling?.visibility = View.INVISIBLE
            countryProfileBilling?.visibility = View.INVISIBLE
        }
    }

    /**
     * Changes only whether the three spinners are enabled; their visibility is left unchanged.
     */
    fun spinnerVisiblityMode(enableMode: Boolean) {
        spinnertypeofcity?.isEnabled = enableMode
        spinnertypeofcountry?.isEnabled = enableMode
        spinnertypeofstate?.isEnabled = enableMode
    }

    /**
     * Posts the typed text values to update_billing with the stored user id. A successful reply is
     * only logged, and no toast is shown.
     */
    fun editProfileInfo(
        billingStreet: String, billingCity: String, billingCountry: String, billingZip: String,
        billingState: String
    ) {
        pd?.show()
        System.out.println("user is for edit = ${SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)} ${billingCity} ${billingStreet}")
        ApiClient.getClient().create(ApiInterface::class.java)
            .update_billing(
                SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID),
                billingStreet, billingCountry, billingState, billingCity, billingZip
            ).enqueue(object : Callback<EditBasicProfile> {
                override fun onResponse(
                    call: Call<EditBasicProfile>,
                    response: Response<EditBasicProfile>
                ) {
                    pd?.dismiss()
                    if (response.body() != null && response.body()!!.status == 200) {
                        System.out.println("edit success")
                        if (response.body()!!.data != null) {
                        }
                    } else {
                        System.out.println("edit error")
                    }
                }

                override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(TAG, t.toString())
                }
            })
    }

    /**
     * Forwards the Uri to the host. After onDetach the listener is null and the call does nothing.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * The host must implement OnFragmentInteractionListener, otherwise attaching throws.
     * OnCallbackReceived is optional: a failed cast is ignored and mCallback stays as it was.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
        try {
            mCallback = activity as OnCallbackReceived
        } catch (e: ClassCastException) {
        }
    }

    /**
     * Clears only the interaction listener; mCallback keeps its reference.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Must be implemented by any activity that hosts this fragment, as onAttach enforces.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * Builds the fragment with both strings stored in its arguments, which the system keeps when
     * it recreates the fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProfileBillingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}

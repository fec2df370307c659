/*
 * Drives a doctor search screen where five spinners and a name field set the filters, and the
 * results then take the form's place in a list. On creation it binds the views and puts a
 * placeholder at index 0 of each spinner list. It then requests specialities, countries and
 * languages, and the response adds those after the placeholders. Picking a country requests that
 * country's states and rebuilds the state spinner. The apply button turns each spinner position
 * back into a data index by subtracting one, sends the search, and on a non-empty result hides the
 * form and shows the list.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Adapters.SearchAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SearchDoctorApi
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SearchStateApi
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SpecialityCountryLanguageApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.R

class SearchActivity : AppCompatActivity() {

    /**
     * One dialog is shared by all three requests, and each request dismisses it in both its
     * success and failure callbacks. If two requests overlap, whichever finishes first closes the
     * dialog.
     */
    var pd: ProgressDialog? = null
    /**
     * Starts as a fresh instance rather than null. Its data is checked for null until the lookup
     * response replaces the whole object.
     */
    private var sepcalityCountryLangApi: SpecialityCountryLanguageApi = SpecialityCountryLanguageApi()
    var spinnertypeofcountry: Spinner? = null
    var spinnertypeofspeciality: Spinner? = null
    var spinnertypeofstate: Spinner? = null
    var spinnertypeoflanguage: Spinner? = null
    var spinnertypeofgender: Spinner? = null

    var editTextName: EditText? = null
    var adapterSpeciality: ArrayAdapter<String>? = null
    var adapterCountry: ArrayAdapter<String>? = null
    var adapterState: ArrayAdapter<String>? = null
    var adapterLanguage: ArrayAdapter<String>? = null
    var adapterGender: ArrayAdapter<String>? = null

    /**
     * Replaced as a whole by each successful states response. It is read by index when a search is
     * built, so it must match what the state spinner currently shows.
     */
    var stateApi: SearchStateApi = SearchStateApi()
    private var recyclerView: RecyclerView? = null
    private var mAdapter: SearchAdapter? = null
    /**
     * Each list backs one spinner's adapter, and index 0 holds the placeholder text. For
     * speciality, country, language and state, spinner position p therefore maps to item p-1 of
     * the fetched data. The gender list is filled by hand and is indexed directly.
     */
    val itemstypeOfSpeciality: ArrayList<String> = ArrayList<String>()
    val itemstypeOfCountry: ArrayList<String> = ArrayList<String>()
    val itemstypeOfState: ArrayList<String> = ArrayList<String>()
    val itemstypeOfLanguage: ArrayList<String> = ArrayList<String>()
    val itemstypeOfGender: ArrayList<String> = ArrayList<String>()

    /**
     * Holds the search fields. It is hidden when results arrive and shown again by the toolbar
     * search item.
     */
    var searchfieldsLayout: ConstraintLayout? = null

    /**
     * The spinners are seeded with their placeholders before the lookup request is sent. The
     * fetched names then land after index 0, which the minus-one mapping relies on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        supportActionBar?.title = "Search Doctor"
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        manageProgressDialog()
        configureButtons()
        configureRecyclreView()
        configureConstraintLayout()
        configureSpinners()
        fetchCountryLanguageSpeciality()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun configureConstraintLayout(){
        searchfieldsLayout = findViewById(R.id.searchfieldsLayout)
        editTextName = findViewById<View>(R.id.editTextName) as EditText

    }

    /**
     * The row listener only prints. The adapter gets its rows later through updateData after a
     * search.
     */
    fun configureRecyclreView(){
        recyclerView = findViewById(R.id.recycler_view_search_screen)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager
        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
            }
        }

        mAdapter = SearchAdapter(clickListener,this)
        recyclerView?.setAdapter(mAdapter)


    }


    fun configureSpinners(){
        spinnertypeofcountry = findViewById(R.id.spinnertypeofcountry)
        spinnertypeofspeciality = findViewById(R.id.spinnertypeofspeciality)
        spinnertypeofstate = findViewById(R.id.spinnertypeofstate)
        spinnertypeoflanguage = findViewById(R.id.spinnertypeoflanguage)
        spinnertypeofgender = findViewById(R.id.spinnertypeofgender)

        itemstypeOfSpeciality.add("Select Speciality")
        adapterSpeciality = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfSpeciality)
        spinnertypeofspeciality?.setAdapter(adapterSpeciality)


        itemstypeOfCountry.add("Select Country")
        adapterCountry = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfCountry)
        spinnertypeofcountry?.setAdapter(adapterCountry)

        itemstypeOfState.add("Select State")
        adapterState = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfState)
        spinnertypeofstate?.setAdapter(adapterState)

        itemstypeOfLanguage.add("Select Language")
        adapterLanguage = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfLanguage)
        spinnertypeoflanguage?.setAdapter(adapterLanguage)

        itemstypeOfGender.add("Select Gender")
        itemstypeOfGender.add("Male")
        itemstypeOfGender.add("Female")
        itemstypeOfGender.add("Others")
        adapterGender = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfGender)
        spinnertypeofgender?.setAdapter(adapterGender)


        // At position 0 the placeholder is selected and the computed index is -1, so no state
        // request is sent.
        spinnertypeofcountry?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>, selectedItemView: View,
                position: Int, id: Long
            ) {
                // For example, picking the third entry gives position 2 and index 1.
                // countries[1].country_id is then turned into a string by the "" prefix and passed
                // to fetchStates.
                val position = spinnertypeofcountry?.selectedItemPosition?.minus(1)

                println("position = position "+position)
                if(sepcalityCountryLangApi?.data != null &&  position != -1)
                {
                    println(" sepcalityCountryLangApi?.data!!.countries[position!!] "+ sepcalityCountryLangApi?.data!!.countries[position!!]?.name)
                    fetchStates(""+sepcalityCountryLangApi?.data!!.countries[position!!]?.country_id)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>){

            }

        }

    }

    /**
     * Rebuilt from scratch for each states response, so states from an earlier country are
     * dropped. The placeholder is put back at index 0 before the new names are added.
     */
    fun updateStateSpinner(){
        itemstypeOfState.clear()
        itemstypeOfState.add("Select State")
        for (stateapi in stateApi.data) {
            itemstypeOfState.add(stateapi.name)
        }
        // Set after the loop too, so an empty list also resets the spinner to the placeholder.
        adapterState = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfState)
        spinnertypeofstate?.setAdapter(adapterState)
    }

    /**
     * Runs after the lookup response arrives and adds to the lists after the placeholders without
     * clearing them. Each pass of a loop sets a new adapter, and the last pass leaves the full
     * list.
     */
    fun updateSpinners(){
        for (speciality in sepcalityCountryLangApi.data.speciality) {
            itemstypeOfSpeciality.add(speciality.category)
            adapterSpeciality = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfSpeciality)
            spinnertypeofspeciality?.setAdapter(adapterSpeciality)
        }

        for (country in sepcalityCountryLangApi.data.countries) {
            itemstypeOfCountry.add(country.name)
            adapterCountry = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfCountry)
            spinnertypeofcountry?.setAdapter(adapterCountry)
        }

        for (language in sepcalityCountryLangApi.data.language) {
            itemstypeOfLanguage.add(language.name)
            adapterLanguage = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemstypeOfLanguage)
            spinnertypeoflanguage?.setAdapter(adapterLanguage)
        }

    }


    /**
     * Called from onCreate. On a null body or a failure, the lookup data stays null, and the apply
     * button then shows a toast instead of searching.
     */
    fun fetchCountryLanguageSpeciality(){

        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        apiService.get_speciality_and_country("19.0176147")?.enqueue(
            object : Callback<SpecialityCountryLanguageApi?> {
                override fun onResponse(
                    call: Call<SpecialityCountryLanguageApi?>,
                    response: Response<SpecialityCountryLanguageApi?>
                ) {
                    println("Success here")
                    pd?.dismiss()
                    if (response.body() != null) {
                        // The body is checked above, so the field never becomes null here.
                        // updateSpinners can read the data directly.
                        sepcalityCountryLangApi = response.body()!!
                        updateSpinners()
                    }

                }

                override fun onFailure(call: Call<SpecialityCountryLanguageApi?>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(TAG, t.toString())
                }
            })
    }

    /**
     * Takes the country id already as a string. A successful body replaces stateApi and rebuilds
     * the state spinner, while a null body or a failure leaves the previous states in place.
     */
    fun fetchStates(country_id : String){
        println("country_id here is = "+country_id)
        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        apiService.get_states_by_country_code(country_id)?.enqueue(
            object : Callback<SearchStateApi?> {
                override fun onResponse(
                    call: Call<SearchStateApi?>,
                    response: Response<SearchStateApi?>
                ) {
                    println("Success here")
                    pd?.dismiss()
                    if (response.body() != null) {
                        // Both the state index used by fetchDoctorsList and the spinner contents
                        // come from this object, so they change together here.
                        stateApi = response.body()!!
                        updateStateSpinner()
                    }

                }

                override fun onFailure(call: Call<SearchStateApi?>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(TAG, t.toString())
                }
            })
    }

    fun configureButtons(){
        val buttonApplySearch = findViewById<View>(R.id.buttonApplySearch) as Button
        buttonApplySearch.setOnClickListener(object : View.OnClickListener {
            override  fun onClick(v: View) {
                fetchDoctorsList()
            }
        })
    }

    /**
     * Each filter is "" when its spinner shows the placeholder. Otherwise it is the id or name of
     * the fetched item at position minus one, and the request is sent with those values plus the
     * typed name.
     */
    fun fetchDoctorsList(){
        // This guards the indexing below, which reads the lookup lists directly.
        if(sepcalityCountryLangApi.data == null){
            Toast.makeText(this,"Something went wrong please try again",Toast.LENGTH_SHORT).show()
            return
        }
        // Example: speciality position 3 maps to speciality[2].id, and position 0 sends "". The
        // country and language lines follow the same pattern, using country_id and name.
        val specId = if( spinnertypeofspeciality?.selectedItemPosition == 0 ) "" else sepcalityCountryLangApi.data.speciality[spinnertypeofspeciality?.selectedItemPosition!!.minus(1)].id
        val countryId = if( spinnertypeofcountry?.selectedItemPosition == 0 ) "" else sepcalityCountryLangApi.data.countries[spinnertypeofcountry?.selectedItemPosition!!.minus(1)].country_id
        val languageName = if( spinnertypeoflanguage?.selectedItemPosition == 0 ) "" else sepcalityCountryLangApi.data.language[spinnertypeoflanguage?.selectedItemPosition!!.minus(1)].name
        // The gender list already holds the placeholder and the three options, so the position
        // indexes it with no offset: position 2 gives "Female".
        val gender = if( spinnertypeofgender?.selectedItemPosition == 0 ) "" else itemstypeOfGender[spinnertypeofgender?.selectedItemPosition!!]


        pd?.show()
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        // Spinner position 0 is the "Select State" placeholder, so the data index is one less
        var stateId = ""
        // If no states were fetched, the spinner holds only the placeholder, so statePos is -1 and
        // stateId stays "".
        val statePos = spinnertypeofstate?.selectedItemPosition!!.minus(1)
        if (statePos >= 0) {
            stateId = stateApi.data[statePos].id.toString()
        }
        println("speciality = "+specId+" country  state "+stateId+" language "+languageName+" gender "+gender)
        // The name is sent as typed, and an empty field sends "". The country filter is the
        // picked country's id, or "" for all countries.
        apiService.search_doctor(""+editTextName?.text,specId,countryId,
            stateId,languageName,gender,"19.0176147","72.8561644")?.enqueue(
            object : Callback<SearchDoctorApi> {
                override fun onResponse(
                    call: Call<SearchDoctorApi>,
                    response: Response<SearchDoctorApi>
                ) {
                    println("Success here recyclerView ")
                    pd?.dismiss()
                    Log.e(TAG, response.message())
                    Log.e(TAG, response.body()?.message ?: "")
                    // An empty result shows the "No data found." alert and leaves the form
                    // visible. A null body triggers neither branch, so only the dialog is
                    // dismissed.
                    if(response.body() != null && response.body().data.size == 0){
                        showAlert()
                    }
                    if (response.body() != null && response.body().data.size !=0) {
                        println("Success here recyclerView "+response.body().data.size)
                        println("doctor id here "+response.body().data[0].doctor_id)
                        // The results list and the search form take turns on screen, and the
                        // toolbar search item in onOptionsItemSelected swaps them back.
                        searchfieldsLayout?.visibility = View.GONE
                        recyclerView?.visibility = View.VISIBLE
                        // The adapter receives the whole response and is set on the list again
                        // after its data changes.
                        mAdapter?.updateData(response.body())
                        recyclerView?.setAdapter(mAdapter)

                    }

                }

                override fun onFailure(call: Call<SearchDoctorApi>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed "+t.message)
                    Log.e(TAG, t.toString())
                }
            })
    }

    /**
     * Shows a one-off dialog whose Ok button only dismisses it. Nothing on screen is reset.
     */
    private fun showAlert(){
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("No data found.")
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        alertDialog.show()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Home is routed through onBackPressed, which finishes the activity. The search item brings
     * the form back over the list and keeps the results and the chosen filters.
     */
    override  fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.searchbutton -> {
                recyclerView?.visibility = View.GONE
                this.searchfieldsLayout?.visibility = View.VISIBLE
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Inflates the menu that holds the search item handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.searchbutton, menu)
        return super.onCreateOptionsMenu(menu)
    }


}

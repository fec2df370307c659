/*
 * Shows a list of doctors in a RecyclerView and, when the view is built, starts several background
 * Retrofit requests: an app version check, a video link lookup, an optional family-member
 * registration and a first-run device report. A stored subscriber flag decides which list is
 * fetched (concierge providers or clinic doctors) and whether a row tap opens doctor details.
 * onCreateView looks up and wires the views first, then calls the request methods, whose callbacks
 * later fill the shared adapter, raise update dialogs or reveal the video pop-up. Several fields
 * are shared between these steps: doctorList, which row clicks index into, and one progress dialog
 * that three requests show and their callbacks dismiss. The hosting context must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Activities.DoctorDetailsActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SubscriptionAppointmentActivity
import zenvotec.drsoncall.com.drsoncalls.Adapters.ClinicListAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.AppVersionApi.AppVersionApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ClinicDoctors.ClinicDoctorsApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeDoctorsList.ConciregeDoctorsList
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Apis.YoutubeLinkApi.YoutubeLinkApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class DoctorsFragment : Fragment() {



    /**
     * Filled from the arguments bundle in onCreate; newInstance puts them there under ARG_PARAM1
     * and ARG_PARAM2.
     */
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: ClinicListAdapter? = null
    /**
     * Starts as an empty response object and is replaced by the body of each successful
     * clinic-doctor response. Row clicks read doctor_id from data.data at the tapped adapter
     * position, so this list has to stay in step with what the adapter shows.
     */
    private var doctorList =  ClinicDoctorsApi()
    /**
     * Replaced by each successful concierge-provider response before that response is passed to
     * the adapter.
     */
    private var coniregeDoctorsList =  ConciregeDoctorsList()
    /**
     * Created once in manageProgressDialog. fetchDoctorList, fetchConcirgeDoctorList and
     * fetchyoutubeLink all show this same dialog, so the first of their callbacks to run dismisses
     * it for all of them.
     */
    var pd: ProgressDialog? = null
    var buttonOk: Button? = null
    var subscribersBookApt: Button? = null
    var popUpLayout: ConstraintLayout? = null
    var blurLayout: ConstraintLayout? = null
    var webviewitem: WebView? = null
    var closeButton: Button? = null
    var youtubeVideoPopUp: ConstraintLayout? = null
    /**
     * Read once from preferences in onCreateView. It selects the list request, the visibility of
     * the booking button and whether row taps do anything.
     */
    var  is_subscriber  = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was built without newInstance; both params then stay
        // null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var  view  =  inflater.inflate(R.layout.fragment_doctors, container, false)
        // Must run before the fetch calls below, because they call pd?.show(). With a null pd, the
        // safe call skips the dialog.
        manageProgressDialog()

        recyclerView = view?.findViewById(R.id.recycler_view_doctor_screen)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(mLayoutManager)

        webviewitem   = view?.findViewById(R.id.webviewitem)
        closeButton = view?.findViewById(R.id.button28)
        youtubeVideoPopUp =  view?.findViewById(R.id.youtubeVideoPopUp)
        // Hides the pop-up and stores KEY_SHOW_YOUTUBE_VIDEO as true. fetchyoutubeLink checks that
        // flag and will not make the pop-up visible again.
        closeButton?.setOnClickListener{
            youtubeVideoPopUp?.visibility = View.GONE
            SharedPreferencesHandler.saveBoolean(
                context, SharedPreferencesHandler.KEY_SHOW_YOUTUBE_VIDEO,true)
        }
        // Keeps page loads inside the web view
        webviewitem?.setWebViewClient(object : WebViewClient() {})
        // JavaScript is enabled for whatever link fetchyoutubeLink later loads into this web view.
        webviewitem?.getSettings()?.setJavaScriptEnabled(true)
        is_subscriber  =  SharedPreferencesHandler.getBoolean(
            context, SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED)




        // Taps from subscribers are ignored. For other users, the tapped position is used as an
        // index into doctorList.data.data and its doctor_id is passed to DoctorDetailsActivity.
        val recyclerViewClickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                System.out.println("is it working fine")
                if (is_subscriber == false) {
                        var intent = Intent(activity, DoctorDetailsActivity::class.java)
                        intent.putExtra(
                            "doctor_id",
                            doctorList.data.data.get(position).doctor_id
                        )
                        startActivity(intent)
                }
            }
        }
        // The adapter is attached before any request is made, so the list callbacks only need to
        // push new data into it.
        mAdapter  =  ClinicListAdapter(recyclerViewClickListener,requireContext())
        recyclerView?.adapter  = mAdapter
        // These layouts must be found before configureViews runs, because that method hides them
        // through these fields.
        popUpLayout = view?.findViewById(R.id.popUpLayout)
        blurLayout  =  view?.findViewById(R.id.blurLayout)
        buttonOk = view?.findViewById(R.id.button18)
        // The OK button closes the pop-up and its blur backdrop together.
        buttonOk?.setOnClickListener{
            popUpLayout?.visibility = View.GONE
            blurLayout?.visibility = View.GONE }


        // All five calls below are asynchronous or immediate preference checks. configureViews
        // depends only on the layouts found above, and none of these calls waits for another.
        addFamilyMember()
        configureViews()
        fetchAppversion()
        fetchyoutubeLink()
        sendDetailsToDatabase()
        subscribersBookApt  = view?.findViewById(R.id.button41)
        // Subscribers get the concierge list and keep the booking button. Everyone else has the
        // button hidden and gets the clinic doctor list.
        if(is_subscriber == true){
            fetchConcirgeDoctorList()
        }
        else{
            subscribersBookApt?.visibility  = View.GONE
            fetchDoctorList()
        }
        subscribersBookApt?.setOnClickListener()
        {
            var intent = Intent(activity, SubscriptionAppointmentActivity::class.java)
            startActivity(intent)
        }

        return view
    }

    /**
     * Parses the server's app_version as an Int and compares it with the fixed value 101. For
     * example, "105" gives 105 > 101, so force_update "1" opens the force dialog, "0" opens the
     * optional one, and any other value shows nothing. "101", "90", a null version or a
     * non-numeric string such as "1.0.2" all leave versionCode at or below 101, so no dialog
     * appears.
     */
    fun fetchAppversion() {



        ApiClient.getClient().create(ApiInterface::class.java)
            .app_version("ANDROID","PATIENT").enqueue(object : Callback<AppVersionApi> {
                override fun onResponse(call: Call<AppVersionApi>, response: Response<AppVersionApi>) {
                    println("Success here")
                    if (response.body() !=null){
                        val responseApi   =  response.body()
                        val app_version = "app_version = " + "v1.0.1"
                        println(app_version)
                        var versionCode = 0
                        try {
                            // toInt runs here and again on the next line; a NumberFormatException
                            // from either is caught below.
                            if(responseApi?.data?.app_version?.toInt() != null) {
                                versionCode = responseApi?.data?.app_version?.toInt()!!
                            }
                        } catch (e:Exception ){
                            // an unparsable version counts as 0
                        }

                        val value = 101
                        if (value  < versionCode){
                            if(responseApi?.data?.force_update == "1"){
                                showForceUpdateAlert()
                            }
                            if(responseApi?.data?.force_update == "0"){
                                showUpdateAlert()
                            }
                        }
                    }
                }
                override fun onFailure(call: Call<AppVersionApi>, t: Throwable) {
                    println("Error occureed")
                    Log.e(TAG, t.toString())
                }
            })
    }


    /**
     * Both buttons dismiss the dialog. "Update Now" also sends an ACTION_VIEW intent for the store
     * URI below, so the outcome depends on which app on the device handles that market scheme.
     */
    fun showUpdateAlert() {

        // A fragment detached before the version response arrives shows no dialog.
        val alertDialog: AlertDialog = AlertDialog.Builder(context ?: return).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("New version available")

        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Update Now",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                val uri: Uri = Uri.parse("market://details?id=drsoncall.drsoncall.com.drsoncalls")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            })

        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, "Not Now",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            }
        )
        alertDialog.show()
    }

    /**
     * Called from fetchAppversion's callback only when the server version exceeds 101 and
     * force_update is "1".
     */
    fun showForceUpdateAlert() {

        val alertDialog: AlertDialog = AlertDialog.Builder(context ?: return).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("New version available")
        // Together with setCancelable(false), this stops both an outside touch and the back key
        // from closing the dialog.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)

        // The force dialog's button does not dismiss it and the dialog cannot be cancelled, so it
        // stays up when the user returns from the store. The click goes to the button itself, as
        // the dialog's own handler would dismiss it after any button click.
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Update Now",
            DialogInterface.OnClickListener { dialog, which ->
            })
        alertDialog.show()
        // getButton returns the button only after show() has created the dialog's views, so this
        // listener has to be attached after the show call.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {

                val uri: Uri = Uri.parse("market://details?id=drsoncall.drsoncall.com.drsoncalls")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            }
    }



    /**
     * Hides the pop-up and its blur layer when at least one of three checks passes: the current
     * time is past a fixed date, the stored country code differs from "+91", or the user has
     * booked a first appointment. If none passes, the two layouts keep the visibility set in the
     * layout file.
     */
    fun configureViews() {

        val someDatetime =  Calendar.getInstance()
        val currentTime =  someDatetime.getTime()
        println("currentTime = currentTime " + currentTime)
        var dateFormat =  SimpleDateFormat("yyyy-MM-dd", Locale.US)

        try {
            val inputFormat =  SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val date   = inputFormat.format(Date())
            val date1  = dateFormat.parse("2020-09-01")
            println("time slot time = " + date1)

            // compareTo gives a negative result when the fixed date comes before the current time,
            // which is the case that hides the pop-up.
            if (date1.compareTo(currentTime) < 0)
            {
                println("currentTime is Greater than my date1")
                popUpLayout?.visibility  = View.GONE
                blurLayout?.visibility  = View.GONE


            }
            else
            {
                println("currentTime is smaller than my date1")
            }
        } catch ( e: ParseException) {

            e.printStackTrace()
        }

        // A missing country code also differs from "+91", so it hides the pop-up too.
        if (SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_COUNTRY_CODE) != "+91"){
            println("in this if statement " + SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_COUNTRY_CODE)   )
            popUpLayout?.visibility  = View.GONE
            blurLayout?.visibility  = View.GONE
        }
        else{
            println("in this else statement " + SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_COUNTRY_CODE)   )
        }
        if (SharedPreferencesHandler.getBoolean(context,SharedPreferencesHandler.KEY_BOOKED_FIRST_APPOINTMENT) == true){
            println("in this if statement " + SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_COUNTRY_CODE)   )
            popUpLayout?.visibility  = View.GONE
            blurLayout?.visibility  = View.GONE

        }






    }

    /**
     * Runs only when no user id is stored (null or empty) and a device token is present; in any
     * other case it returns early. It then reports the fixed type "3", the SIM dial code (which
     * may be null), the platform and the device class, and ignores the response.
     */
    fun sendDetailsToDatabase(){
        if (SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.KEY_USER_ID) != ""
            && SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.KEY_USER_ID) != null){
            return
        }
        println("sendDetailsToDatabase = sendDetailsToDatabase")
        val disability_type = "3"
        val country_code = getCountryDialCode()
        var device = ""
        // Called from onCreateView, while the fragment is attached, so context is set.
        val isTablet  = isTablet(context!!)
        if (isTablet == true){
            device  =  "Tablet"
        }
        else{
            device = "Mobile"
        }

        val one_signal_player_id = SharedPreferencesHandler.getString(context, SharedPreferencesHandler.DEVICE_TOKEN)
        if (one_signal_player_id == null  || one_signal_player_id == ""){
            return
        }
        ApiClient.getClient().create(ApiInterface::class.java)
            .new_user_download(disability_type,country_code,one_signal_player_id,"Android", device).enqueue(
                ignoredResponseCallback())
    }

    // Callback for requests whose result is not used
    private fun <T> ignoredResponseCallback(): Callback<T> =
        object : Callback<T> {
            override fun onResponse(
                call: Call<T>,
                response: Response<T>
            ) {
            }

            override fun onFailure(call: Call<T>, t: Throwable) {

            }
        }

    /**
     * Masks screenLayout down to its size bits. LARGE and XLARGE count as a tablet; SMALL, NORMAL
     * and UNDEFINED do not.
     */
    fun isTablet( context:Context):Boolean {

        val largeTablet = (context.getResources().getConfiguration().screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE

        val tablet = (context.getResources().getConfiguration().screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE
        return largeTablet || tablet
    }

    /**
     * Upper-cases the SIM country ISO and scans R.array.DialingCountryCode, whose entries read
     * "code,ISO". The first entry whose trimmed ISO matches wins. For example, the entry "12,AB"
     * with a SIM ISO of "ab" returns "12". If no entry matches, the method returns null.
     */
    fun getCountryDialCode(): String? {
        var contryDialCode: String? = null


        val contryId: String
        val telephonyMngr = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        contryId = telephonyMngr.simCountryIso.toUpperCase()
        println("need to check this")
        println(contryId)
        val arrContryCode = resources.getStringArray(R.array.DialingCountryCode)
        for (i in arrContryCode.indices) {
            // Each entry needs at least two comma-separated fields, because arrDial[1] is read
            // next. Trailing empty fields are dropped before that read.
            val arrDial = arrContryCode[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (arrDial[1].trim { it <= ' ' } == contryId.trim { it <= ' ' }) {
                contryDialCode = arrDial[0]
                break
            }
        }
        return contryDialCode
    }




    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")

    }

    /**
     * Sends fixed location, country and clinic values plus the stored user id. On success it
     * replaces doctorList, so row clicks use the same data the adapter now shows. The progress
     * dialog is dismissed on success and on failure alike.
     */
    fun fetchDoctorList() {
        println("country_code = country_code " + "+91"+ " user_id " +SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID)  )
        pd?.show()
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_clinic_doctors(
                "19.0176147",
                "72.8561644",
                SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID) ,
                "+91",
                SharedPreferencesHandler.CLINIC_ID
            ).enqueue(object : Callback<ClinicDoctorsApi> {
                override fun onResponse(
                    call: Call<ClinicDoctorsApi>,
                    response: Response<ClinicDoctorsApi>
                ) {
                    println("Success here")

                    pd?.dismiss()
                    // A response without a body, such as an HTTP error status, keeps the previous
                    // list and adapter data.
                    if (response.body() !=null){
                      doctorList = response.body()!!
                        mAdapter?.updateClinicData(doctorList)
                        recyclerView?.adapter =  mAdapter

                    }
                }

                override fun onFailure(call: Call<ClinicDoctorsApi>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(TAG, t.toString())
                }
            })
    }

    fun fetchConcirgeDoctorList() {

        // Only printed; the request itself sends just the user id. A null dial code is
        // concatenated as "+null".
        val country_code: String  = "+" + getCountryDialCode()

        println("country_code = country_code " + country_code )
        pd?.show()
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_concierge_provider_list(
                SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID)
            ).enqueue(object : Callback<ConciregeDoctorsList> {
                override fun onResponse(
                    call: Call<ConciregeDoctorsList>,
                    response: Response<ConciregeDoctorsList>
                ) {
                    println("Success here get_concierge_provider_list ")

                    pd?.dismiss()
                    if (response.body() !=null){
                        coniregeDoctorsList = response.body()!!
                        // The adapter receives the concierge data with the flag true. The
                        // doctorList used by row clicks is left unchanged, but subscriber taps are
                        // ignored anyway.
                        mAdapter?.updateConciregeData(coniregeDoctorsList,true)
                        recyclerView?.adapter  = mAdapter
                        println("coniregeDoctorsList = coniregeDoctorsList " + coniregeDoctorsList.data.size)

                    }
                }

                override fun onFailure(call: Call<ConciregeDoctorsList>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed get_concierge_provider_list ")
                    Log.e(TAG, t.toString())
                }
            })
    }


    /**
     * Fetches a video link for the stored user. A null or empty link ends the callback with
     * nothing shown. Otherwise the link is always loaded into the web view, while the pop-up
     * becomes visible only if the user has not closed it before.
     */
    fun fetchyoutubeLink() {

        pd?.show()
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_youtube_video(
           SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID)
            ).enqueue(object : Callback<YoutubeLinkApi> {
                override fun onResponse(
                    call: Call<YoutubeLinkApi>,
                    response: Response<YoutubeLinkApi>
                ) {
                    println("Success here")

                    pd?.dismiss()
                    if (response.body() !=null){
                        val responseObject  = response.body()!!
                        var linkResponse = responseObject.data.link
                        println("linkurl = linkurl " + linkResponse)

                        if (linkResponse == null  || linkResponse == ""){
                            return
                        }
                        if (SharedPreferencesHandler.getBoolean(
                                context,
                                SharedPreferencesHandler.KEY_SHOW_YOUTUBE_VIDEO) ==  false){
                            youtubeVideoPopUp?.visibility  = View.VISIBLE
                        }
                        webviewitem?.loadUrl(linkResponse)




                    }
                }

                override fun onFailure(call: Call<YoutubeLinkApi>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(TAG, t.toString())
                }
            })
    }

    /**
     * Registers the stored member id under the stored user id, and only when a non-empty member id
     * is saved. A successful response is only logged. A failure dismisses the shared progress
     * dialog, even though this method never showed it.
     */
    fun addFamilyMember() {
        if (SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_MEMBER_ID) == ""
            || SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_MEMBER_ID) == null){
            return
        }
       val MemberId = SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_MEMBER_ID)
        if (MemberId.isNotEmpty()  == false){
            return
        }
        ApiClient.getClient().create(ApiInterface::class.java)
            .add_family_member(SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID),SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_MEMBER_ID))
            .enqueue(object : Callback<EditBasicProfile> {
                override fun onResponse(
                    call: Call<EditBasicProfile>,
                    response: Response<EditBasicProfile>
                ) {
                    println("Success here")

                }
                override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(TAG, t.toString())
                }
            })
    }


    /**
     * Forwards the uri to the host, and does nothing once onDetach has cleared the listener.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the interface; any other context makes the fragment fail at
        // attach time.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that the detached host is no longer referenced through this field.
        listener = null
    }


    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Puts both strings into the arguments bundle, which onCreate reads back into param1 and
         * param2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DoctorsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }


}

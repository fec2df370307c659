/*
 * Shows a patient's basic profile (email, mobile, gender, date of birth) and lets the user edit
 * and submit it. onCreateView finds the widgets and sets up the date picker and gender spinner. A
 * host then calls update with a ProfileApi and two flags. When profileEditMode is false, the
 * fields are filled from the first patient report; edit_basic_profile decides whether the editing
 * widgets are shown and enabled. When profileEditMode is true, callApi checks the input, writes it
 * to SharedPreferencesHandler and sends it with Retrofit, showing the progress dialog until a
 * callback arrives.
 */
package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import java.util.Calendar

import kotlin.jvm.JvmStatic

import retrofit2.Call
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.ProfileApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ProfileBasicFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProfileBasicFragment : Fragment(),DatePickerDialog.OnDateSetListener {

    /**
     * Copied from the fragment arguments in onCreate.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private var listener: OnFragmentInteractionListener? = null
    var spinnertypeofgender: Spinner? = null
    var adapterGender: ArrayAdapter<String>? = null
    private var emailIdBasicProfile: EditText? = null
    private var mobileBasicPfoile: EditText? = null
    private var emergencyContactBasicProfile: EditText? = null
    private var emergencyNumberBasicProfile: EditText? = null
    private var dobBasicProfile: EditText? = null
    private var genderBasicProfile: EditText? = null
    private var buttonDOBBasic: Button? = null
    var datePickerDialog: DatePickerDialog? = null
    /**
     * Set only through update; true shows the spinner and date button and enables the mobile,
     * gender and date fields.
     */
    private var edit_basic_profile: Boolean = false
    /**
     * Set only through update; false fills the fields from profileApi, true submits the current
     * input instead.
     */
    private var profileEditMode: Boolean = false
    private var profileApi: ProfileApi? = null
    var pd: ProgressDialog? = null
    /**
     * Spinner labels, rebuilt by configureSpinners; index 0 is a placeholder, not a gender.
     */
    val itemstypeOfGender: ArrayList<String>? = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile_basic, container, false)
        // Made before the other setup so editProfileInfo always has a dialog once the view exists.
        manageProgressDialog()
        emailIdBasicProfile = view.findViewById(R.id.emailIdBasicProfile)
        mobileBasicPfoile = view.findViewById(R.id.mobileBasicPfoile)
        genderBasicProfile = view.findViewById(R.id.genderBasicProfile)
        dobBasicProfile = view.findViewById(R.id.dobBasicProfile)
        emergencyContactBasicProfile = view.findViewById(R.id.emergencyContactBasicProfile)
        emergencyNumberBasicProfile = view.findViewById(R.id.emergencyNumberBasicProfile)
        buttonDOBBasic = view.findViewById(R.id.buttonDOBBasic)

        spinnertypeofgender = view.findViewById(R.id.spinnertypeofgender2)
       // The picker is built before the button listener is set; the listener reads
       // datePickerDialog only at click time.
       configureDatepicker()
        configureSpinners()
        dOBButtonAction()
        return view
    }

    /**
     * If context was null when configureDatepicker ran, datePickerDialog stays null and a click
     * does nothing.
     */
    fun dOBButtonAction(){
        buttonDOBBasic?.setOnClickListener{
            datePickerDialog?.show()
        }
    }
    fun configureSpinners(){

        // The placeholder sits at index 0, so a real gender is any position of 1 or more; callApi
        // relies on this offset. The list is refilled from empty each time the view is created.
        itemstypeOfGender?.clear()
        itemstypeOfGender?.add("Select Gender")
        itemstypeOfGender?.add("Male")
        itemstypeOfGender?.add("Female")
        itemstypeOfGender?.add("Others")

        // Yields null when the fragment has no context, leaving the spinner without an adapter.
        adapterGender = context?.let {
            itemstypeOfGender?.let { items ->
                ArrayAdapter<String>(
                    it,
                    android.R.layout.simple_spinner_dropdown_item, items
                )
            }
        }
        spinnertypeofgender?.adapter = adapterGender
        // Stays hidden until textEditsInEditMode(true) makes it visible.
        spinnertypeofgender?.visibility =View.INVISIBLE
    }

    fun configureDatepicker()
    {
        // The dialog opens on the current date, not on a stored date of birth.
        var c : Calendar = Calendar.getInstance();
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day  = c.get(Calendar.DAY_OF_MONTH)
        datePickerDialog = context?.let { DatePickerDialog(it, this, year, month, day) };
    }

    override fun onDateSet(p0: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        System.out.println("onDateSet = onDateSet "+year+" p2 "+ monthOfYear+" p3 "+ dayOfMonth)
        // The picker reports months starting at 0
        val dateString = year.toString()+"-"+(monthOfYear + 1)+"-"+dayOfMonth
        // No zero padding, so year 1990, monthOfYear 0 and day 5 give "1990-1-5".
        dobBasicProfile?.setText(dateString)
    }



    fun manageProgressDialog() {
        // Built again on each view creation and reused by editProfileInfo for the request.
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")
    }

    /**
     * The views must exist first. Before onCreateView the safe calls skip the widgets, but
     * callApi's non-null assertion on the spinner would throw.
     */
    fun update(profileApi: ProfileApi,edit_basic_profile: Boolean,profileEditMode:Boolean) {
        this.profileApi = profileApi
        this.edit_basic_profile = edit_basic_profile
        this.profileEditMode = profileEditMode
        updateTextEdits()
    }


    /**
     * Starts from the read-only layout, with the gender text shown and the picker controls gone,
     * then swaps to the spinner and date button when enableMode is true. The email and emergency
     * fields are never changed here.
     */
    fun textEditsInEditMode(enableMode:Boolean){

        buttonDOBBasic?.visibility = View.GONE
        spinnertypeofgender?.visibility = View.GONE
        genderBasicProfile?.visibility = View.VISIBLE
        if (enableMode){
            genderBasicProfile?.visibility = View.GONE
            spinnertypeofgender?.visibility = View.VISIBLE
            buttonDOBBasic?.visibility = View.VISIBLE
        }

        mobileBasicPfoile?.isEnabled = enableMode
        genderBasicProfile?.isEnabled = enableMode
        dobBasicProfile?.isEnabled = enableMode

        mobileBasicPfoile?.isFocusableInTouchMode = enableMode
        genderBasicProfile?.isFocusableInTouchMode = enableMode
        dobBasicProfile?.isFocusableInTouchMode = enableMode


    }

    fun updateTextEdits(){

        if (!profileEditMode) {
            // Only the first patient report is read. A null list fails the non-null assertion, and
            // an empty list throws on index 0.
            emailIdBasicProfile?.setText(profileApi?.data?.patient_reports!![0].email)
            // Country code and phone are joined with no separator, so "91" and "5551234" show as
            // "915551234".
            mobileBasicPfoile?.setText(profileApi?.data?.patient_reports!![0].country_code + "" + profileApi?.data?.patient_reports!![0].phone)
            genderBasicProfile?.setText(profileApi?.data?.patient_reports!![0].gender)
            dobBasicProfile?.setText(profileApi?.data?.patient_reports!![0].date_of_birth)

        }
        System.out.println("this.edit_basic_profile = "+edit_basic_profile)
        // Run on every update, so each call resets visibility and editability to match the flag.
        if (edit_basic_profile){
            textEditsInEditMode(true)

        }else{
            textEditsInEditMode(false)
        }

        // In this mode nothing is loaded from profileApi; the user's current input is checked and
        // sent.
        if (profileEditMode){
           callApi()

        }

    }

    fun callApi(){

        // Only an empty string is rejected; text made of spaces passes.
        if (mobileBasicPfoile?.text.toString().equals("")){

            Toast.makeText(view?.context, "Please provide mobile number ", Toast.LENGTH_SHORT)
                .show()
            return
        }
        if (dobBasicProfile?.text.toString().equals("")){

            Toast.makeText(view?.context, "Please provide date of birth ", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Removes the placeholder offset. Position 0 gives -1, which shows the alert; position 2
        // gives 1, which passes and selects "Female" from itemstypeOfGender.
        val genderPos = spinnertypeofgender?.selectedItemPosition!!-1

        if (genderPos>=0){

            var selectedGender = itemstypeOfGender!![spinnertypeofgender?.selectedItemPosition!!]
            // Writing the choice into the read-only gender field keeps it shown after edit mode
            // ends, and the value is read back below as the request argument.
            genderBasicProfile?.setText(selectedGender)

            // Values are stored locally before the request, so preferences hold them even if the
            // server later rejects the update.
            SharedPreferencesHandler.saveString(context,SharedPreferencesHandler.KEY_MOBILE_NUMBER,mobileBasicPfoile?.text.toString())
            SharedPreferencesHandler.saveString(context,SharedPreferencesHandler.KEY_GENDER,genderBasicProfile?.text.toString())
            SharedPreferencesHandler.saveString(context,SharedPreferencesHandler.KEY_DOB,dobBasicProfile?.text.toString())

            editProfileInfo(mobileBasicPfoile?.text.toString(),genderBasicProfile?.text.toString(),dobBasicProfile?.text.toString())

        }else{
            System.out.println("genderPos = "+"genderPos "+genderPos)
            showDialog("Please select Gender")
        }

    }

    fun showDialog(alertString:String){

        // Throws if the fragment is not attached when the alert is requested.
        val dialogBuilder = AlertDialog.Builder(context!!).create()
        dialogBuilder.setTitle("Alert")
        dialogBuilder.setMessage(alertString)
        dialogBuilder.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
        })

        dialogBuilder.show()
    }


    /**
     * The parameters share names with the EditText fields and shadow them here; they are plain
     * strings taken from those fields.
     */
    fun editProfileInfo(mobileBasicPfoile:String,genderBasicProfile:String,dobBasicProfile:String){
        // Shown before the request and dismissed in both onResponse and onFailure.
        pd?.show()

        // The user id, first name and last name sent with the update come from
        // SharedPreferencesHandler, not from this form. The last argument is passed as an empty
        // string.
        val retrofit = ApiClient.getClient()

        // Create an instance of the API interface.
        val apiClient = retrofit.create(ApiInterface::class.java)

        // Create a new Retrofit Call for the basic profile update
        val call: Call<EditBasicProfile> = apiClient.update_basic_profile(SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_USER_ID),
            SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_FIRST_NAME),
            SharedPreferencesHandler.getString(context,SharedPreferencesHandler.KEY_LAST_NAME),
            mobileBasicPfoile,
            genderBasicProfile,
            dobBasicProfile,
            "")
        // Execute the call asynchronously. Get a positive or negative callback.
        call.enqueue(object : retrofit2.Callback<EditBasicProfile> {
            // Only a non-null body with status 200 is treated as success; the user is told of any
            // other answer or a failure.
            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {
                // Dismissed first so the dialog closes whatever the outcome.
                pd?.dismiss()
                val editBasicProfile = response.body()
                if (editBasicProfile != null) {
                    if (editBasicProfile.status ==200){
                        System.out.println("edit success")
                        val data = editBasicProfile.data

                    }else
                    {
                        System.out.println("edit error")
                        // If the fragment has lost its context, the return leaves the callback
                        // without a toast.
                        Toast.makeText(context ?: return, "Error occured", Toast.LENGTH_SHORT).show()

                    }

                }
                else{
                    System.out.println("edit error")
                    // Reached for an empty or unparsed body, such as an HTTP error response.
                    Toast.makeText(context ?: return, "Error occured", Toast.LENGTH_SHORT).show()

                }
            }



            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()
                // Handle error
                System.out.println("Error occureed")
                // Raised for transport-level problems, such as no connection or a body that could
                // not be read.
                Log.e(TAG, t.toString())
                Toast.makeText(context ?: return, "Error occured", Toast.LENGTH_SHORT).show()
            }
        })
    }




    /**
     * Does nothing while detached, since listener is null then.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the interface, or attaching throws.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ProfileBasicFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProfileBasicFragment().apply {
                // Arguments are kept in a Bundle so the framework can hand them back when it
                // recreates the fragment, where onCreate reads them.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }





}

package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Activities.TreatmentDetailsActivity
import zenvotec.drsoncall.com.drsoncalls.Adapters.TreatmentNotesListAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi.UserTreatmentNotesApi
import zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi.UserTreatmentNotesApiDetails
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

// Argument keys for the fragment initialization parameters
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [TreatmentNotesListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TreatmentNotesListFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    var pd: ProgressDialog? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: TreatmentNotesListAdapter? = null
    private var treatmentNotesApi = UserTreatmentNotesApi()

    var textViewNoTreatmentNotes: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_treatment_notes_list, container, false)

        textViewNoTreatmentNotes = rootView.findViewById(R.id.textViewNoTreatmentNotes)
        recyclerView = rootView.findViewById(R.id.recyclerViewTreatmentNotesList)
        // Runs before the layout manager and adapter are set; the request is asynchronous, so its
        // callback still finds mAdapter assigned.
        manageProgressDialog()
        fetchTreatmentNotes()

        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = mLayoutManager

        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                // The position comes from the adapter, so it is valid only while the adapter holds
                // the same list as treatmentNotesApi.
                val treatmentNote = treatmentNotesApi.data[position].treatment_note
                val intent = Intent(activity, TreatmentDetailsActivity::class.java)
                // The row object goes into the Intent as a Serializable extra.
                intent.putExtra("treatmentNote", treatmentNotesApi.data[position])
                startActivity(intent)
            }
        }
        mAdapter = TreatmentNotesListAdapter(clickListener, requireActivity())
        recyclerView?.adapter = mAdapter

        return rootView
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result from a started activity triggers a full reload, whatever the request or
        // result code.
        fetchTreatmentNotes()
    }

    /**
     * backend fetching data
     */
    fun fetchTreatmentNotes() {
        // This replaces the dialog built in manageProgressDialog, so that earlier one is never
        // shown and only this one is dismissed by the callbacks.
        pd = ProgressDialog.show(activity, "", "Please Wait", false)
        val user_id = SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.KEY_USER_ID)
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        val myCall = apiService.get_treatment_notes(user_id)
        myCall.enqueue(object : Callback<UserTreatmentNotesApi> {
            override fun onResponse(
                call: Call<UserTreatmentNotesApi>,
                response: Response<UserTreatmentNotesApi>
            ) {
                println("Success here")
                // The dialog is dismissed on every response, successful or not, before the body is
                // inspected.
                pd?.dismiss()
                val body = response?.body()
                // A null body, as on an HTTP error, fails this check and lands in the else branch,
                // so the empty-state text shows.
                if ((body?.status == 200)) {
                    println("this data here")
                    // The empty-state text starts visible and is hidden only when the list is
                    // present and non-empty, so a null data list keeps it shown and leaves the
                    // adapter on its previous contents.
                    textViewNoTreatmentNotes?.visibility = View.VISIBLE
                    if (body.data != null) {
                        textViewNoTreatmentNotes?.visibility = View.GONE
                        if (body.data.size == 0){
                            println("this data here executed")
                            textViewNoTreatmentNotes?.visibility = View.VISIBLE
                        }
                        // The stored response replaces the previous one before the adapter is
                        // told, because the click listener indexes into this same object and must
                        // agree with what the adapter displays.
                        treatmentNotesApi = body
                        mAdapter?.updateData(treatmentNotesApi)
                    }
                } else {
                    textViewNoTreatmentNotes?.visibility = View.VISIBLE
                }
            }

            override fun onFailure(call: Call<UserTreatmentNotesApi>, t: Throwable) {
                pd?.dismiss()
                textViewNoTreatmentNotes?.visibility = View.VISIBLE
                println("Error occureed")
                Log.e(TAG, t.toString())
            }

        })
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks the interface throws at once instead of failing later
        // when a button is pressed.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the activity after detaching; a dialog
        // still showing for a pending request is closed with it.
        listener = null
        pd?.dismiss()
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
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
         * @return A new instance of fragment TreatmentNotesListFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            TreatmentNotesListFragment().apply {
                // Parameters travel in the arguments bundle so onCreate can read them back when
                // the system recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}

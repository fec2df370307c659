/*
 * Shows the completed appointments for the user id stored in shared preferences, and opens a
 * details screen when a row is tapped. onCreateView inflates the layout, builds the progress
 * dialog, wires the RecyclerView and its click listener, then starts the network fetch. The fetch
 * calls the completed-appointments endpoint asynchronously. On a 200 status with non-null data, it
 * replaces the held response and hands the same body to the adapter. The held response is shared
 * state: the click listener indexes its previous_appointment list by row position. If nothing has
 * been loaded yet, a failed or unusable response reveals an empty-state text.
 */
package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.app.ProgressDialog
import android.content.ContentValues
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
import zenvotec.drsoncall.com.drsoncalls.Activities.AppointmentDetailsActivity
import zenvotec.drsoncall.com.drsoncalls.Adapters.CompletedAppointmentAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CompletedAppointmentsResponse
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CompletedAppointmentsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    var pd: ProgressDialog? = null
    /**
     * Starts as an empty response so the click listener and the empty-state checks have an object
     * to read before any fetch completes; it is replaced only by a 200 response whose data is
     * non-null.
     */
    private var completedAppointmentsResponse = CompletedAppointmentsResponse()
    private var mAdapter: CompletedAppointmentAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var textViewCompletedApp: TextView? = null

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
    ): View {
        println("completed appointment fragment")
        val view = inflater.inflate(R.layout.fragment_completed_appointments, container, false)
        // Must run before fetchCompletedAppointments, which calls show on pd; if pd were still
        // null, the safe call would silently skip the dialog.
        manageProgressDialog()
        recyclerView = view.findViewById(R.id.completedappointmentrecyclerview)
        textViewCompletedApp = view.findViewById(R.id.textViewCompletedApp)

        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(layoutManager)

        // The row position is used directly as an index into previous_appointment, so the
        // adapter's rows must be in the same order as that list. Both come from the same response
        // body in onResponse.
        val clickListener: ChatFragment.RecyclerViewClickListener =
            object : ChatFragment.RecyclerViewClickListener {
                override fun onClick(view: View, position: Int) {
                    println("is it working fine")
                    val intent = Intent(activity, AppointmentDetailsActivity::class.java)
                    intent.putExtra(
                        "app_id",
                        completedAppointmentsResponse.data.previous_appointment[position].appointment_id
                    )
                    intent.putExtra(
                        "doctor_name",
                        completedAppointmentsResponse.data.previous_appointment[position].doctor_name
                    )
                    intent.putExtra(
                        "date",
                        completedAppointmentsResponse.data.previous_appointment[position].appointment_date
                    )
                    intent.putExtra(
                        "time",
                        completedAppointmentsResponse.data.previous_appointment[position].appointment_time
                    )
                    intent.putExtra(
                        "reason",
                        completedAppointmentsResponse.data.previous_appointment[position].purpose
                    )

                    intent.putExtra(
                        "description",
                        completedAppointmentsResponse.data.previous_appointment[position].special_note
                    )

                    // Every row opened from this screen is tagged "completed", whatever the
                    // appointment's own data says.
                    intent.putExtra("status","completed")

                    startActivity(intent)
                }
            }

        // requireContext throws if the fragment is not attached; here it is, because onAttach runs
        // before onCreateView.
        mAdapter = CompletedAppointmentAdapter(clickListener, requireContext())
        recyclerView?.setAdapter(mAdapter)

        // Runs every time the view is recreated, so each recreation issues a new request and shows
        // the dialog again.
        fetchCompletedAppointments()

        return view
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")
    }

    fun fetchCompletedAppointments() {
        pd?.show()
        // enqueue makes the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they may touch views directly.
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_completed_appointments(
                SharedPreferencesHandler.getString(
                    context,
                    SharedPreferencesHandler.KEY_USER_ID
                )
            )
            .enqueue(object : Callback<CompletedAppointmentsResponse?> {
                override fun onResponse(
                    call: Call<CompletedAppointmentsResponse?>,
                    response: Response<CompletedAppointmentsResponse?>
                ) {
                    println("Success here")
                    pd?.dismiss()
                    // A null body or any status other than 200 stops here. The empty text appears
                    // only when no list was loaded earlier, so a previously shown list stays on
                    // screen.
                    if (response.body() == null || response.body()!!.status != 200) {
                        if (completedAppointmentsResponse.data == null || completedAppointmentsResponse.data.previous_appointment.size == 0) {
                            textViewCompletedApp?.visibility = View.VISIBLE
                        }
                        return
                    }
                    println("this data here")
                    // A 200 response with null data keeps the old list and does not show the empty
                    // text.
                    if (response.body()!!.data != null) {
                        // Assigned before updateData, so that click positions resolve against the
                        // same list the adapter now shows.
                        completedAppointmentsResponse = response.body()!!
                        mAdapter?.updateData(response.body())

                    }
                }


                override fun onFailure(call: Call<CompletedAppointmentsResponse?>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Log.e(ContentValues.TAG, t.toString())

                    // Same rule as the error branch in onResponse: a network failure hides nothing
                    // already loaded and only reveals the empty text when no appointments are
                    // held.
                    if (completedAppointmentsResponse.data == null || completedAppointmentsResponse.data.previous_appointment.size == 0) {
                        textViewCompletedApp?.visibility = View.VISIBLE
                    }
                }
            })
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * The host must implement OnFragmentInteractionListener, or attaching throws; onButtonPressed
     * relies on this reference, which onDetach clears.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CompletedAppointmentsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}

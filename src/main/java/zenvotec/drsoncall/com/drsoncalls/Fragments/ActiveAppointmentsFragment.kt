/*
 * Lists a user's active and scheduled appointments in one RecyclerView and opens a details screen
 * for a tapped row. Loading is a chain: fetchActiveAppointments requests the current appointments
 * and, whatever the result, calls fetchScheduledAppointments. Only that second step pushes data
 * into ActiveAppointmentAdapter and decides whether the "no active appointments" text appears.
 * Both responses are kept in fields, and the click listener reads those fields to map a row
 * position back to a current or scheduled appointment. onActivityResult builds the listener and
 * adapter again and reruns the chain, and attaching to a host that lacks
 * OnFragmentInteractionListener throws.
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
import zenvotec.drsoncall.com.drsoncalls.Adapters.ActiveAppointmentAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CurrentAppointments.CurrentAppointmentsApi
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ScheduledAppointments.ScheduledAppointments
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Bundle keys for the two factory arguments; newInstance writes them and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [ActiveAppointmentsFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [ActiveAppointmentsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ActiveAppointmentsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var mAdapter: ActiveAppointmentAdapter? = null
    var pd: ProgressDialog? = null
    private var recyclerView: RecyclerView? = null
    private var textViewNoActiveApp: TextView? = null
    /**
     * Both fields start as empty objects rather than null, so the click listener and the
     * empty-state checks have an object to read before any response arrives. Each field is
     * replaced only by a response with status 200.
     */
    private var currentAppointmentsApi: CurrentAppointmentsApi = CurrentAppointmentsApi()
    private var scheduledAppointments: ScheduledAppointments = ScheduledAppointments()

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
        System.out.println("active appointment fragment")
        val view: View = inflater.inflate(R.layout.fragment_active_appointments, container, false)
        // The dialog must exist before fetchActiveAppointments below calls show on it; with pd
        // still null, the ?. calls would just skip it.
        manageProgressDialog()

        recyclerView = view.findViewById<RecyclerView>(R.id.activeappointmentrecyclerview)
        textViewNoActiveApp = view.findViewById<TextView>(R.id.textViewNoActiveApp)
        var layoutManager: LinearLayoutManager = LinearLayoutManager(activity);
        recyclerView?.layoutManager = layoutManager

        // Worked example with 2 current, 1 concierge and 3 scheduled rows: positions 0–1 open
        // current items 0–1, position 2 opens nothing, and positions 3–5 open scheduled items 0–2
        // (3 − 2 − 1 = 0).
        val recyclerViewClickListener =
            object : ChatFragment.RecyclerViewClickListener {
                override fun onClick(view: View, position: Int) {
                    System.out.println("is it working fine")
                    if (scheduledAppointments != null && scheduledAppointments?.data != null) {
                        if (currentAppointmentsApi != null && currentAppointmentsApi?.data != null) {
                            // Rows are laid out as current, then concierge, then scheduled.
                            // Positions inside the concierge range open nothing here.
                            if (position >= currentAppointmentsApi!!.data.current_appointment.size) {
                                // Only rows past the current and concierge appointments open a scheduled one
                                if (position >= currentAppointmentsApi!!.data.concierge_appointment.size + currentAppointmentsApi!!.data.current_appointment.size) {
                                    scheduledAppointmentDetails(position - currentAppointmentsApi!!.data.current_appointment.size - currentAppointmentsApi!!.data.concierge_appointment.size)
                                }
                            } else {
                                activeAppointmentsDetails(position)
                            }
                        } else {
                            // Without current data the scheduled rows begin at position 0, so the
                            // position is used as the index unchanged.
                            scheduledAppointmentDetails(position)
                        }
                    } else if (currentAppointmentsApi != null && currentAppointmentsApi?.data != null) {
                        // Without scheduled data every position is taken as an index into
                        // current_appointment.
                        activeAppointmentsDetails(position)
                    }
                }
            }
        // The adapter starts empty and stays so until fetchScheduledAppointments calls updateData.
        mAdapter = ActiveAppointmentAdapter(recyclerViewClickListener, requireContext())
        recyclerView?.adapter = mAdapter

        fetchActiveAppointments()
        return view
    }

    /**
     * Any activity result, whatever its requestCode or resultCode, replaces the adapter with a new
     * empty one and runs the whole fetch chain again, so the list is reloaded from the server.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        System.out.println("fetchActiveAppointments = fetchActiveAppointments ")
        // Maps positions to appointments exactly as the listener built in onCreateView does.
        val recyclerViewClickListener =
            object : ChatFragment.RecyclerViewClickListener {
                override fun onClick(view: View, position: Int) {
                    System.out.println("is it working fine")
                    if (scheduledAppointments != null && scheduledAppointments?.data != null) {
                        if (currentAppointmentsApi != null && currentAppointmentsApi?.data != null) {
                            if (position >= currentAppointmentsApi!!.data.current_appointment.size) {
                                if (position >= currentAppointmentsApi!!.data.concierge_appointment.size + currentAppointmentsApi!!.data.current_appointment.size) {
                                    scheduledAppointmentDetails(position - currentAppointmentsApi!!.data.current_appointment.size - currentAppointmentsApi!!.data.concierge_appointment.size)
                                }
                            } else {
                                activeAppointmentsDetails(position)
                            }
                        } else {
                            scheduledAppointmentDetails(position)
                        }
                    } else if (currentAppointmentsApi != null && currentAppointmentsApi?.data != null) {
                        activeAppointmentsDetails(position)
                    }
                }
            }
        // The previous adapter is dropped; the new one shows nothing until the chain below ends in
        // updateData.
        mAdapter = ActiveAppointmentAdapter(recyclerViewClickListener, requireContext())
        recyclerView?.adapter = mAdapter


        fetchActiveAppointments()
    }

    override fun onResume() {
        super.onResume()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")
    }

    /**
     * Opens the details screen with status "pending". position indexes scheduled_appointment
     * directly; the caller has already subtracted the current and concierge row counts.
     */
    fun scheduledAppointmentDetails(position: Int) {
        val intent = Intent(activity, AppointmentDetailsActivity::class.java)
        intent.putExtra("doctor_name", scheduledAppointments!!.data.scheduled_appointment[position].doctor_name);
        intent.putExtra("date", scheduledAppointments!!.data.scheduled_appointment[position].appointment_date);
        intent.putExtra("time", scheduledAppointments!!.data.scheduled_appointment[position].appointment_time);
        intent.putExtra("reason", scheduledAppointments!!.data.scheduled_appointment[position].purpose);
        intent.putExtra("app_id", scheduledAppointments!!.data.scheduled_appointment[position].appointment_id);
        intent.putExtra(
            "description",
            scheduledAppointments!!.data.scheduled_appointment[position].special_note
        );
        intent.putExtra("status", "pending");
        startActivity(intent)
    }

    /**
     * Sends the same extras as scheduledAppointmentDetails, but from current_appointment and with
     * status "ongoing". The status extra is the only one whose value does not come from the
     * appointment itself.
     */
    fun activeAppointmentsDetails(position: Int) {
        val intent = Intent(activity, AppointmentDetailsActivity::class.java)
        intent.putExtra("doctor_name", currentAppointmentsApi!!.data.current_appointment[position].doctor_name);
        intent.putExtra("date", currentAppointmentsApi!!.data.current_appointment[position].appointment_date);
        intent.putExtra("time", currentAppointmentsApi!!.data.current_appointment[position].appointment_time);
        intent.putExtra("reason", currentAppointmentsApi!!.data.current_appointment[position].purpose);
        intent.putExtra("app_id", currentAppointmentsApi!!.data.current_appointment[position].appointment_id);
        intent.putExtra(
            "description",
            currentAppointmentsApi!!.data.current_appointment[position].special_note
        );
        intent.putExtra("status", "ongoing");
        startActivity(intent)
    }

    /**
     * First step of the load chain. Every outcome — a 200 response, another status, a null body or
     * a failure — ends in fetchScheduledAppointments, so each load reaches updateData on the
     * adapter.
     */
    fun fetchActiveAppointments() {
        pd?.show()
        // userId is only printed; the request below reads the same key from SharedPreferences
        // again.
        val userId = SharedPreferencesHandler.getString(
            context,
            SharedPreferencesHandler.KEY_USER_ID
        )
        System.out.println("user_id = user $userId")
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.get_current_appointments(
            SharedPreferencesHandler.getString(
                context,
                SharedPreferencesHandler.KEY_USER_ID
            )
        ).enqueue(object : Callback<CurrentAppointmentsApi> {
            override fun onResponse(
                call: Call<CurrentAppointmentsApi>,
                response: Response<CurrentAppointmentsApi>
            ) {
                System.out.println("Success here");
                // Dismissed here and shown again by fetchScheduledAppointments, so the dialog
                // stays up for most of the chain.
                pd?.dismiss()
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        System.out.println("this data here currentAppointmentsApi ")
                        if (response.body()!!.data != null) {
                            // Only a 200 response with non-null data replaces the field. Otherwise
                            // the earlier value stays, either the empty initial object or the last
                            // successful load, and that value is what reaches the adapter.
                            currentAppointmentsApi = response.body()!!
                            System.out.println("currentAppointmentsApi = ${currentAppointmentsApi!!.data.current_appointment.size}")
                        }
                        fetchScheduledAppointments()
                        return
                    }
                    fetchScheduledAppointments()
                } else {
                    fetchScheduledAppointments()
                }
            }

            override fun onFailure(call: Call<CurrentAppointmentsApi>, t: Throwable) {
                pd?.dismiss()
                System.out.println("Error occureed");
                fetchScheduledAppointments()
                Log.e(
                    ContentValues.TAG,
                    t.toString()
                )
            }

        })
    }

    /**
     * Second and last step of the chain. It stores the scheduled response, hands both responses to
     * the adapter and shows the empty text when nothing is present.
     */
    fun fetchScheduledAppointments() {
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.get_pending_appointments(
            SharedPreferencesHandler.getString(
                context,
                SharedPreferencesHandler.KEY_USER_ID
            )
        ).enqueue(object : Callback<ScheduledAppointments?> {
            override fun onResponse(
                call: Call<ScheduledAppointments?>,
                response: Response<ScheduledAppointments?>
            ) {
                System.out.println("Success here ScheduledAppointments");
                pd?.dismiss()
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        System.out.println("this data here ScheduledAppointments")
                        Log.e(
                            ContentValues.TAG,
                            response.body()!!.data.toString()
                        )
                        // Assigned before the click listener can act on the new rows, since
                        // updateData on the next line is what makes them visible.
                        scheduledAppointments = response.body()!!
                        System.out.println("scheduledAppointments = scheduledAppointments ${scheduledAppointments!!.data.scheduled_appointment.size}")
                        // response.body() is the same object just assigned to
                        // scheduledAppointments.
                        mAdapter?.updateData(currentAppointmentsApi, response.body());
                        // The text stays as it is if any of the current, concierge or scheduled
                        // lists has entries; for example, 0 current, 0 concierge and 2 scheduled
                        // leave it unchanged. Only when all three are empty or missing does the
                        // else branch make it visible.
                        if ((currentAppointmentsApi!!.data != null && currentAppointmentsApi!!.data.current_appointment.size != 0) || (currentAppointmentsApi!!.data != null && currentAppointmentsApi!!.data.concierge_appointment.size != 0) || (scheduledAppointments!!.data != null && scheduledAppointments!!.data.scheduled_appointment.size != 0)) {
                        } else {
                            textViewNoActiveApp?.visibility = View.VISIBLE
                        }
                        return
                    }
                }
                System.out.println("this else data here ScheduledAppointments")
                // Reached on a null body or a non-200 status. The adapter gets the current data
                // with no scheduled list, and the empty-state check covers only the current and
                // concierge lists.
                mAdapter?.updateData(currentAppointmentsApi, null);
                if ((currentAppointmentsApi!!.data != null && currentAppointmentsApi!!.data.current_appointment.size != 0) || (currentAppointmentsApi!!.data != null && currentAppointmentsApi!!.data.concierge_appointment.size != 0)) {
                } else {
                    textViewNoActiveApp?.visibility = View.VISIBLE
                }
            }

            override fun onFailure(call: Call<ScheduledAppointments?>, t: Throwable) {
                pd?.dismiss()
                // On failure the adapter still gets whatever current data was stored. The text is
                // shown unless current_appointment has entries.
                mAdapter?.updateData(currentAppointmentsApi, null);
                if ((currentAppointmentsApi!!.data != null && currentAppointmentsApi!!.data.current_appointment.size != 0)) {
                    System.out.println("Error occureed ScheduledAppointments")
                    Log.e(
                        ContentValues.TAG,
                        t.toString()
                    )
                    return
                } else {
                    textViewNoActiveApp?.visibility = View.VISIBLE
                }
                System.out.println("Error occureed ScheduledAppointments")
                Log.e(
                    ContentValues.TAG,
                    t.toString()
                )
            }

        })
    }

    /**
     * Forwards the uri to the host; after onDetach the listener is null and the call does nothing.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * The fragment can only live in a host activity that implements OnFragmentInteractionListener;
     * any other host makes attach throw a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Must be implemented by activities that contain this fragment.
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
         * @return A new instance of fragment ActiveAppointmentsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ActiveAppointmentsFragment().apply {
                // A fragment's arguments bundle is kept when the fragment is re-created, so
                // onCreate reads the same two values back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}

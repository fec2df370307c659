/*
 * Shows the signed-in user's scheduled appointments in a vertical list, and a tap on a row starts
 * AppointmentDetailsActivity with that row's fields. onCreateView inflates the layout, builds the
 * progress dialog, attaches an adapter with a click listener and starts the network fetch.
 * onActivityResult rebuilds the adapter and fetches again. fetchScheduledAppointments calls the
 * scheduled-appointments endpoint with the stored user id and, on a usable response, replaces the
 * shared scheduledAppointments field and hands the body to the adapter. The click listener reads
 * rows from that same field by position, and the hosting context must implement
 * OnFragmentInteractionListener or attaching throws.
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
import zenvotec.drsoncall.com.drsoncalls.Adapters.ScheduledAppointmentAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ScheduledAppointments.ScheduledAppointments
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 ="param1"
private const val ARG_PARAM2 = "param2"

class ScheduleAppointmentsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var recyclerView: RecyclerView? =null
    /**
     * Holds the last usable response and starts as an empty instance, so the empty-list check and
     * the click listener have an object before any fetch returns.
     */
    private var scheduledAppointments: ScheduledAppointments= ScheduledAppointments()
    private var mAdapter: ScheduledAppointmentAdapter? = null
    private var textViewNoScheduledApp: TextView? = null
    /**
     * Created in manageProgressDialog, shown when a fetch starts and dismissed in both network
     * callbacks.
     */
    var pd: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was not built through newInstance, and then both
        // params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        println("scheduled appointment fragment")
        // Inflate the layout for this fragment
        val root: View = inflater.inflate(R.layout.fragment_schedule_appointments, container, false)
        // Must run before fetchScheduledAppointments so that pd exists when the fetch shows it.
        manageProgressDialog()
        recyclerView=root.findViewById(R.id.scheduleappointmentrecyclerview)
        textViewNoScheduledApp=root.findViewById(R.id.textViewNoScheduledApp)
        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = mLayoutManager
        // position indexes into scheduledAppointments, not the adapter's own data, so rows line up
        // only because both are set from the same response body. status is always "Upcoming" for
        // this list.
        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                val i = Intent(activity, AppointmentDetailsActivity::class.java)
                i.putExtra("doctor_name", scheduledAppointments.data.scheduled_appointment.get(position).doctor_name)
                i.putExtra("date", scheduledAppointments.data.scheduled_appointment.get(position).appointment_date)
                i.putExtra("app_id", scheduledAppointments.data.scheduled_appointment.get(position).appointment_id)
                i.putExtra("time", scheduledAppointments.data.scheduled_appointment.get(position).appointment_time)
                i.putExtra("reason", scheduledAppointments.data.scheduled_appointment.get(position).purpose)
                i.putExtra("description", scheduledAppointments.data.scheduled_appointment.get(position).special_note)
                i.putExtra("status","Upcoming")
                startActivity(i)
            }
        }
        // requireContext throws if the fragment is not attached; onCreateView runs after onAttach,
        // so a context is present here.
        mAdapter= ScheduledAppointmentAdapter(clickListener, requireContext())
        recyclerView?.adapter=mAdapter
        fetchScheduledAppointments()
        return root
    }
    /**
     * Ignores requestCode and resultCode: any result rebuilds the adapter with an identical
     * listener and refetches, which refreshes the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("fetchActiveAppointments = fetchActiveAppointments ")
        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                val i = Intent(activity, AppointmentDetailsActivity::class.java)
                i.putExtra("doctor_name", scheduledAppointments.data.scheduled_appointment.get(position).doctor_name)
                i.putExtra("date", scheduledAppointments.data.scheduled_appointment.get(position).appointment_date)
                i.putExtra("app_id", scheduledAppointments.data.scheduled_appointment.get(position).appointment_id)
                i.putExtra("time", scheduledAppointments.data.scheduled_appointment.get(position).appointment_time)
                i.putExtra("reason", scheduledAppointments.data.scheduled_appointment.get(position).purpose)
                i.putExtra("description", scheduledAppointments.data.scheduled_appointment.get(position).special_note)
                i.putExtra("status","Upcoming")
                startActivity(i)
            }
        }
        mAdapter= ScheduledAppointmentAdapter(clickListener, requireContext())
        recyclerView?.adapter=mAdapter
        fetchScheduledAppointments()
    }
    /**
     * Called on each onCreateView, so every new view gets a new dialog bound to the current
     * context.
     */
    fun manageProgressDialog(){
        pd= ProgressDialog(context)
        if(pd != null) pd!!.setMessage("Please wait...")
    }

    /**
     * Returns at once, because enqueue runs the call asynchronously and the callbacks below update
     * the UI later.
     */
    fun  fetchScheduledAppointments() {
        if(pd!=null) pd!!.show()
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // The user id comes from shared preferences under KEY_USER_ID.
        val call = apiInterface.get_scheduled_appointments(SharedPreferencesHandler.getString(
            context,
            SharedPreferencesHandler.KEY_USER_ID))
        call.enqueue(object : Callback<ScheduledAppointments> {
            override fun onResponse(
                call: Call<ScheduledAppointments>,
                response: Response<ScheduledAppointments>
            ) {
                System.out.println("Success here")
                if(pd!=null) pd!!.dismiss()
                // The failure branch covers a missing body or any status other than 200. The empty
                // message appears only if no earlier fetch loaded rows, so a failed refresh leaves
                // the previous list in place.
                if (response.body() == null || response.body().status != 200 ) {
                    if(scheduledAppointments.data==null||scheduledAppointments.data.scheduled_appointment.size==0){
                        if (textViewNoScheduledApp != null) {
                            textViewNoScheduledApp!!.visibility = View.VISIBLE
                        }
                    }
                } else {
                    println("this data here")
                    // A 200 body with null data is ignored: the field, the adapter and the empty
                    // message all stay unchanged.
                    if(response.body().data!=null) {
                        scheduledAppointments = response.body()
                        // For example, a response with zero scheduled_appointment entries replaces
                        // the field, shows the empty message and still passes the empty list to
                        // the adapter.
                        if(scheduledAppointments.data==null||scheduledAppointments.data.scheduled_appointment.size==0){
                            if (textViewNoScheduledApp != null) {
                                textViewNoScheduledApp!!.visibility = View.VISIBLE
                            }
                        }
                        if(mAdapter!=null) mAdapter!!.updateData(response.body())
                    }
                }
            }

            // Network or conversion errors only dismiss the dialog and log; the list and the empty
            // message stay as they were.
            override fun onFailure(call: Call<ScheduledAppointments>, t: Throwable) {
                if(pd!=null)pd!!.dismiss()
                println("Error occureed")
                Log.e(
                    ContentValues.TAG,
                    t.toString()
                );
            }
        })
    }
    /**
     * Forwards the uri to the host. The listener is null after onDetach, so the call then does
     * nothing.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * Attaching to a host that does not implement OnFragmentInteractionListener fails with a
     * RuntimeException.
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
         fun onFragmentInteraction(uri: Uri)
    }

    /**
     * The two strings go into arguments, which the framework restores when it recreates the
     * fragment, so onCreate can read them back.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ScheduleAppointmentsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private var listener:ScheduleAppointmentsFragment.OnFragmentInteractionListener? = null
}

/*
 * Lists the signed-in patient's favourite doctors and opens a doctor's details when a row is
 * tapped. onCreateView builds the list and its adapter, then calls fetchFavDoctors. That method
 * reads the user id from shared preferences and enqueues get_fav_docs. The response callback
 * stores the reply in favDoctors and pushes it to the adapter, or shows the empty-list text when
 * the body or its doctor list is null or empty. favDoctors is shared between that callback and the
 * row click listener, so a row position only has meaning once a non-empty reply has arrived.
 */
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

import zenvotec.drsoncall.com.drsoncalls.Activities.DoctorDetailsActivity
import zenvotec.drsoncall.com.drsoncalls.Adapters.DoctorsListAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.FeaturedDoctorList
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The "Favorite Docs" tab of HomeActivity: the patient's favourite doctors (user/get_fav_docs),
 * with the same row actions as the home list; a row tap opens the doctor's details.
 */
class NotificationsFragment : Fragment() {
    private var listener: OnFragmentInteractionListener? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: DoctorsListAdapter? = null
    private var textViewNoFavDocs: TextView? = null
    /**
     * Starts as an empty reply and is replaced only by a non-empty one, so a later empty or failed
     * fetch leaves the old list in place both here and in the adapter.
     */
    private var favDoctors: FeaturedDoctorList = FeaturedDoctorList()
    var pd: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        // Built once per view, and each fetchFavDoctors call shows and dismisses this same dialog.
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")

        recyclerView = view.findViewById(R.id.recyclerViewFavDocs)
        textViewNoFavDocs = view.findViewById(R.id.textViewNoFavDocs)
        recyclerView?.layoutManager = LinearLayoutManager(activity)

        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                // position indexes favDoctors, the list last given to the adapter.
                val intent = Intent(activity, DoctorDetailsActivity::class.java)
                intent.putExtra("doctor_id", favDoctors.data.data[position].doctor_id)
                startActivity(intent)
            }
        }
        // requireContext throws if the fragment is not attached; here it runs inside onCreateView,
        // where it is attached.
        mAdapter = DoctorsListAdapter(clickListener, requireContext())
        recyclerView?.adapter = mAdapter
        // Starts the first load as soon as the view exists, so each newly created view fetches
        // again.
        fetchFavDoctors()
        return view
    }

    fun fetchFavDoctors() {
        pd?.show()
        val user_id = SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_fav_docs(user_id).enqueue(object : Callback<FeaturedDoctorList> {
                override fun onResponse(call: Call<FeaturedDoctorList>, response: Response<FeaturedDoctorList>) {
                    pd?.dismiss()
                    val body = response.body()
                    // The ?. chain treats a null body, null data or null inner list as empty. For
                    // example, a reply whose data.data is [] shows the text and returns before the
                    // adapter is touched.
                    if (body?.data?.data.isNullOrEmpty()) {
                        textViewNoFavDocs?.visibility = View.VISIBLE
                        return
                    }
                    textViewNoFavDocs?.visibility = View.GONE
                    // The !! cannot throw here, because a null body made the check above true and
                    // returned.
                    favDoctors = body!!
                    mAdapter?.updateData(favDoctors)
                }

                override fun onFailure(call: Call<FeaturedDoctorList>, t: Throwable) {
                    pd?.dismiss()
                    textViewNoFavDocs?.visibility = View.VISIBLE
                    // The failure is only logged; the list keeps whatever it showed before.
                    Log.e(TAG, t.toString())
                }
            })
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the listener fails at attach time, not on the first
            // onButtonPressed call.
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
}

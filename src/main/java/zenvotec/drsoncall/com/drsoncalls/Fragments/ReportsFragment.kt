/*
 * Shows the signed-in patient's uploaded reports, and shows a report's image when its row is
 * tapped. onCreateView wires the list, a MyReportsAdapter and an image view that hides itself when
 * tapped, then calls fetchMyReports. That method reads the user id from shared preferences and
 * enqueues get_my_reports. The callback accepts only a non-null body with status 200 and a
 * non-empty patient_reports list, stores it in myReportApi and hands it to the adapter.
 * myReportApi is shared with the row listener, which loads the tapped row's report_file into the
 * image view through the shared Picasso instance.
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
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Adapters.MyReportsAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.MyReportApi.MyReportApi
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The Reports page of the Lab Tests pager: the patient's uploaded reports (patient/report_list),
 * as in MyReportActivity; a row tap shows the report image, a tap on the image hides it.
 */
class ReportsFragment : Fragment() {
    private var listener: OnFragmentInteractionListener? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: MyReportsAdapter? = null
    private var textViewNoReports: TextView? = null
    private var imageViewReport: ImageView? = null
    /**
     * Replaced only by a reply that passes the checks in onResponse, so an empty or failed later
     * fetch keeps the previous reply and the adapter's rows.
     */
    private var myReportApi: MyReportApi = MyReportApi()
    var pd: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reports, container, false)
        pd = ProgressDialog(context)
        pd?.setMessage("Please wait...")

        recyclerView = view.findViewById(R.id.recyclerViewReports)
        textViewNoReports = view.findViewById(R.id.textViewNoReports)
        imageViewReport = view.findViewById(R.id.imageViewReport)
        // Tapping the shown image hides it again and uncovers the list.
        imageViewReport?.setOnClickListener { imageViewReport?.visibility = View.GONE }
        recyclerView?.layoutManager = LinearLayoutManager(activity)

        val clickListener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                // The view is made visible first; Picasso then loads the file into it
                // asynchronously.
                imageViewReport?.visibility = View.VISIBLE
                // position indexes patient_reports of the last accepted reply, which is the same
                // list the adapter was given.
                PicassoTrustAll.getInstance(requireContext())
                    .load(myReportApi.data.patient_reports[position].report_file)
                    .into(imageViewReport)
            }
        }
        // Unlike the favourites list, this adapter takes only the click listener.
        mAdapter = MyReportsAdapter(clickListener)
        recyclerView?.adapter = mAdapter
        // Fetches on every view creation, so each rebuilt view reloads the reports.
        fetchMyReports()
        return view
    }

    fun fetchMyReports() {
        // Shown before the request; both callbacks dismiss it.
        pd?.show()
        val user_id = SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_my_reports(user_id).enqueue(object : Callback<MyReportApi> {
                override fun onResponse(call: Call<MyReportApi>, response: Response<MyReportApi>) {
                    pd?.dismiss()
                    val body = response.body()
                    // Three ways to show the empty text: no body, a status other than 200, or a
                    // null or empty patient_reports. For example, status 200 with patient_reports
                    // [] shows the text and leaves the adapter unchanged.
                    if (body == null || body.status != 200 || body.data?.patient_reports.isNullOrEmpty()) {
                        textViewNoReports?.visibility = View.VISIBLE
                        return
                    }
                    textViewNoReports?.visibility = View.GONE
                    // Stored only after the checks, so the row listener indexes the same list that
                    // the adapter now shows.
                    myReportApi = body
                    mAdapter?.updateData(myReportApi)
                }

                override fun onFailure(call: Call<MyReportApi>, t: Throwable) {
                    pd?.dismiss()
                    textViewNoReports?.visibility = View.VISIBLE
                    // The failure is only logged; any earlier list stays on screen under the empty
                    // text.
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

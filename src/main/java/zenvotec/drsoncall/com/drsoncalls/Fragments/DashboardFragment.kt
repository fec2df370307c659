package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import zenvotec.drsoncall.com.drsoncalls.Activities.ActiveSubscriptionActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HealthTrackerHome
import zenvotec.drsoncall.com.drsoncalls.Activities.MyReportActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.ProfileActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SubscriptionActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.TreatmentNotesReportsActivity
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The Dashboard tab of HomeActivity: one button for each of the patient's own screens (health
 * tracker, subscription, reports, treatment notes, profile).
 */
class DashboardFragment : Fragment() {
    /**
     * Set only while attached. Nothing here reads it except onButtonPressed.
     */
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)

        view.findViewById<Button>(R.id.buttonDashboardHealthTracker).setOnClickListener {
            startActivity(Intent(activity, HealthTrackerHome::class.java))
        }
        view.findViewById<Button>(R.id.buttonDashboardSubscription).setOnClickListener {
            // Subscribers see their active plan, everyone else the plans on offer.
            if (SharedPreferencesHandler.getBoolean(context, SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED)) {
                startActivity(Intent(activity, ActiveSubscriptionActivity::class.java))
            } else {
                startActivity(Intent(activity, SubscriptionActivity::class.java))
            }
        }
        view.findViewById<Button>(R.id.buttonDashboardMyReports).setOnClickListener {
            startActivity(Intent(activity, MyReportActivity::class.java))
        }
        view.findViewById<Button>(R.id.buttonDashboardTreatmentNotes).setOnClickListener {
            startActivity(Intent(activity, TreatmentNotesReportsActivity::class.java))
        }
        view.findViewById<Button>(R.id.buttonDashboardProfile).setOnClickListener {
            val intent = Intent(activity, ProfileActivity::class.java)
            // ProfileActivity casts this extra to Boolean, so it must always be sent.
            intent.putExtra("from_payment_page", false)
            startActivity(intent)
        }
        return view
    }

    /**
     * Does nothing while detached, because listener is then null.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any activity hosting this fragment must implement the listener, or attaching throws.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so a detached fragment does not keep its host alive.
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

package zenvotec.drsoncall.com.drsoncalls.Fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager

import zenvotec.drsoncall.com.drsoncalls.Adapters.AppointmentsTabsPagerAdapter
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [AppointmentFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [AppointmentFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"


class AppointmentFragment : Fragment(), ActionBar.TabListener {

    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    private var mAdapter: AppointmentsTabsPagerAdapter? = null
    /**
     * Three titles for the tab labels; the names match the pages that AppointmentsTabsPagerAdapter
     * is expected to supply.
     */
    private val tabs = arrayOf<String>("Active", "Scheduled", "Completed")
    private var viewPager: ViewPager? = null
    private var actionBar: ActionBar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        var v = inflater.inflate(R.layout.fragment_appointment, container, false);


        // Initilization
        viewPager = v.findViewById<ViewPager>(R.id.appointmentPager);
        // Assumes the host is an AppCompatActivity; any other host throws ClassCastException here.
        actionBar = (activity as AppCompatActivity).getSupportActionBar();
        // The pages are owned by this fragment, so they go with its view and are made again with it.
        mAdapter = AppointmentsTabsPagerAdapter(childFragmentManager);

        viewPager?.setAdapter(mAdapter);

        actionBar?.setHomeButtonEnabled(false);


        // A fixed 24dp title size, so the text scales with density but not with the user's
        // font-size setting.
        var titleStrip = v.findViewById(R.id.pager_title_strip_appointments) as PagerTitleStrip;
        titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F);
        return v
    }

    ////////////////////////////////////////////////Fragment Callbacks////////////////////////////////////////////////////////

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the interface fails at once instead of
        // failing silently on a later callback.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The host passes results to its fragments; the pages, as this fragment's children, get
        // them from here.
        for (fragment in childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPause() {
        super.onPause()
        println("appointments" + " on pause called");

    }

    override fun onResume() {
        super.onResume()
        println("appointments" + " on resume called");

    }


    fun onRemoveAllTabs() {
        // Puts the action bar back to standard navigation and removes the tab bar.
        actionBar?.navigationMode = ActionBar.NAVIGATION_MODE_STANDARD;
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached activity is not kept alive through this reference.
        listener = null
    }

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
         * @return A new instance of fragment AppointmentFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                AppointmentFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    override fun onTabReselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
        // Reselecting a tab moves the pager to that page again; tab is assumed non-null.
        viewPager?.setCurrentItem(tab!!.position)
    }

    override fun onTabSelected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
        println("tab position")
        var ind = tab!!.position
        println(ind)
        // The pager follows the selected action-bar tab; tab position 0 to 2 matches the page
        // index.
        viewPager?.setCurrentItem(tab.position)
    }

    override fun onTabUnselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {

    }
}

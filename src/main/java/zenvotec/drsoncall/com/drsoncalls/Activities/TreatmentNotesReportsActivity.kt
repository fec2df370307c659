/*
 * Hosts a ViewPager filled by LabTestsPagerAdapter under a title strip, with the action bar titled
 * "Lab Tests". Action bar tab callbacks move the pager to the chosen tab's position. The plus menu
 * item opens AddReportActivity for a result under request code 1. The activity also serves as the
 * interaction listener for TreatmentNotesListFragment and ReportsFragment, accepting their
 * callbacks but doing nothing with them.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Button

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager

import zenvotec.drsoncall.com.drsoncalls.Adapters.LabTestsPagerAdapter
import zenvotec.drsoncall.com.drsoncalls.Fragments.AppointmentFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.ReportsFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.TreatmentNotesListFragment
import zenvotec.drsoncall.com.drsoncalls.R

class TreatmentNotesReportsActivity : AppCompatActivity(),
    ActionBar.TabListener,
    TreatmentNotesListFragment.OnFragmentInteractionListener,
    ReportsFragment.OnFragmentInteractionListener {
    private var actionBar: ActionBar? = null

    /**
     * onButtonPressed forwards to this listener; while it is null, that call does nothing.
     */
    private var listener: AppointmentFragment.OnFragmentInteractionListener? = null
    private var mAdapter: LabTestsPagerAdapter? = null
    var menuItemSetting: MenuItem? = null
    private var reportsButton: Button? = null
    private var buttonTreatmentNotes:Button?=null
    private var viewPager: ViewPager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treatment_notes_reports)
        getSupportActionBar()?.setTitle("Lab Tests")
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById<View>(R.id.labtestspager) as ViewPager
        mAdapter = LabTestsPagerAdapter(supportFragmentManager)
        viewPager?.adapter = mAdapter
        val tabTitle = findViewById<View>(R.id.pager_title_strip_lab_tests) as PagerTitleStrip
        // The size is in density-independent pixels, so 24 scales with screen density rather than
        // being a fixed pixel count.
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f)
    }


    override fun onTabReselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
        // The tab is asserted non-null here, and a null tab throws NullPointerException.
        viewPager?.setCurrentItem(tab!!.position)
    }

    override fun onTabSelected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
        viewPager?.setCurrentItem(tab!!.position)
    }

    /**
     * Nothing needs undoing, since selecting the next tab already moves the pager.
     */
    override fun onTabUnselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {}
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else if (item.itemId == R.id.plusbutton) {
            val intent = Intent(this, AddReportActivity::class.java)
            startActivityForResult(intent, 1)
            // Returning true marks the plus item as consumed, so it does not reach the default
            // handling below.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onPause() {
        super.onPause()
        println("appointments on pause called")
    }

    override fun onResume() {
        super.onResume()
        println("appointments on resume called")
    }

    /**
     * Interaction callbacks from both fragments arrive here and are ignored.
     */
    override fun onFragmentInteraction(uri: Uri) {}
}

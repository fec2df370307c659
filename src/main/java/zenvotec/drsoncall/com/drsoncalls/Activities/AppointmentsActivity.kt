/*
 * Shows the appointments layout locked to portrait. It holds a NoInternetDialog that is built in
 * onCreate and torn down in onDestroy. The class also declares the ActionBar.TabListener
 * callbacks.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import zenvotec.drsoncall.com.drsoncalls.R

class AppointmentsActivity : FragmentActivity(), ActionBar.TabListener {
    var noInternetDialog: NoInternetDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointments)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        internetHandler()
    }

    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }



    override fun onTabUnselected(tab: ActionBar.Tab, ft: FragmentTransaction) {
        TODO("not implemented")
    }

    override fun onTabSelected(tab: ActionBar.Tab, ft: FragmentTransaction) {
        TODO("not implemented")
    }

    override fun onTabReselected(tab: ActionBar.Tab, ft: FragmentTransaction) {
        TODO("not implemented")
    }

    /**
     * The null check covers the case where onCreate never got as far as building the dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (noInternetDialog != null) noInternetDialog!!.onDestroy()
    }
}

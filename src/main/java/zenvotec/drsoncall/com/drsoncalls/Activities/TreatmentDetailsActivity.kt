/*
 * Shows one treatment note, passed in through the launching intent, as a vertical list. onCreate
 * sets up the screen, casts the "treatmentNote" extra to UserTreatmentNotesApiDetails and hands it
 * to TreatmentNotesDetailsAdapter. The RecyclerView renders that adapter through a
 * LinearLayoutManager. The action bar's up arrow goes through onBackPressed, which closes the
 * activity.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zenvotec.drsoncall.com.drsoncalls.Adapters.TreatmentNotesDetailsAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi.UserTreatmentNotesApiDetails
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.R

class TreatmentDetailsActivity : AppCompatActivity() {

    var pd: ProgressDialog? = null

    private var mAdapter: TreatmentNotesDetailsAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Starts as an empty instance so the field is never null; onCreate replaces it with the intent
     * extra before the adapter sees it.
     */
    private var treatmentNote: UserTreatmentNotesApiDetails = UserTreatmentNotesApiDetails()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treatment_details)

        supportActionBar?.title = "Treatment Note"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        internetHandler()
        manageProgressDialog()

        // The unchecked cast needs the caller to put a UserTreatmentNotesApiDetails under
        // "treatmentNote"; a missing extra or any other type throws here, and the activity then
        // fails to start.
        treatmentNote = intent.extras?.get("treatmentNote") as UserTreatmentNotesApiDetails

        recyclerView = findViewById(R.id.recyclerViewTreatmentNotesDetails) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter = TreatmentNotesDetailsAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
            }
        })
        recyclerView?.adapter = mAdapter
        mAdapter?.updateData(treatmentNote)
    }

    /**
     * Builds the dialog and keeps it in pd but does not show it.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Loading...")
    }

    private fun showAlert(message: String) {

        val alertDialog = AlertDialog.Builder(this).create()
           alertDialog.setTitle("Alert")
           alertDialog.setMessage(message)
           alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", object :
               DialogInterface.OnClickListener {
               override fun onClick(dialog: DialogInterface, which: Int) {
                   dialog.dismiss()
               }
           })
           alertDialog.show()

    }

    /**
     * Only the home (up) item is handled here; returning true marks it as consumed, so the
     * framework does nothing more with it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    fun internetHandler() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}

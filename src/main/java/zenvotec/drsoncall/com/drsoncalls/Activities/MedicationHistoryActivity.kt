/*
 * Lists the medications prescribed for one appointment. onCreate reads the app_id and patient_id
 * extras and attaches an empty BlueRxMedicationPrescribedAdapter. It then calls fetchMedicineList,
 * which sends app_id together with the stored user id and passes the returned body to the adapter.
 * The progress dialog is created first because fetchMedicineList shows it and both callbacks
 * dismiss it.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Adapters.BlueRxMedicationPrescribedAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.BlueRxMedicationPrescribed.BlueRxMedicationPrescribed
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class MedicationHistoryActivity : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    private var mAdapter: BlueRxMedicationPrescribedAdapter? = null
    var pd: ProgressDialog? = null
    /**
     * Replaced by each response body that is not null; starts as an empty instance.
     */
    var blueRxMedicationList: BlueRxMedicationPrescribed = BlueRxMedicationPrescribed()
    /**
     * Both ids stay empty strings when the starting intent does not carry the extra.
     */
    var app_id=""
    var patient_id=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medication_history)
        supportActionBar?.title = "Medication History"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        manageProgressDialog()
        if(intent.hasExtra("app_id")){
            // Whatever type the extra has is turned to text with toString, so an Int extra 42
            // becomes "42".
            app_id =this.intent?.extras?.get("app_id").toString()
        }
        if(intent.hasExtra("patient_id")){
            patient_id =this.intent?.extras?.get("patient_id").toString()
        }
        recyclerView = findViewById(R.id.recyclerviewdruglist)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager
        val recyclerViewClickListener: ChatFragment.RecyclerViewClickListener =
                object : ChatFragment.RecyclerViewClickListener {
                    override fun onClick(view: View, position: Int) {
                        println("is it working fine")
                    }
                }
        // The adapter is attached before fetchMedicineList runs so the response has a target; taps
        // on rows only print a log line.
        mAdapter = BlueRxMedicationPrescribedAdapter(recyclerViewClickListener)
        recyclerView?.adapter = mAdapter
        // Called last in onCreate, after pd, app_id and the adapter are set up, since the request
        // and its callbacks use all three.
        fetchMedicineList()
    }
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()
    }
    fun fetchMedicineList(){
        // Read on each call, so the user id currently stored in preferences is the one sent.
        val UserId= SharedPreferencesHandler.getString(this,
            SharedPreferencesHandler.KEY_USER_ID)
        pd?.show()
        val apiService = ApiClient.getClient()!!.create(
            ApiInterface::class.java
        )
        // With no app_id extra this sends an empty string as the appointment id.
        val responseCall = apiService.medication_prescribed(app_id, UserId)
        responseCall.enqueue(object : Callback<BlueRxMedicationPrescribed?> {
            override fun onResponse(
                call: Call<BlueRxMedicationPrescribed?>,
                response: Response<BlueRxMedicationPrescribed?>
            ) {
                // Dismissed before the body check, so the dialog closes even when the early return
                // below is taken.
                pd?.dismiss()
                println("Success here bluerx_medication_search ")
                Log.e(
                    ContentValues.TAG,
                    response.message()
                )
                println("this data here bluerx_medication_search ")
                // A non-2xx response or an empty body makes body() null and keeps the list as it
                // is; status is not checked.
                blueRxMedicationList = response.body() ?: return
                // The whole body is handed to the adapter; no entries are filtered here.
                mAdapter?.updateData(blueRxMedicationList)
            }

            override fun onFailure(call: Call<BlueRxMedicationPrescribed?>, t: Throwable) {
                // Failure only hides the dialog and logs the error; the list keeps its previous
                // contents.
                pd?.dismiss()
                println("Error occureed Success here bluerx_medication_search ")
                println("this error here")
                Log.e(
                    ContentValues.TAG,
                    t.toString()
                )
            }
        })
    }
}

/*
 * Shows the signed-in user's treatment notes in a vertical list and opens TreatmentDetailsActivity
 * for a tapped entry. onCreate sets up the views and adapter and calls fetchTreatmentNotes, which
 * queues a Retrofit request keyed by the stored user id. A successful response replaces
 * treatmentNotesApi and is pushed into the adapter, so the click handler and the adapter read the
 * same object. A progress dialog covers each request, and the empty-notes label is toggled from
 * the outcome.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Adapters.TreatmentNotesListAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi.UserTreatmentNotesApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class TreatmentNotesListActivity : AppCompatActivity() {
    private var mAdapter: TreatmentNotesListAdapter? = null
    var pd: ProgressDialog? = null
    /**
     * Starts as a freshly built instance and is replaced wholesale in onResponse, never merged,
     * whenever a 200 response carries non-null data.
     */
    private var treatmentNotesApi = UserTreatmentNotesApi()
    private var recyclerView: RecyclerView? = null
    var textViewNoTreatmentNotes: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treatment_notes_list)
        getSupportActionBar()?.setTitle("Treatment Notes")
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        textViewNoTreatmentNotes=findViewById<TextView>(R.id.textViewNoTreatmentNotes)

        recyclerView = findViewById<RecyclerView>(R.id.recyclerViewTreatmentNotesList)
        // The request is only queued here and its callback comes later, so the adapter assigned
        // below is the one that receives the data.
        fetchTreatmentNotes()
        val context = this
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = mLayoutManager
        val recyclerViewClickListener =
            ChatFragment.RecyclerViewClickListener { view, position ->
                println("is it working fine")
                // Position indexes treatmentNotesApi.data, which must stay in step with what the
                // adapter was last given through updateData.
                val title = treatmentNotesApi.data[position].treatment_note
                val intent = Intent(this@TreatmentNotesListActivity, TreatmentDetailsActivity::class.java)
                // The selected entry is passed to TreatmentDetailsActivity under the key
                // "treatmentNote".
                intent.putExtra("treatmentNote",treatmentNotesApi.data[position])
                startActivity(intent)
            }
        // The adapter is given notes only through updateData in fetchTreatmentNotes, and it
        // reports tapped row positions back to the listener built above.
        mAdapter = TreatmentNotesListAdapter(recyclerViewClickListener, context)
        recyclerView?.adapter = mAdapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        }
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result, whatever its request or result code and including cancellation, triggers a
        // full refetch.
        fetchTreatmentNotes()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu):Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    fun fetchTreatmentNotes() {
        val context = this
        // Each call shows a new dialog and overwrites pd, so the callbacks dismiss only the most
        // recent one.
        pd = ProgressDialog.show(context, "", "Please Wait", false)
        val userId = SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_USER_ID)
        ApiClient.getClient().create(ApiInterface::class.java).get_treatment_notes(userId).enqueue(object :
            Callback<UserTreatmentNotesApi> {
            override fun onResponse(call: Call<UserTreatmentNotesApi?>, response: Response<UserTreatmentNotesApi?>) {
                println("Success here")

                pd?.dismiss()
                // a status of 200 means the notes were fetched successfully
                if (response.body() != null && response.body()!!.status == 200) {
                    println("this data here")
                    // Traced outcomes: a 200 body with null data leaves the label visible and the
                    // list untouched. With 3 notes the label ends GONE. With 0 notes it is hidden,
                    // shown again, and the adapter gets the empty list.
                    textViewNoTreatmentNotes?.setVisibility(View.VISIBLE)
                    if (response.body()!!.data != null) {
                        textViewNoTreatmentNotes?.setVisibility(View.GONE)
                        if(response.body()!!.data.size==0)
                        {
                            println("this data here executed")
                            textViewNoTreatmentNotes?.setVisibility(View.VISIBLE)
                        }
                        // Assigning before updateData keeps the click handler's index source
                        // identical to the adapter's data.
                        treatmentNotesApi = response.body()!!
                        mAdapter?.updateData(treatmentNotesApi)
                    }
                } else textViewNoTreatmentNotes?.setVisibility(View.VISIBLE)
            }

            override fun onFailure(call: Call<UserTreatmentNotesApi?>, t: Throwable) {
                // Dismissing first keeps the dialog from staying up on a network or conversion
                // failure; the previous list and treatmentNotesApi are left as they were.
                pd?.dismiss()
                // Log error here since request failed
                textViewNoTreatmentNotes?.setVisibility(View.VISIBLE)
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }
}

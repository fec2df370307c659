/*
 * Shows the FAQ list, and tapping an entry opens FAQDetailActivity with that entry's answer.
 * onCreate attaches an adapter whose click listener reads from faqResponse, then calls fetchFAQ.
 * The response callback stores the body in faqResponse and passes the same object to the adapter
 * through updateData. Because both use one object, a row's position is also its index into
 * faqResponse.data.records, so a tap shows the answer for that row.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quickblox.chat.model.QBChatDialog
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Adapters.FAQsAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.FAQResponse
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.R

class FAQsActivity : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var mAdapter: FAQsAdapter? = null
    private var listener: ChatFragment.OnFragmentInteractionListener? = null
    /**
     * Starts empty and is replaced by each successful fetch; the click listener reads answers from
     * whatever value it holds at tap time.
     */
    private var faqResponse: FAQResponse = FAQResponse()
    private var notificationList: ArrayList<QBChatDialog>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqs)
        supportActionBar?.setTitle("FAQs")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


        recyclerView = findViewById(R.id.recyclerviewfaqs)
        val layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager

        mAdapter = FAQsAdapter(
                object : ChatFragment.RecyclerViewClickListener{
                    // position indexes records directly; this holds only while the adapter shows
                    // the same faqResponse that this field holds.
                    override fun onClick(view: View, position: Int) {

                        println("is it working fine")
                        val intent = Intent(this@FAQsActivity, FAQDetailActivity::class.java)
                        // Only the answer text goes into the Intent, under the key "answer", which
                        // FAQDetailActivity reads.
                        intent.putExtra("answer", faqResponse.data.records[position].answer)
                        startActivity(intent)

                    }
                }
        )
        recyclerView?.adapter = mAdapter

        // The fetch starts after the adapter is attached, so onResponse always finds mAdapter set.
        fetchFAQ()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun fetchFAQ() {

        val apiService = ApiClient.getClient().create<ApiInterface>(ApiInterface::class.java)
        val callEnqueue = apiService.get_faq()
        callEnqueue.enqueue(object : Callback<FAQResponse> {
            override fun onResponse(call: Call<FAQResponse>, response: Response<FAQResponse>) {
                println("Success here")
                Log.e(ContentValues.TAG, response.message())
                println("this data here")
                // Error responses carry no body
                val responceBody = response.body() ?: return
                Log.e(ContentValues.TAG, responceBody.data.toString())
                // The field is assigned before updateData, so rows and click lookups always come
                // from the same object.
                faqResponse = responceBody
                // The existing adapter is updated in place rather than replaced, so the click
                // listener given in onCreate stays in use.
                mAdapter?.updateData(faqResponse)

            }

            // A failure only logs, so the list stays empty and nothing can be tapped.
            override fun onFailure(call: Call<FAQResponse>, t: Throwable) {
                println("Error occureed")
                println("this error here")
                Log.e(ContentValues.TAG, t.toString())

            }
        })

    }
}

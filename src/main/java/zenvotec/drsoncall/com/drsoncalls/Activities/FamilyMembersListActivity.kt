/*
 * Lists the subscription family members for the user id stored in SharedPreferencesHandler.
 * onCreate sets up the dialog, list and adapter, then calls fetchFamilyList, which shows the
 * dialog and enqueues the request. A response with a body replaces subscriptionFamilyMemberListApi
 * and passes it whole to the adapter. Row taps only print, and the up arrow goes back.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.pm.ActivityInfo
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

import zenvotec.drsoncall.com.drsoncalls.Adapters.SubscriptionFamilyMemberListAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionFamilyMemberListApi.SubscriptionFamilyMemberListApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class FamilyMembersListActivity : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var mAdapter: SubscriptionFamilyMemberListAdapter? = null
    var pd: ProgressDialog? = null
    /**
     * Holds the latest response body and is replaced only when a response arrives with a non-null
     * body.
     */
    var subscriptionFamilyMemberListApi: SubscriptionFamilyMemberListApi = SubscriptionFamilyMemberListApi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_members_list)

        supportActionBar?.setTitle("Family Members List")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Must run before fetchFamilyList at the end of onCreate, because that method shows the
        // dialog through a safe call and would otherwise skip it.
        manageProgressDialog()

        recyclerView = findViewById(R.id.recyclerviewfamilylist)

        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager

        mAdapter = SubscriptionFamilyMemberListAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
            }
        })
        recyclerView?.adapter = mAdapter

        // Started after mAdapter is assigned, so the callback's updateData call reaches the
        // attached adapter.
        fetchFamilyList()
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun fetchFamilyList() {
        val user_id = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        pd?.show()
        val api = ApiClient.getClient().create(ApiInterface::class.java)
        api.get_subscription_family_member_list(user_id).enqueue(object : Callback<SubscriptionFamilyMemberListApi> {

            override fun onResponse(call: Call<SubscriptionFamilyMemberListApi>, response: Response<SubscriptionFamilyMemberListApi>) {
                // Dismissed before the body is read, so the dialog closes for any HTTP status.
                pd?.dismiss()
                println("Success here bluerx_medication_search ")
                Log.e(ContentValues.TAG, response.message())
                println("this data here bluerx_medication_search ")
                // Any non-null body is accepted without checking a status or filtering rows,
                // unlike the family members screen; a null body leaves the previous list showing.
                response.body()?.let {
                    subscriptionFamilyMemberListApi = it
                    mAdapter?.updateData(subscriptionFamilyMemberListApi)
                }
            }

            // A failed request only closes the dialog and logs the error, so the list stays as it
            // was.
            override fun onFailure(call: Call<SubscriptionFamilyMemberListApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed Success here bluerx_medication_search ")
                println("this error here")
                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }
}

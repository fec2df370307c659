/*
 * Shows the current user's family member requests in a vertical list. onCreate builds the progress
 * dialog, starts fetchFamilyRequests, then attaches a FamilyRequestsAdapter. The request's
 * callback later hides the dialog, keeps only entries whose status is "0" and hands the filtered
 * result to that adapter. The progress dialog is shared between the setup step and both callbacks,
 * so it must exist before the request starts.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Adapters.FamilyRequestsAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.FamilyMemberListApi.FamilyMemberListApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class FamilyRequestsActivity : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    private var mAdapter: FamilyRequestsAdapter? = null

    /**
     * Holds the latest response body once a request succeeds; until then it is an empty instance.
     */
    private var familyMemberListApi = FamilyMemberListApi()
    var pd: ProgressDialog? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_requests)
        supportActionBar?.title = "Family Members Requests"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        recyclerView = findViewById(R.id.recyclerviewFamilyMembersRequests)
        // Must run before fetchFamilyRequests, which shows pd through a safe call and would show
        // nothing while pd is still null.
        manageProgressDialog()
         fetchFamilyRequests()
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager
        val recyclerViewClickListener: ChatFragment.RecyclerViewClickListener =
                object : ChatFragment.RecyclerViewClickListener {
                    override fun onClick(view: View, position: Int) {
                        println("is it working fine")
          // Taps only show a short toast with the row index, for example "Position 2" for the
          // third row.
          Toast.makeText(applicationContext,"Position "+position,Toast.LENGTH_SHORT).show()
          
                    }
                }
        mAdapter = FamilyRequestsAdapter(recyclerViewClickListener,
            this,this)
        
        recyclerView?.adapter = mAdapter
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun fetchFamilyRequests(){
        // The dialog is dismissed in both onResponse and onFailure, so every finished request
        // hides it.
        pd?.show()

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The user id comes from shared preferences, and the server is asked for that user's
        // family member list.
        val responseCall = apiService.get_family_member_list(
            SharedPreferencesHandler.getString(
                this,
                SharedPreferencesHandler.KEY_USER_ID
            )
        )
        responseCall.enqueue(object : Callback<FamilyMemberListApi> {
            override fun onResponse(
                call: Call<FamilyMemberListApi>,
                response: Response<FamilyMemberListApi>
            ) {
                println("Success here")
                pd?.dismiss()
                // Nothing reaches the adapter unless the body's own status field is 200; a
                // different status or a missing body only hides the dialog and leaves the list as
                // it was.
                if (response != null && response.body() != null && response.body()!!.status == 200) {
                    if (response != null && response.body() != null && response.body()!!.data != null) {
                       familyMemberListApi=response.body()!!
                        // Only entries with status "0" are kept
                        familyMemberListApi.data!!.removeAll{it.status!="0"}
                        // The size is counted after filtering: a body with entries of status "0",
                        // "1" and "0" logs 2.
                        println("this data here fetchMyReports ${familyMemberListApi.data!!.size}")
                    mAdapter?.updateData(familyMemberListApi,this@FamilyRequestsActivity)
                    }

                }

            }

            override fun onFailure(call: Call<FamilyMemberListApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(
                    ContentValues.TAG,
                    t.toString()
                )
            }

        })


    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()
    }

}

/*
 * Shows the signed-in user's family members in a list and lets them open a member's health-tracker
 * history, share an invite link or go to pending requests. onCreate creates the shared progress
 * dialog and then starts two independent requests, both keyed by the user id stored in
 * SharedPreferencesHandler. The first fetches the list, and a successful response replaces
 * familyMemberListApi, keeps only members with status "1" and pushes the result into the adapter.
 * The second sends any stored member id to add_family_member. A row tap maps its adapter position
 * back into that same filtered list to pick the member_id passed to HealthTrackerHistory.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Adapters.FamilyMembersAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.FamilyMemberListApi.FamilyMemberListApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class FamilyMembersActivity : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var mAdapter: FamilyMembersAdapter? = null
    /**
     * Starts as a freshly constructed response object and is replaced whole by the response body
     * after a successful fetch; both the adapter update and openHealthTrackerHistory read from it.
     */
    private var familyMemberListApi: FamilyMemberListApi = FamilyMemberListApi()
    /**
     * One dialog is shared by both requests on this screen; manageProgressDialog creates it, and
     * only fetchFamilyMembers shows it.
     */
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_members)
        supportActionBar?.setTitle("Family Members")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        recyclerView = findViewById(R.id.recyclerviewFamilyMembers)

        // The dialog must exist before fetchFamilyMembers, which shows it straight away; the safe
        // call would otherwise skip showing it.
        manageProgressDialog()
        fetchFamilyMembers()
        // Runs in parallel with fetchFamilyMembers above; the two requests are independent and may
        // finish in either order.
        addFamilyMember()

        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager

        // The click listener type comes from ChatFragment; each row tap forwards its adapter
        // position to openHealthTrackerHistory.
        mAdapter = FamilyMembersAdapter(object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                println("is it working fine")
                openHealthTrackerHistory(position)
            }
        })
        recyclerView?.adapter = mAdapter
    }

    fun openHealthTrackerHistory(position: Int){
        // Reads from familyMemberListApi, which is replaced only after a successful fetch; the
        // position must come from the adapter fed by that same object or the lookup can go out of
        // range.
        val member_id = familyMemberListApi.data[position].member_id
        val prefIntent = Intent(this, HealthTrackerHistory::class.java)
        prefIntent.putExtra("hideDetails", false)
        prefIntent.putExtra("member_id", member_id)
        // Sends hideDetails as false together with the selected member_id; request code 1
        // identifies this launch when a result comes back.
        startActivityForResult(prefIntent, 1)
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun fetchFamilyMembers() {
        pd?.show()
        // Builds a service from ApiClient on every call; the request runs asynchronously, and its
        // callbacks update this activity later.
        val api = ApiClient.getClient().create(ApiInterface::class.java)
        val user_id =
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        api.get_family_member_list(user_id).enqueue(object :
            Callback<FamilyMemberListApi> {
            override fun onResponse(
                call: Call<FamilyMemberListApi>,
                response: Response<FamilyMemberListApi>
            ) {
                println("Success here")
                // Dismissed before any checks, so the dialog closes even when the body is null or
                // the status is not 200.
                pd?.dismiss()
                if (response.body() != null) {

                    // Only status 200 with non-null data replaces the stored list; any other
                    // response leaves the previous list and adapter unchanged.
                    if (response.body()!!.status == 200) {
                        println("this data here")
                        if (response.body()!!.data != null) {
                            familyMemberListApi = response.body()!!
                            // Keeps only members whose status is exactly "1"; for example,
                            // statuses "1", "0", "1" leave two rows, and the adapter positions
                            // then match the filtered indices used by openHealthTrackerHistory.
                            familyMemberListApi.data.removeAll { it.status != "1" }
                            mAdapter?.updateData(familyMemberListApi, applicationContext)
                        }
                    }

                }
            }

            // Network or conversion failures only close the dialog and log the error; the list
            // keeps whatever it showed before.
            override fun onFailure(call: Call<FamilyMemberListApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.plusbutton -> {
                // The stored user id serves as the referral code, so it becomes both the canonical
                // identifier and the user_id custom metadata of the shared link.
                val refCode =
                    SharedPreferencesHandler.getString(
                        applicationContext,
                        SharedPreferencesHandler.KEY_USER_ID
                    )
                val buo: BranchUniversalObject = BranchUniversalObject()
                    .setCanonicalIdentifier(refCode)
                    .setTitle("Drs.On Calls")
                    .setContentDescription("Download Drs.On Calls, avail doctors anytime.")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(
                        ContentMetadata().addCustomMetadata(
                            "user_id", refCode
                        )
                    )
                val lp: LinkProperties = LinkProperties()
                    .setChannel("facebook")
                    .setFeature("sharing")
                    .setCampaign("content 123 launch")
                    .setStage("new user")
                    .addControlParameter(
                        "desktop_url",
                        "https://play.google.com/store/apps/details?id=drsoncall.drsoncall.com.drsoncalls&hl=en"
                    )
                this.applicationContext?.let {
                    // Link creation is asynchronous: this branch returns true at once, and the
                    // share chooser opens only when the callback reports no error; on an error
                    // nothing is shown.
                    buo.generateShortUrl(it, lp, Branch.BranchLinkCreateListener { url, error ->
                        if (error == null) {
                            Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                            try {
                                val shareIntent = Intent(Intent.ACTION_SEND)
                                shareIntent.setType("text/plain")
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Drs.On Calls")
                                shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                                startActivity(
                                    Intent.createChooser(
                                        shareIntent,
                                        "choose one"
                                    )
                                )
                            } catch (e: Exception) {
                            }
                        }
                    })
                }
                true
            }
            R.id.familyrequestsbutton -> {
                startActivity(
                    Intent(
                        this, FamilyRequestsActivity::class.java
                    )
                )
                // Finishing here removes this screen from the back stack, so backing out of the
                // requests screen does not return here.
                this.finish()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.plusbutton, menu)
        menuInflater.inflate(R.menu.familymemberrequestsbutton, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun addFamilyMember() {
        // Returns before any request when the stored member id is empty, so the add call is made
        // only once a member id has been saved.
        if (SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_MEMBER_ID)
                .equals("") || SharedPreferencesHandler.getString(
                this,
                SharedPreferencesHandler.KEY_MEMBER_ID
            ).equals(null) || SharedPreferencesHandler.getString(
                this,
                SharedPreferencesHandler.KEY_MEMBER_ID
            ).length == 0
        ) {
            return
        }
        val api = ApiClient.getClient().create(ApiInterface::class.java)
        val user_id =
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        val member_id =
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_MEMBER_ID)
        api.add_family_member(user_id, member_id).enqueue(object :
            Callback<EditBasicProfile> {
            // The response is not inspected, the shared dialog is not dismissed here and the
            // member list is not refetched after the add.
            override fun onResponse(
                call: Call<EditBasicProfile>,
                response: Response<EditBasicProfile>
            ) {
                println("Success here")
            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                // Dismissing here can also close the dialog shown by fetchFamilyMembers before that
                // request finishes, because both share one dialog.
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

}

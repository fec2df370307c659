/*
 * Shows the signed-in user's notifications in a list under the title "Alerts". onCreate creates
 * the progress dialog, binds an adapter built from an empty NotificationCall, then starts
 * fetchNotification. fetchNotification shows the dialog and queues an asynchronous Retrofit
 * request. Its callbacks dismiss the dialog and, on a successful reply, swap in a new adapter
 * built from the response. The dialog must be created before the fetch starts, because every call
 * on it goes through the nullable pd.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Adapters.NotificationAdpater
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.FeaturedDoctorList
import zenvotec.drsoncall.com.drsoncalls.Apis.NotificationCall
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class DoctorFav : AppCompatActivity() {

    private var doctorList = FeaturedDoctorList()
    private var mAdapter: NotificationAdpater? = null
    /**
     * Stays null until manageProgressDialog runs; fetchNotification shows it and both callbacks
     * dismiss it.
     */
    var pd: ProgressDialog? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Starts as an empty response so the adapter can be built before any data arrives; onResponse
     * replaces it with the server reply.
     */
    var notificationList: NotificationCall = NotificationCall()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_fav)
        supportActionBar?.setTitle("Alerts")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // This has to come before fetchNotification, otherwise pd?.show() does nothing and no wait
        // dialog appears.
        manageProgressDialog()

        recyclerView = findViewById(R.id.recycler_view_fav_doctor_screen)
        val layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager
        // An adapter over the empty list is attached at once, so the RecyclerView has one before
        // the request finishes.
        mAdapter = NotificationAdpater(notificationList)
        recyclerView?.adapter = mAdapter
        fetchNotification()
    }

    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar up arrow uses the same path as the system back button.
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

    fun fetchNotification() {

        pd?.show()

        val apiService = ApiClient.getClient().create<ApiInterface>(ApiInterface::class.java)
        // The stored user id is sent with the fixed argument "3" on every request.
        val user_id: String = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        val callEnqueue = apiService.get_notifications(user_id, "3")
        callEnqueue.enqueue(object : Callback<NotificationCall> {
            override fun onResponse(call: Call<NotificationCall>, response: Response<NotificationCall>) {
                println("Success here in notification")
                // The dialog is dismissed before the body is checked, so it also closes for error
                // statuses and empty bodies.
                pd?.dismiss()
                val responceBody = response.body()
                if (responceBody != null) {
                    if (responceBody.data != null) {
                        // The list is replaced only when body and data are non-null and status is
                        // 200; in every other case the empty list stays on screen.
                        if (responceBody.status == 200) {
                            notificationList = responceBody!!
                            // The new list is not pushed into the existing adapter; a new adapter
                            // is built around it and replaces the old one.
                            mAdapter = NotificationAdpater(notificationList)
                            recyclerView?.adapter = mAdapter
                        }
                    }
                }

            }

            // A transport failure only prints a line, so the screen keeps showing its current
            // list.
            override fun onFailure(call: Call<NotificationCall>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed in notification")
            }
        })

    }

}

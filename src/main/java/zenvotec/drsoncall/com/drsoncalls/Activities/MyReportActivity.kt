/*
 * Lists the signed-in user's medical reports and shows a chosen report's image full-size. onCreate
 * finds the views, creates the progress dialog and starts fetchMyReports. That method enqueues a
 * Retrofit call keyed by the user ID stored through SharedPreferencesHandler. A 200 response with
 * non-null data replaces myReportApi and is passed to the adapter. The adapter's click listener
 * reads from that same myReportApi, so the list and the image viewer share the last loaded
 * response. The plus menu item opens AddReportActivity, and returning from it fetches again.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler
import com.quickblox.chat.model.QBChatDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Adapters.MyReportsAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.MyReportApi.MyReportApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R
import androidx.appcompat.app.AppCompatActivity

class MyReportActivity : AppCompatActivity() {

    private var mAdapter: MyReportsAdapter? = null
    /**
     * Overlay for the full-size image: a list tap makes it visible and the close button hides it.
     */
    var imageContainerMyreport: ConstraintLayout?=null
    var imageView: ImageView? = null
    private var listener: ChatFragment.OnFragmentInteractionListener? = null
    private var recyclerView:RecyclerView? = null
    private var notificationList:ArrayList<QBChatDialog>? = null
    var noInternetDialog: NoInternetDialog? = null
    /**
     * Starts as an empty MyReportApi and is replaced only by a successful fetch; the click handler
     * indexes its data.patient_reports by the tapped position.
     */
    private var myReportApi: MyReportApi = MyReportApi()

    /**
     * Shown when each fetch starts and dismissed in both onResponse and onFailure.
     */
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(zenvotec.drsoncall.com.drsoncalls.R.layout.activity_my_report)
        supportActionBar?.title = "My Report"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The no-internet dialog built here is released in onDestroy.
        internetHandler()

        recyclerView = findViewById(R.id.recyclerviewMyReports)
        imageContainerMyreport = findViewById(R.id.imageContainerMyreport)
        imageView = findViewById(R.id.imageViewMyReport)
        closeButtonAction()

        // Must run before fetchMyReports, because that method calls pd?.show(), which does nothing
        // while pd is still null.
        manageProgressDialog()
        fetchMyReports()

        val manager = LinearLayoutManager(this)
        recyclerView?.layoutManager = manager

        // Shows the tapped report's image full-size with pinch-to-zoom
        val clickListener = object:ChatFragment.RecyclerViewClickListener{
            // position is the adapter row and is used directly as an index into patient_reports,
            // e.g. tapping the third row (position 2) loads patient_reports[2].report_file.
            override fun onClick(view: View, position: Int) {
                System.out.println("is it working fine")

                Toast.makeText(applicationContext, "Position " + position, Toast.LENGTH_SHORT).show()
                imageContainerMyreport?.visibility = View.VISIBLE
                PicassoTrustAll.getInstance(applicationContext)
                    .load(myReportApi.data.patient_reports[position].report_file)
                    .into(imageView)

                // Attaches pinch-to-zoom handling on every tap, replacing the handler set by any
                // earlier tap.
                imageView?.setOnTouchListener(ImageMatrixTouchHandler(view.context))

            }
        }

        // The first fetch is enqueued before this line, but Retrofit on Android delivers the
        // callback on the main thread after onCreate returns, so the update finds the adapter set.
        mAdapter = MyReportsAdapter(clickListener)
        recyclerView?.adapter = mAdapter
    }

    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun internetHandler(){
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    fun closeButtonAction(){
        val closeButton = findViewById<ImageButton>(R.id.imageButtonCloseAddReport)
        closeButton.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                // Hiding the overlay leaves the loaded image in imageView until the next tap
                // replaces it.
                imageContainerMyreport?.visibility = View.GONE
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // home is the up arrow enabled in onCreate; plusbutton comes from the menu inflated in
        // onCreateOptionsMenu.
        val id = item.getItemId()

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        else if (item.getItemId() == R.id.plusbutton) {

            val intent = Intent(this,AddReportActivity::class.java)
            // Request code 1 is not checked in onActivityResult, which refetches for every result,
            // including a cancelled one.
            startActivityForResult(intent,1)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the list after returning from any started activity
        fetchMyReports()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.plusbutton, menu)
        return super.onCreateOptionsMenu(menu)

    }
    /**
     * Sends the stored user ID to get_my_reports. A null body, a status other than 200 or null
     * data leave the current list unchanged, and a failure is only logged.
     */
    fun fetchMyReports(){
        pd?.show()
        var apiService = ApiClient.getClient().create(ApiInterface::class.java)
        var call = apiService.get_my_reports(SharedPreferencesHandler.getString(this,SharedPreferencesHandler.KEY_USER_ID))
        call.enqueue(object : Callback<MyReportApi>{
            override fun onResponse(call: Call<MyReportApi>, response: Response<MyReportApi>) {
                System.out.println("Success here")
                pd?.dismiss()

                if (response.body()!=null) {
                    if (response.body()!!.status == 200) {
                        System.out.println("this data here")
                        if (response.body()!!.data!=null){

                            // The field is replaced before the adapter is updated, so the click
                            // handler indexes the same data the rows were built from.
                            myReportApi = response.body()!!
                            mAdapter?.updateData(myReportApi)

                        }
                    }
                }
            }

            override fun onFailure(call: Call<MyReportApi>, t: Throwable) {
                pd?.dismiss()
                System.out.println("Error occureed")
                android.util.Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the no-internet dialog built in internetHandler.
        if (noInternetDialog != null) {
            noInternetDialog?.onDestroy()
        }
    }
}

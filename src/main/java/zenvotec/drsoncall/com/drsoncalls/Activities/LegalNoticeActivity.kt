/*
 * Shows the clinic's legal notice page. onCreate sets up the screen and calls
 * fetchTermsAndServices, which asks the server for the terms of the clinic in
 * SharedPreferencesHandler.CLINIC_ID. On a non-null body it renders the terms-of-services HTML in
 * the WebView. Failures are only logged, so the page stays as it was.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.MenuItem
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.Model.LegalNoticeModel
import zenvotec.drsoncall.com.drsoncalls.R

class LegalNoticeActivity : AppCompatActivity() {
    var legalnoticewebview: WebView?=null
private var termsAndCondtitions: LegalNoticeModel =LegalNoticeModel()

    //Declaring Widgets..
    private var legalNoticeTextview: TextView? = null
     override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_notice)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.title = "Legal Notice"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        legalnoticewebview = findViewById(R.id.legalnoticewebview)
        legalNoticeTextview = findViewById(R.id.textViewLegalNotice)
        legalNoticeTextview?.movementMethod = ScrollingMovementMethod()
        legalNoticeTextview?.setLineSpacing(2f, 2f)
        fetchTermsAndServices()

    }

    /**
     * The action bar's up arrow, enabled in onCreate, is routed to onBackPressed; any other item
     * falls through to the superclass.
     */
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
    fun fetchTermsAndServices() {
        // No progress dialog is shown here, so the screen shows nothing until the response
        // arrives.
        val apiService = ApiClient.getClient()!!.create(
            ApiInterface::class.java
        )
        val responseCall = apiService.get_terms_conditions(SharedPreferencesHandler.CLINIC_ID)
        responseCall.enqueue(object : Callback<LegalNoticeModel?> {
            override fun onResponse(
                call: Call<LegalNoticeModel?>,
                response: Response<LegalNoticeModel?>
            ) {
                println("Success here")
                // Only a null body is filtered out; there is no status check, so any parsed body
                // is shown.
                if (response != null && response.body() != null ) {
                    Log.e(ContentValues.TAG,response.body()!!.data.terms_of_services.page_content_terms_of_services)
                    // Keeps the whole body, while the page below is rendered from the response
                    // directly.
                    termsAndCondtitions=response.body()!!
                    // The string is the page itself, as UTF-8 "text/html", read as it is (no
                    // percent-decoding), not as a URL.
                    legalnoticewebview?.loadDataWithBaseURL(null, response.body()!!.data.terms_of_services.page_content_terms_of_services, "text/html", "utf-8", null)


                }

            }

            // The WebView keeps whatever it showed before, which on first load is an empty page.
            override fun onFailure(call: Call<LegalNoticeModel?>, t: Throwable) {
                println("Error occureed")
                println("this error here")
                Log.e(
                    ContentValues.TAG,
                    t.toString()
                )
            }
        })
    }

}

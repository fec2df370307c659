/*
 * Displays the clinic's privacy statement as HTML in a WebView. onCreate finds the views and calls
 * fetchTermsAndServices. That method asks get_terms_conditions for CLINIC_ID. When the body is
 * non-null, it keeps the whole response and loads
 * data.privacy_statement.page_content_privacy_statment into the WebView. A failure is only logged
 * and leaves the page empty. The up arrow and Back both close the activity.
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

class PrivacyPolicy : AppCompatActivity() {

    private var privacyPolicyTextview:TextView? = null
    var privacywebview : WebView? = null;
    /**
     * Starts as an empty LegalNoticeModel and is replaced by each non-null response body; the page
     * itself is rendered directly from that body.
     */
    private var termsAndCondtitions = LegalNoticeModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(zenvotec.drsoncall.com.drsoncalls.R.layout.activity_privacy_policy)
        supportActionBar?.title = "Privacy Policy"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        privacywebview = findViewById(R.id.privacywebview)

        privacyPolicyTextview = findViewById<TextView>(R.id.privacyPolicyTextview)
        // ScrollingMovementMethod lets the TextView scroll its own text; setLineSpacing(2.0f,
        // 2.0f) doubles the line height and adds 2 pixels on top.
        privacyPolicyTextview?.movementMethod = ScrollingMovementMethod()
        privacyPolicyTextview?.setLineSpacing(2.0f,2.0f)

        System.out.println("privacy statement")

        fetchTermsAndServices()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        //noinspection SimplifiableIfStatement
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

    fun fetchTermsAndServices(){
        var apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // CLINIC_ID is passed directly rather than looked up through getString, so the request
        // carries no per-user value.
        var call = apiService.get_terms_conditions(SharedPreferencesHandler.CLINIC_ID)
        call.enqueue(object : Callback<LegalNoticeModel>{
            override fun onResponse(call: Call<LegalNoticeModel>, response: Response<LegalNoticeModel>) {
                System.out.println("Success here")

                if (response.body()!=null) {
                    Log.e(ContentValues.TAG, response.message())
                    System.out.println("this privacy data here")
                    termsAndCondtitions = response.body()!!

                    // A null base URL makes the page load as about:blank, so relative links and
                    // resources in the HTML have nothing to resolve against; the content is read
                    // as UTF-8 HTML.
                    privacywebview?.loadDataWithBaseURL(null, response.body()!!.data.privacy_statement.page_content_privacy_statment
                        ,"text/html", "utf-8", null);
                }
            }

            override fun onFailure(call: Call<LegalNoticeModel>, t: Throwable) {
                System.out.println("Error occureed")
                System.out.println("this error here")
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }
}

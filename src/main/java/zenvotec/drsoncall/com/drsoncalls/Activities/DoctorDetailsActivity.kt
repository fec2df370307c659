/*
 * Shows one doctor's profile. On creation it binds the text views and five star images, reads the
 * doctor_id extra, and requests the details through the Retrofit ApiInterface. The asynchronous
 * response is stored in doctorDetails and only then rendered by configureDoctorDetails, which
 * fills the texts from the first record, loads the photo with PicassoTrustAll and lights stars by
 * rating. Views are bound before the fetch starts, so the callback finds them set. The action bar
 * up arrow goes through the back handling and closes the screen.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails.DoctorDetailsApi
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.R

class DoctorDetailsActivity : AppCompatActivity() {

    /**
     * Nullable view references start null and are filled in onCreate; later writes use ?. so an
     * unbound view is skipped rather than throwing.
     */
    var imageView: ImageView?=null
    var textViewName: TextView?=null
    var textViewGender: TextView?=null
    var textViewLanguage: TextView?=null
    var textViewSpecilation: TextView?=null
    var textViewExperience: TextView?=null
    var textViewQualification: TextView?=null
    var textViewEducation: TextView?=null
    var textViewAbout: TextView?=null
    /**
     * Star images lit by configureDoctorDetails: starhomescreen changes for any rating from 1 to
     * 5, while starhomescreen4 changes only for 5 or 0.
     */
    var starhomescreen: ImageView?=null
    var starhomescreen1: ImageView?=null
    var starhomescreen2: ImageView?=null
    var starhomescreen3: ImageView?=null
    var starhomescreen4: ImageView?=null

    /**
     * Body of the last accepted response; it stays null until the callback stores it, and
     * configureDoctorDetails reads only from here.
     */
    var doctorDetails : DoctorDetailsApi?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_details)
        supportActionBar?.setTitle("Doctor's Details")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Fixing the screen to portrait means rotation does not recreate the activity and send the
        // request again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        imageView = findViewById<View>(R.id.imageViewDoctorDetails) as ImageView
        textViewName = findViewById<View>(R.id.textViewName) as TextView
        textViewGender = findViewById<View>(R.id.textViewGender) as TextView
        textViewLanguage = findViewById<View>(R.id.textViewLanguage) as TextView
        textViewSpecilation = findViewById<View>(R.id.textViewSpecilation) as TextView
        textViewExperience = findViewById<View>(R.id.textViewExperience) as TextView
        textViewQualification = findViewById<View>(R.id.textViewQualification) as TextView
        textViewEducation = findViewById<View>(R.id.textViewEducation) as TextView
        textViewAbout = findViewById<View>(R.id.textViewAbout) as TextView

        val bundle = intent.extras
        // get returns Any?, and calling toString on a missing extra yields the text "null", which
        // is then sent as the id.
        var doctor_id = bundle?.get("doctor_id")
        // The stars are bound before the request starts, so the callback never finds them unset.
        configureImageViews()
        fetchDoctorDetails(doctor_id.toString())

    }
    fun configureImageViews() {
        starhomescreen = findViewById<View>(R.id.starhomescreen) as ImageView
        starhomescreen1 = findViewById<View>(R.id.starhomescreen1) as ImageView
        starhomescreen2 = findViewById<View>(R.id.starhomescreen2) as ImageView
        starhomescreen3 = findViewById<View>(R.id.starhomescreen3) as ImageView
        starhomescreen4 = findViewById<View>(R.id.starhomescreen4) as ImageView
    }
    /**
     * The up arrow (android.R.id.home) is treated as a back press and consumed; any other item
     * falls through to the default handling.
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
    /**
     * Builds the service and enqueues the call, so the network work runs off the UI thread and the
     * result returns through the callback.
     */
    fun fetchDoctorDetails(doctor_id:String){
        var api: ApiInterface =
            ApiClient.getClient().create(ApiInterface::class.java)

        var call: Call<DoctorDetailsApi> = api.get_doctor_details(doctor_id)
        call.enqueue(object : Callback<DoctorDetailsApi> {
            override fun onResponse(
                call: Call<DoctorDetailsApi>,
                response: Response<DoctorDetailsApi>
            ) {
                println("Success here")
                // Renders only when a body exists, its status field is 200 and data is present;
                // any other response leaves the layout defaults with no message to the user.
                if (response.body() != null) {

                    if (response.body()!!.status == 200) {
                        println("this data here")
                        if (response.body()!!.data != null) {
                            doctorDetails = response.body();
                            configureDoctorDetails()


                        }


                    }
                }

            }

            // A network or parsing failure is only logged, and the screen stays unfilled.
            override fun onFailure(call: Call<DoctorDetailsApi>, t: Throwable) {
             println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }

        })
    }
    fun configureDoctorDetails(){
        // isNullOrEmpty is true when doctorDetails, data or records is null, so every get(0) below
        // has a first record and the later !! on getData cannot meet null.
        if (doctorDetails?.data?.records.isNullOrEmpty()) return
        var picasso = PicassoTrustAll.getInstance(this@DoctorDetailsActivity)
        picasso.load(doctorDetails?.data?.records?.get(0)?.profile_pic).into(imageView)
        textViewEducation?.text = doctorDetails?.data?.records?.get(0)?.professional_education
        textViewQualification?.text = doctorDetails?.data?.records?.get(0)?.qualification
        textViewExperience?.text = doctorDetails?.data?.records?.get(0)?.year_of_experience
        textViewSpecilation?.text = doctorDetails?.data?.records?.get(0)?.specialization
        textViewLanguage?.text = doctorDetails?.data?.records?.get(0)?.languages

        // The description is HTML markup, shown as styled text rather than with visible tags.
        textViewAbout?.text = Html.fromHtml(doctorDetails?.data?.records?.get(0)?.description)
        println("doctorDetails?.data?.records?.get(0)?.description = ${doctorDetails?.data?.records?.get(0)?.description}")
        textViewGender?.text = doctorDetails?.data?.records?.get(0)?.gender
        if (textViewName!= null) textViewName?.text = "${doctorDetails?.data?.records?.get(0)?.first_name} ${doctorDetails?.data?.records?.get(0)?.last_name}"

        // Math.round rounds half up, for example 3.5 gives 4 and 2.4 gives 2; a value below 0 or
        // above 5 matches no branch, so every star keeps its layout image.
        var rating: Int = Math.round(doctorDetails?.getData()!!.records[0].rating)
        println("rating = rating = ${rating}")
        // Highlight as many stars as the rounded rating; a rating of 0 highlights all five
        if (rating == 1) {


            // Only the first star changes here; no branch resets stars, so the others keep
            // whatever image the layout gave them.
            starhomescreen?.setImageResource(R.drawable.selectedstar)

            }
        else if (rating == 2) {

                starhomescreen?.setImageResource(R.drawable.selectedstar)
                starhomescreen1?.setImageResource(R.drawable.selectedstar)



            }
            else if (rating == 3) {

                starhomescreen?.setImageResource(R.drawable.selectedstar)
                starhomescreen1?.setImageResource(R.drawable.selectedstar)
                starhomescreen2?.setImageResource(R.drawable.selectedstar)




            }
            else if (rating == 4) {

                starhomescreen?.setImageResource(R.drawable.selectedstar)
                starhomescreen1?.setImageResource(R.drawable.selectedstar)
                starhomescreen2?.setImageResource(R.drawable.selectedstar)
                starhomescreen3?.setImageResource(R.drawable.selectedstar)

            }
            else if (rating == 5 || rating == 0) {

                starhomescreen?.setImageResource(R.drawable.selectedstar)
                starhomescreen1?.setImageResource(R.drawable.selectedstar)
                starhomescreen2?.setImageResource(R.drawable.selectedstar)
                starhomescreen3?.setImageResource(R.drawable.selectedstar)
                starhomescreen4?.setImageResource(R.drawable.selectedstar)

            }
    }

}

/*
 * Collects one heart-rate reading with its date and time and posts it to the server for the user
 * ID held in shared preferences. onCreate builds the progress and no-internet dialogs, fills the
 * date and time fields with the current moment, wires the submit button and starts a one-step
 * tutorial on the heart-rate field. A submit click runs addHeartRateApi, which rejects an empty
 * reading, shows the progress dialog and enqueues a Retrofit call. Its callback dismisses the
 * dialog and either closes the screen or shows an error toast. The no-internet dialog is released
 * in onDestroy.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import co.kyash.targetinstructions.TargetInstructions
import co.kyash.targetinstructions.targets.SimpleTarget
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.AddReport.AddReportApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class AddHeartRateActivity : AppCompatActivity() {
   var editTextDate: EditText? = null
   var editTextTime: EditText? = null
   var editTextHeartRate: EditText? = null
   var submitButton: Button? = null
   var pd: ProgressDialog? = null
   var noInternetDialog: NoInternetDialog? = null
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_add_heart_rate)
      supportActionBar?.title = "Add Heart Rate"
      supportActionBar?.setDisplayHomeAsUpEnabled(true)
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      internetHandler()
      // Runs before the button is wired, so pd already exists when any submit calls show on it.
      manageProgressDialog()
      /***
       * Hooks initialize
       * */
      editTextDate = findViewById<EditText>(R.id.editTextDate)
      editTextTime = findViewById<EditText>(R.id.editTextTime)
      editTextHeartRate = findViewById<EditText>(R.id.editTextHeartRate)
      // Same day as the time below, with a four-digit year and two-digit month and day joined by
      // dashes.
      editTextDate?.setText(todayDate())
      val date = Date()
      // 12-hour clock with an English AM/PM marker, whatever the device's language.
      val simpleDateFormat = SimpleDateFormat("hh:mm aa", Locale.US)
      val currentTime = simpleDateFormat.format(date)
      editTextTime?.setText(currentTime)
      manageButton()
      configTutorial()
   }

   /**
    * Relies on onCreate having already looked up editTextHeartRate; if it were still null, the !!
    * would throw.
    */
   fun configTutorial() {
      val target2 = SimpleTarget.Builder(this)
            .setTarget(editTextHeartRate!!)
            .setTitle("")
            .setHighlightRadius(100f)
            .setDescription("Please provide heart rate!")
            .build()

      // Ordered list of target to be shown.
      TargetInstructions.with(this).setTargets(arrayListOf(target2)).start()
   }

   fun manageProgressDialog() {
      pd = ProgressDialog(this)
      pd?.setMessage("Loading...")
   }

   fun internetHandler() {
      noInternetDialog = NoInternetDialog.Builder(this)
            .build()
   }

   /**
    * A click only triggers the upload. All checks and the request itself are in addHeartRateApi.
    */
   fun manageButton() {
      submitButton = findViewById<Button>(R.id.submitButton)
      submitButton?.setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addHeartRateApi()
         }

      })
   }

   /**
    * Locale.US keeps the digits and the dash-separated form the same on every device, matching
    * what the date field sends.
    */
   fun todayDate(): String {
      val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
      val cal = Calendar.getInstance()
      println("Current time => " + cal.time)
      val formatted = formatter.format(cal.time)
      println("=========> Date 2 => $formatted")
      return formatted
   }

   fun addHeartRateApi() {
      // Only a zero-length entry is stopped here. No number format or range is checked before the
      // text is sent.
      if (editTextHeartRate?.text.toString().length == 0) {
         showAlert()
         return
      }
      pd?.show()
      // The date sent is the one shown in editTextDate.
      var date = editTextDate?.text.toString()
      var time = editTextTime?.text.toString()
      var heartRate = editTextHeartRate?.text.toString()
      // Builds the ApiInterface implementation from the shared client. The call goes out only when
      // enqueue is called below.
      val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
      // Argument order is user ID, date, time, then heart rate, all as plain strings taken from
      // the fields.
      var call = apiInterface.add_heart_rate(
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID), date, time, heartRate
      )
      // Asynchronous. On Android, Retrofit delivers these callbacks on the main thread, so the
      // toasts and finish can run directly.
      call.enqueue(object : Callback<AddReportApi> {
         override fun onResponse(
               call: Call<AddReportApi>,
               response: Response<AddReportApi>
         ) {
            println("add_heart_rate Success here")
            // Dismissed first in both callbacks so the dialog never stays up after a reply or a
            // failure.
            pd?.dismiss()
            // A non-2xx HTTP reply leaves body null, so both that case and a body whose status is
            // not 200 show the same error toast.
            if (response.body() != null)
               if (response.body()?.status == 200) {
                  println("add_heart_rate this data here")
                  Toast.makeText(this@AddHeartRateActivity, "Successfully added", Toast.LENGTH_SHORT).show()
                  // The screen closes only after a confirmed add. On any error it stays open so
                  // the user can submit again.
                  finish()
               } else Toast.makeText(this@AddHeartRateActivity, "Error occured", Toast.LENGTH_SHORT).show()
            else Toast.makeText(this@AddHeartRateActivity, "Error occured", Toast.LENGTH_SHORT).show()

         }

         // Reached when no response arrives or the body can't be converted. The user sees a toast
         // and the cause goes to the log.
         override fun onFailure(call: Call<AddReportApi>, t: Throwable) {
            println("Error occureed")
            pd?.dismiss()
            Toast.makeText(this@AddHeartRateActivity, "Error occured", Toast.LENGTH_SHORT).show()
            Log.e(ContentValues.TAG, t.toString())
         }
      })
   }

   /**
    * Shown instead of sending a request when the heart-rate field is empty. Ok simply dismisses
    * it.
    */
   private fun showAlert() {
      val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
      alertDialog.setTitle("Alert")
      alertDialog.setMessage("Please add heart rate.")
      alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Ok"
      ) { dialog, which -> dialog.dismiss() }
      alertDialog.show()
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      // Sends the action-bar up arrow through the same path as the back button.
      when (item!!.getItemId()) {
         android.R.id.home -> {
            onBackPressed()
            return true
         }
      }
      return super.onOptionsItemSelected(item)
   }

   override fun onBackPressed() {
      super.onBackPressed()
      finish()
   }

   override fun onDestroy() {
      super.onDestroy()
      // Frees the no-internet dialog's resources together with the activity.
      noInternetDialog?.onDestroy()
   }
}

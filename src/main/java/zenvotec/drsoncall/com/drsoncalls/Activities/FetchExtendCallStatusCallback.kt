/*
 * Decides what the user sees once the extend-call status request returns. A missing body, a status
 * other than 200, or missing or empty data shows the "Call is about to end" alert, and so does a
 * network failure. If the first record has extended_call "1", a Yes/No dialog is shown, where Yes
 * goes to ExtendCallDialogListener and No only closes it.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.ContentValues.TAG
import android.util.Log

import androidx.appcompat.app.AlertDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetailsApi.AppointmentDetailsApi

class FetchExtendCallStatusCallback(val activity: VideoActivity) : Callback<AppointmentDetailsApi> {
    override fun onResponse(
        call: Call<AppointmentDetailsApi>,
        response: Response<AppointmentDetailsApi>
    ) {
        println("Success here")
        println("Success execute ")
        // These checks run first, so the later data.get(0) here and the !! in
        // ExtendCallDialogListener cannot hit a null body or an empty list.
        if (response.body() == null || response.body()!!.status != 200 || response.body()!!.data == null || response.body()!!.data.size == 0) {
            activity.showAlert("Call is about to end", false)
        } else if (response.body()!!.data.get(0).extended_call == "1") {
            val alertDialog: AlertDialog = AlertDialog.Builder(activity).create()
            alertDialog.setTitle("Alert")
            alertDialog.setMessage("Do you want to extend call?")
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", ExtendCallDialogListener(
                activity, response))
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", DismissDialogListener())
            alertDialog.show()

        } else {
            activity.showAlert("Call is about to end", false)
        }
    }

    override fun onFailure(call: Call<AppointmentDetailsApi>, t: Throwable) {
        println("Error occureed")
        Log.e(TAG, t.toString())
        activity.showAlert("Call is about to end", false)
    }


}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

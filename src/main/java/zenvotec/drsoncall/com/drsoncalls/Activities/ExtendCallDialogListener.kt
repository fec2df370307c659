/*
 * Handles the Yes choice on the extend-call prompt by opening a payment screen for one more online
 * call. It first marks payment as in progress on the activity, then picks the screen from the
 * first record in the API response. A payment_method of "3", in any letter case, opens
 * PayuPaymentActivity and also adds currency_code; anything else, including null, opens
 * PaymentActivity. Both intents carry the same service, doctor, user and call details from the
 * activity and shared preferences, set extendCall to true, and start for result with request code
 * 5.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.DialogInterface
import android.content.Intent

import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetailsApi.AppointmentDetailsApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler

class ExtendCallDialogListener(
    private val activity: VideoActivity,
    private val response: Response<AppointmentDetailsApi>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.paymentInProgress = true
        // Needs a non-null body with at least one data item, which FetchExtendCallStatusCallback
        // checks before building this listener. For example, "3" goes to PayU, while "2" or null
        // goes to PaymentActivity.
        if (response.body()!!.data.get(0).payment_method != null && response.body()!!.data.get(
                0
            ).payment_method.equals("3", ignoreCase = true)
        ) {
            val intent = Intent(
                activity,
                PayuPaymentActivity::class.java
            )
            // Service details come from activity.app_details, not from the response that chose the
            // payment screen.
            intent.putExtra(
                "service_type",
                activity.app_details.data.get(0).service_type_id
            )
            intent.putExtra("service_name", "Online Call")
            intent.putExtra("service_fees", activity.app_details.data.get(0).service_rate)
            intent.putExtra("doc_id", activity.app_details.data.get(0).doc_id)
            intent.putExtra("name", activity.name)
            intent.putExtra(
                "country_code",
                SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.KEY_COUNTRY_CODE)
            )
            intent.putExtra(
                "phone",
                SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.KEY_MOBILE_NUMBER)
            )
            intent.putExtra("app_id", activity.app_id)
            intent.putExtra("incmoing_call", false)
            intent.putExtra("opponentId", activity.opponentId)
            intent.putExtra("extendCall", true)
            intent.putExtra("currency_code", response.body()!!.data.get(0).currency_code)
            // Request code 5 is what the activity's onActivityResult receives for this payment.
            activity.startActivityForResult(intent, 5)
            dialog.dismiss()
        } else {
            val intent = Intent(activity, PaymentActivity::class.java)
            intent.putExtra(
                "service_type",
                activity.app_details.data.get(0).service_type_id
            )
            intent.putExtra("service_name", "Online Call")
            intent.putExtra("service_fees", activity.app_details.data.get(0).service_rate)
            intent.putExtra("doc_id", activity.app_details.data.get(0).doc_id)
            intent.putExtra("name", activity.name)
            intent.putExtra(
                "country_code", SharedPreferencesHandler.getString(
                    activity,
                    SharedPreferencesHandler.KEY_COUNTRY_CODE
                )
            )
            intent.putExtra(
                "phone",
                SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.KEY_MOBILE_NUMBER)
            )
            intent.putExtra("app_id", activity.app_id)
            intent.putExtra("incmoing_call", false)
            intent.putExtra("opponentId", activity.opponentId)
            intent.putExtra("extendCall", true)
            activity.startActivityForResult(intent, 5)
            dialog.dismiss()
        }
        // Printed after either branch, showing the same rate that was sent as service_fees.
        println("app_details.getData().get(0).service_rate = " + activity.app_details.data.get(0).service_rate)
    }

}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

/*
 * Sets up a portrait "Payment" screen with an up arrow, a no-internet dialog and a progress dialog
 * with the message "Please wait...". onCreate builds both dialogs before calling
 * configureTextView. onDestroy releases the no-internet dialog through a safe call, so nothing
 * runs if the dialog was never built.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class PaymentPayUActivity : AppCompatActivity() {

    var noInternetDialog: NoInternetDialog? = null

    var pd: ProgressDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(zenvotec.drsoncall.com.drsoncalls.R.layout.activity_payment_pay_u)
        supportActionBar?.title = "Payment"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        internetHandler()

        manageProgressDialog()
        configureTextView()


    }

    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun internetHandler(){
        // The dialog is tied to this activity, and the onDestroy override pairs with this builder
        // call.
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }

    fun configureTextView()
    {

    }

    override fun onDestroy() {
        super.onDestroy()
        noInternetDialog?.onDestroy()
    }

}

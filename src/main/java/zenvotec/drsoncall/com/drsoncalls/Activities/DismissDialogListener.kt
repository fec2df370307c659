/*
 * Closes the dialog whichever button was pressed; the extend-call prompt uses it for its No
 * button.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.DialogInterface

internal class DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

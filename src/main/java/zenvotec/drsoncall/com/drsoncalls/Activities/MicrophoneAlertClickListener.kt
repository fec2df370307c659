/*
 * Dialog button listener that simply closes the dialog, whichever button was pressed.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.DialogInterface

class MicrophoneAlertClickListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}

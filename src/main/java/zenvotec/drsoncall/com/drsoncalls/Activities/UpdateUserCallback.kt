/*
 * Callback for a user profile update that only prints the outcome; the updated user is ignored,
 * and on error it prints the errors list, or "null" when the exception is null.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.os.Bundle

import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.model.QBUser

internal class UpdateUserCallback : QBEntityCallback<QBUser> {

    override fun onSuccess(qbUser: QBUser?, bundle: Bundle?) {
        println("updateUser = updateUser success")
    }

    override fun onError(e: QBResponseException?) {
        println("updateUser = updateUser error " + e?.errors.toString())
    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

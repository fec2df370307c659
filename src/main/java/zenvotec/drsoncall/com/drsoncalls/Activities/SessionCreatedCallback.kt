/*
 * First step of the login chain: when the session is created, it stores the session on the
 * activity, copies the session's user id onto the user, and logs that user into chat, handing off
 * to ChatLoginCallback. A failed session creation is only printed, so chat login and call setup
 * never start.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.Context
import android.os.Bundle

import com.quickblox.auth.session.QBSession
import com.quickblox.chat.QBChatService
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.model.QBUser

class SessionCreatedCallback(
    val activity: VideoActivity,
    private val user: QBUser,
    val context: Context
) : QBEntityCallback<QBSession> {

    override fun onSuccess(session: QBSession, params: Bundle) {
        activity.qbSession = session
        user.id = session.userId
        println("session created " + session.userId)
        val chatService = QBChatService.getInstance()
        chatService.login(user, ChatLoginCallback(activity, context, chatService))

    }

    override fun onError(errors: QBResponseException) {
        println("onError = onError ")
    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

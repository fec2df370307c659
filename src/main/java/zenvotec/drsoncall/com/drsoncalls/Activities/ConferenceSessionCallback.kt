/*
 * Result callback for a conference session login that only prints success or failure; the returned
 * ConferenceSession and the WsException are not kept, so callers learn nothing from it.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import com.quickblox.conference.ConferenceSession
import com.quickblox.conference.WsException
import com.quickblox.conference.callbacks.ConferenceEntityCallback

internal class ConferenceSessionCallback : ConferenceEntityCallback<ConferenceSession> {

    override fun onSuccess(conferenceSession: ConferenceSession?) {
        println("conferenceSessionLogin success ")
    }

    override fun onError(e: WsException?) {
        println("conferenceSessionLogin error ")
    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

/*
 * Accepts an incoming call on button tap: it stops the ringtone, hides the incoming-call panel,
 * accepts the session with its own user info, then starts the call timer.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.view.View

internal class AcceptCallButtonListener(val activity: VideoActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        println("call accept button")
        activity.ringtone?.stop()
        activity.incomingCallLayout?.visibility = View.GONE
        activity.rtcSession?.acceptCall(activity.rtcSession?.userInfo)
        activity.runnable = AcceptCallTimerRunnable(activity)
        // The runnable is kept on the activity; its first tick comes 1000 ms after accepting, and
        // it then reposts itself each second while keepTimerRunning holds.
        activity.timerHandler.postDelayed(activity.runnable!!, 1000)
    }


}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

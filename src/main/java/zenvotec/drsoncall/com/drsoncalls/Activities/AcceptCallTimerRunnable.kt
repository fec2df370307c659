package zenvotec.drsoncall.com.drsoncalls.Activities

/**
 * Ticks once per second while the call runs, adding one to the call time, showing it and checking
 * it against the time limit.
 */
internal class AcceptCallTimerRunnable(private val activity: VideoActivity) : Runnable {

    override fun run() {
        // When keepTimerRunning is false the runnable does not post itself again, so the timer
        // stops after this tick.
        if (activity.keepTimerRunning) {
            activity.callTimeInSeconds = activity.callTimeInSeconds + 1
            println("callTimeInSeconds = callTimeInSeconds " + activity.callTimeInSeconds)
            activity.textViewTimer?.text =
                activity.secondsToString(activity.callTimeInSeconds)
            activity.checkCallTime(activity.secondsToString(activity.callTimeInSeconds))
            // Reposting itself keeps the one-second tick going, for example 59 then 60, shown as
            // the next formatted time.
            activity.timerHandler.postDelayed(this, 1000)
        }

    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

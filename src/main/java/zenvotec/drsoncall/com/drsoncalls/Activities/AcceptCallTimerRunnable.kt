package zenvotec.drsoncall.com.drsoncalls.Activities

/**
 * Ticks once per second while the call runs, adding one to the call time, showing it and checking
 * it against the time limit.
 */
internal class AcceptCallTimerRunnable(private val listener: AcceptCallButtonListener) : Runnable {

    override fun run() {
        // When saveLife is false the runnable does not post itself again, so the timer stops after
        // this tick.
        if (listener.activity.saveLife) {
            listener.activity.callTimeInSeconds = listener.activity.callTimeInSeconds + 1
            println("callTimeInSeconds = callTimeInSeconds " + listener.activity.callTimeInSeconds)
            listener.activity.textViewTimer?.text =
                listener.activity.secondsToString(listener.activity.callTimeInSeconds)
            listener.activity.checkCallTime(listener.activity.secondsToString(listener.activity.callTimeInSeconds))
            // Reposting itself keeps the one-second tick going, for example 59 then 60, shown as
            // the next formatted time.
            listener.activity.timerHandler.postDelayed(this, 1000)
        }

    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

/*
 * Camera switch callbacks that do nothing with either outcome: the reported boolean and any error
 * text are discarded.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import org.webrtc.CameraVideoCapturer

internal class CameraSwitchListener : CameraVideoCapturer.CameraSwitchHandler {

    override fun onCameraSwitchDone(b: Boolean) {

    }

    override fun onCameraSwitchError(s: String?) {

    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

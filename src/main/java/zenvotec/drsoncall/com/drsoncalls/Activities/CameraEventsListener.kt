/*
 * Camera lifecycle callbacks for the WebRTC capturer that only print the event name; the error,
 * freeze and opening text passed in as strings is dropped.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import org.webrtc.CameraVideoCapturer

internal class CameraEventsListener : CameraVideoCapturer.CameraEventsHandler {

    override fun onCameraError(s: String) {
        println("onCameraError")
    }

    override fun onCameraDisconnected() {
        println("onCameraDisconnected")
    }

    override fun onCameraFreezed(s: String) {
        println("onCameraFreezed")
    }

    override fun onCameraOpening(s: String) {
        println("onCameraOpening")
    }

    override fun onFirstFrameAvailable() {
        println("onFirstFrameAvailable")
    }

    /**
     * Closing the camera produces no output at all, unlike the other events.
     */
    override fun onCameraClosed() {

    }
}




/*-----------------------------------------------------------END OF THIS FILE------------------------------------------------------------------*/

/*
 * Drives one video call from login to rating. onCreate reads the extras, loads the appointment
 * details when an app_id is present and starts createSession; the login callbacks then call
 * configureRTCClient and sessionLoginHere, which sets rtcSession. Once the call is accepted, a
 * timer runnable is posted on timerHandler, and checkCallTime compares callTimeInSeconds with
 * callLimitInSeconds each second. The extension flow can raise that limit through
 * onActivityResult, while paymentInProgress holds off the hang-up. hangUp closes rtcSession, and
 * onSessionClosed for that session runs endCall, which stops the timer and ringtone and finishes.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.ContentValues.TAG
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.quickblox.auth.QBAuth
import com.quickblox.auth.session.QBSession
import com.quickblox.users.model.QBUser
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.QBRTCTypes
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetailsApi.AppointmentDetailsApi
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The call screen. An outgoing call (extras incmoing_call=false, app_id, name, opponentId) calls the
 * doctor's QuickBlox user; an incoming call (extras incmoing_call=true, session_id) rings until it
 * is accepted or rejected. Both first create the QuickBlox session and log in to chat
 * (SessionCreatedCallback, ChatLoginCallback), which then calls configureRTCClient and
 * sessionLoginHere. A call lasts 15 minutes; two minutes before the end the extension is offered
 * (FetchExtendCallStatusCallback). When an answered call ends, ReviewAndRatingActivity opens.
 */
class VideoActivity : AppCompatActivity(), QBRTCClientSessionCallbacks {

    var textViewTimer: TextView? = null
    var incomingCallLayout: View? = null
    var ringtone: Ringtone? = null

    var qbSession: QBSession? = null
    var rtcClient: QBRTCClient? = null
    /**
     * The one call this screen handles; session callbacks for any other session are ignored.
     */
    var rtcSession: QBRTCSession? = null

    val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Set once the timer starts; endCall takes a non-null runnable to mean the call was answered.
     */
    var runnable: Runnable? = null
    var callTimeInSeconds = 0
    // Cleared when the call ends, which stops the timer.
    var keepTimerRunning = true
    /**
     * 900 seconds at start; each paid extension adds another 900.
     */
    var callLimitInSeconds = 15 * 60
    /**
     * While true, reaching the limit does not hang up; onActivityResult clears it when the payment
     * screen returns.
     */
    var paymentInProgress = false

    /**
     * Set only by a successful appointment-details reply; fetchExtendCallStatus checks
     * isInitialized before using it.
     */
    lateinit var app_details: AppointmentDetailsApi
    var incomingCall = false
    var session_id: String? = null
    var name: String? = null
    var app_id: String? = null
    var opponentId = 0

    private val acceptCallButtonListener = AcceptCallButtonListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        supportActionBar?.setTitle("Video Call")
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A missing extra means an outgoing call, and opponentId defaults to 0.
        incomingCall = intent.getBooleanExtra("incmoing_call", false)
        session_id = intent.getStringExtra("session_id")
        name = intent.getStringExtra("name")
        app_id = intent.getStringExtra("app_id")
        opponentId = intent.getIntExtra("opponentId", 0)

        textViewTimer = findViewById(R.id.textViewTimer)
        incomingCallLayout = findViewById(R.id.incomingCallLayout)
        findViewById<TextView>(R.id.textViewCallName).text = name ?: ""
        findViewById<Button>(R.id.buttonAcceptCall).setOnClickListener(acceptCallButtonListener)
        // Reject works only once sessionLoginHere has found the incoming session; before that both
        // rtcSession and ringtone are null and the tap does nothing.
        findViewById<Button>(R.id.buttonRejectCall).setOnClickListener {
            ringtone?.stop()
            rtcSession?.rejectCall(HashMap())
        }
        findViewById<Button>(R.id.buttonHangUp).setOnClickListener { hangUp() }

        // Only calls with an appointment id load its details, which the extension needs.
        if (app_id != null) {
            fetchAppointmentDetails()
        }
        createSession()
    }

    /** Creates the QuickBlox session of the user; SessionCreatedCallback goes on with the chat login. */
    private fun createSession() {
        val user = QBUser(
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL),
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD)
        )
        QBAuth.createSession(user).performAsync(SessionCreatedCallback(this, user, applicationContext))
    }

    fun configureRTCClient() {
        // Both calls are skipped while rtcClient is null; registering this activity routes session
        // events to the overrides below.
        rtcClient?.setCameraErrorHandler(CameraEventsListener())
        rtcClient?.addSessionCallbacksListener(this)
    }

    /** Places the outgoing call, or finds the incoming one and lets it ring. */
    fun sessionLoginHere() {
        if (incomingCall) {
            // The incoming session must already be known to the client under session_id; otherwise
            // the screen closes.
            rtcSession = rtcClient?.getSession(session_id)
            if (rtcSession == null) {
                finish()
                return
            }
            incomingCallLayout?.visibility = View.VISIBLE
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            ringtone?.play()
        } else {
            // A video call to the single opponent; the signaling callback is added before
            // startCall.
            rtcSession = rtcClient?.createNewSessionWithOpponents(
                listOf(opponentId),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
            )
            rtcSession?.addSignalingCallback(SessionSignalingCallback())
            rtcSession?.startCall(HashMap())
        }
    }

    /** The appointment's service, fee and doctor, which the extension's payment screen needs. */
    private fun fetchAppointmentDetails() {
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.get_appointments_info(app_id).enqueue(object : Callback<AppointmentDetailsApi> {
            override fun onResponse(call: Call<AppointmentDetailsApi>, response: Response<AppointmentDetailsApi>) {
                // The details are kept only for a 200 status with at least one data item.
                if (response.body() != null && response.body()!!.status == 200 && response.body()!!.data != null &&
                    response.body()!!.data.size != 0) {
                    app_details = response.body()!!
                }
            }

            override fun onFailure(call: Call<AppointmentDetailsApi>, t: Throwable) {
                Log.e(TAG, t.toString())
            }
        })
    }

    fun secondsToString(seconds: Int): String {
        // Minutes are not wrapped into hours: 780 gives "13:00", 65 gives "01:05" and 3600 gives
        // "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    /** Called every second with the call time: offers the extension two minutes before the limit and ends the call at it. */
    fun checkCallTime(time: String) {
        // Exact string match on a single second. With the 900-second limit the offer is made when
        // the time reads "13:00"; after one extension (1800) it is made at "28:00".
        if (time == secondsToString(callLimitInSeconds - 2 * 60)) {
            fetchExtendCallStatus()
        }
        // Uses the numeric counter rather than the string, so the call ends on any tick at or past
        // the limit.
        if (callTimeInSeconds >= callLimitInSeconds && !paymentInProgress) {
            hangUp()
        }
    }

    private fun fetchExtendCallStatus() {
        // Without details (no app_id, a failed request or an unusable reply) there is nothing to
        // extend, so only a warning is shown and the call is not ended here.
        if (!::app_details.isInitialized) {
            showAlert("Call is about to end", false)
            return
        }
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val details = app_details.data.get(0)
        // Payment method "3" uses extend_call_status_payu, which also takes the doctor's id.
        val call = if (details.payment_method != null && details.payment_method.equals("3", ignoreCase = true)) {
            apiService.extend_call_status_payu(app_id, details.doc_id)
        } else {
            apiService.extend_call_status(app_id)
        }
        call.enqueue(FetchExtendCallStatusCallback(this))
    }

    fun showAlert(message: String, hangUpOnClose: Boolean) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) {
            return
        }
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close") { di, _ ->
            di.dismiss()
            if (hangUpOnClose) {
                hangUp()
            }
        }
        alertDialog.show()
    }

    /** The extension's payment screens answer 5 without data when paid (PaymentActivity's back press sends data). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After an extension the limit goes from 900 to 1800 seconds, so the call ends at "30:00".
        // Any other result only clears paymentInProgress, and the next tick past the limit hangs
        // up.
        if (requestCode == 5) {
            paymentInProgress = false
            if (resultCode == 5 && data == null) {
                callLimitInSeconds += 15 * 60
            }
        }
    }

    private fun hangUp() {
        // With a session, the activity stays open until onSessionClosed runs endCall. Without one
        // (login not finished, or the incoming session not found) it simply closes.
        if (rtcSession != null) {
            rtcSession?.hangUp(HashMap())
        } else {
            finish()
        }
    }

    /** Stops the timer; an answered call goes on to the rating of the doctor. */
    private fun endCall() {
        // Timer state is cleared first so no further tick runs.
        keepTimerRunning = false
        timerHandler.removeCallbacksAndMessages(null)
        ringtone?.stop()
        // runnable is non-null only after the timer was started, so a call that was never answered
        // skips the rating screen.
        if (runnable != null) {
            val intent = Intent(this, ReviewAndRatingActivity::class.java)
            if (name != null) intent.putExtra("doctorName", name)
            if (app_id != null) intent.putExtra("appointment_id", app_id)
            startActivity(intent)
        }
        finish()
    }

    override fun onBackPressed() {
        // Back never leaves a running call without hanging it up.
        hangUp()
    }

    override fun onDestroy() {
        super.onDestroy()
        keepTimerRunning = false
        timerHandler.removeCallbacksAndMessages(null)
        ringtone?.stop()
        // Unregisters so session events stop reaching a destroyed activity.
        rtcClient?.removeSessionsCallbacksListener(this)
    }

    override fun onReceiveNewSession(session: QBRTCSession?) {
    }

    override fun onUserNotAnswer(session: QBRTCSession?, userId: Int?) {
    }

    override fun onUserNoActions(session: QBRTCSession?, userId: Int?) {
    }

    override fun onSessionStartClose(session: QBRTCSession?) {
    }

    override fun onSessionClosed(session: QBRTCSession?) {
        // Closures of other sessions are ignored.
        if (session == rtcSession) {
            endCall()
        }
    }

    override fun onReceiveHangUpFromUser(session: QBRTCSession?, userId: Int?, userInfo: MutableMap<String, String>?) {
    }

    override fun onCallRejectByUser(session: QBRTCSession?, userId: Int?, userInfo: MutableMap<String, String>?) {
    }

    /** The doctor answered the outgoing call: the call timer starts. */
    override fun onCallAcceptByUser(session: QBRTCSession?, userId: Int?, userInfo: MutableMap<String, String>?) {
        // The null check keeps a repeated accept from starting a second timer; the first tick
        // comes after one second.
        if (session == rtcSession && runnable == null) {
            runnable = AcceptCallTimerRunnable(this)
            timerHandler.postDelayed(runnable!!, 1000)
        }
    }
}

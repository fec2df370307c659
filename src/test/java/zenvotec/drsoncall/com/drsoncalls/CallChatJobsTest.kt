/*
 * Runs the call, rating and chat flows through the app's own screens, with StandInServer and
 * QBRTCClient on the chat and call side and AppHost's backend on the server side. Each test makes
 * a patient and registers the needed doctors' chat accounts from the backend seed. It books
 * through the backend, then sets status, payment and date on the stored row so the appointment
 * counts as confirmed, paid and due. Calls are driven from the test side through receiveCall,
 * opponentAccepts and opponentHangsUp on the client or session the app holds. Every wait goes
 * through waitFor, which passes 16 ms of main-looper time per round so timers and posted work
 * advance.
 */
package zenvotec.drsoncall.com.drsoncalls

import android.app.ActivityManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.core.server.StandInServer
import com.quickblox.users.model.QBUser
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.Store
import zenvotec.drsoncall.com.drsoncalls.Activities.ChatActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PaymentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.ReviewAndRatingActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.VideoActivity
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.TemporalAdjusters

/** J20 video call, J21 rating the consultation, J22 chat, on the QuickBlox and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
class CallChatJobsTest {
    /**
     * Read on each use, so it is always the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun videoCallFromACurrentPaidAppointmentCountsOffersExtensionAndHangsUp() {
        val patient = AppHost.patient()
        val doctor = doctorOnQuickBlox("4")
        val appointment = currentPaidAppointment(patient)
        book(patient)   // not confirmed by the doctor yet
        // The Active list now holds two rows: the confirmed, paid appointment due today at
        // position 0, and the pending one at 1.
        val home = appointmentsTab()

        // The pending row's call button only shows a toast and starts nothing.
        row(home, 1, 2).findViewById<Button>(R.id.buttonCallActiveApp).performClick()
        assertEquals("Please wait for doctor to confirm appointment.", ShadowToast.getTextOfLatestToast())

        // The current row's button starts VideoActivity, whose session has the appointment's
        // doctor as its only opponent.
        row(home, 0, 2).findViewById<Button>(R.id.buttonCallActiveApp).performClick()
        val call = waitFor { AppHost.next<VideoActivity>() }
        val session = waitFor { call.rtcSession }
        assertEquals(listOf(doctor), session.opponents)
        session.opponentAccepts(doctor, HashMap())
        AppHost.passTime(3_100)
        val timer = call.findViewById<TextView>(R.id.textViewTimer)
        // The timer counts from the doctor's acceptance, so 3.1 s shows as "00:03". The loop below
        // passes 1 s per round until the timer reads "13:00", then passes nothing more, for at
        // most 900 rounds; from "00:03" that takes 777 rounds.
        assertEquals("00:03", timer.text.toString())

        // two minutes before the 15-minute limit the extension is offered; it is paid for on the payment screen
        repeat(900) { if (timer.text.toString() != "13:00") AppHost.passTime(1_000) }
        // Waits for a showing AlertDialog with exactly this message, as other dialogs may be the
        // latest one first.
        val offer = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing &&
                it.findViewById<TextView>(android.R.id.message)?.text.toString() == "Do you want to extend call?" } }
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button starts PaymentActivity, which is only inspected here, not launched;
        // its extras name the appointment and ask for an extension.
        val payment = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(PaymentActivity::class.java.name, payment.component!!.className)
        assertEquals(Store.str(appointment, "id"), payment.getStringExtra("app_id"))
        assertTrue(payment.getBooleanExtra("extendCall", false))

        // Hanging up finishes the call screen and starts the rating screen.
        call.findViewById<Button>(R.id.buttonHangUp).performClick()
        assertTrue(AppHost.idleUntil({ call.isFinishing }))
        assertEquals(ReviewAndRatingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun anIncomingCallOpensTheCallScreenWhoseAcceptButtonJoinsIt() {
        AppHost.patient()
        val doctor = doctorOnQuickBlox("4")
        // A Home that was closed (e.g. turned) before this one takes no calls any more.
        val closed = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        waitFor { closed.get().rtcClient }
        closed.pause().stop().destroy()
        val home = AppHost.launch<HomeActivity>(Intent(app, HomeActivity::class.java))
        waitFor { home.rtcClient }
        // the system's answer: Home is the top activity of the app's task
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(
            listOf(ActivityManager.RunningTaskInfo().apply { topActivity = home.componentName }))

        // The doctor's video call comes in through the same QBRTCClient instance the app uses.
        val session = QBRTCClient.getInstance(app).receiveCall(doctor, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO, HashMap())
        val call = waitFor { AppHost.next<VideoActivity>() }
        // Exactly one call screen is started; the destroyed Home starts no second one.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        waitFor { call.findViewById<View>(R.id.incomingCallLayout).takeIf { it.visibility == View.VISIBLE } }
        // The screen holds the very session that receiveCall answered.
        assertSame(session, call.rtcSession)
        call.findViewById<Button>(R.id.buttonAcceptCall).performClick()
        // Accepting starts the timer, so 2.1 s shows as "00:02", and hides the incoming layout.
        AppHost.passTime(2_100)
        assertEquals("00:02", call.findViewById<TextView>(R.id.textViewTimer).text.toString())
        assertEquals(View.GONE, call.findViewById<View>(R.id.incomingCallLayout).visibility)

        // The doctor hanging up finishes the screen with no action from the patient.
        session.opponentHangsUp(doctor, HashMap())
        assertTrue(AppHost.idleUntil({ call.isFinishing }))
    }

    @Test
    fun whenTheCallEndsThePatientRatesTheConsultation() {
        val patient = AppHost.patient()
        val doctor = doctorOnQuickBlox("4")
        val appointment = currentPaidAppointment(patient)
        // the call screen as the appointment's call button opens it
        val call = AppHost.launch<VideoActivity>(Intent(app, VideoActivity::class.java).putExtra("incmoing_call", false)
            .putExtra("app_id", Store.str(appointment, "id")).putExtra("name", "Maria Lopez").putExtra("opponentId", doctor))
        // The session appears only after launch. The doctor accepts, one second passes, then the
        // doctor hangs up, which starts the rating screen.
        waitFor { call.rtcSession }.opponentAccepts(doctor, HashMap())
        AppHost.passTime(1_100)
        call.rtcSession!!.opponentHangsUp(doctor, HashMap())

        val review = waitFor { AppHost.next<ReviewAndRatingActivity>() }
        // The rating screen shows the name extra that was given to the call screen.
        assertTrue(AppHost.texts(review).any { it.endsWith("Maria Lopez") })
        review.findViewById<RatingBar>(R.id.materialRatingBar4).rating = 4f
        review.findViewById<RatingBar>(R.id.materialRatingBar2).rating = 3f
        // Clicking the switch gives tele_consultation "Yes" in the stored review.
        review.findViewById<View>(R.id.switchteleconsultaion).performClick()
        review.findViewById<EditText>(R.id.editTextTextPersonName).setText("Clear advice")
        review.findViewById<Button>(R.id.button42).performClick()
        val thanks = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing &&
                it.findViewById<TextView>(android.R.id.message)?.text.toString() == "Thanks for providing rating." } }
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(HomeActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)

        // The review is found by the appointment id. convenient_encounter is "5.0" although the
        // test sets no third rating, and concerns_about_privacy stays "No".
        val stored = AppHost.store.find("reviews", "appointment_id", Store.str(appointment, "id"))
        assertEquals(listOf("4.0", "3.0", "5.0", "Yes", "No", "Clear advice"),
            listOf("overall_satisfaction", "comfortable_feel", "convenient_encounter", "tele_consultation",
                "concerns_about_privacy", "review").map { Store.str(stored, it) })
    }

    @Test
    fun chatWithTheDoctorOfAnAppointmentThenFindTheConversationOnTheChatTab() {
        val patient = AppHost.patient()
        // Signs up the patient's chat account with the email, password and id from the user row,
        // and keeps the id StandInServer answers.
        val me = StandInServer.signUp(QBUser(Store.str(patient, "quickblox_email"), Store.str(patient, "quickblox_password"))
            .apply { id = Store.str(patient, "quickblox_id")!!.toInt() }).id
        val maria = doctorOnQuickBlox("4")
        val anil = doctorOnQuickBlox("1")
        // an earlier conversation with Dr. Mehta, whose last message came an hour ago
        AppHost.post("user/chat_appointment", "patient_id" to Store.str(patient, "id")!!, "service" to "4", "doc_id" to "1")
        // Ids from nanoTime keep the dialogs distinct; this one holds the patient and doctor 1.
        StandInServer.dialogs.add(QBChatDialog().apply { setOccupantsIds(listOf(me, anil)); dialogId = "d${System.nanoTime()}" })
        StandInServer.dialogs.last().sendMessage(QBChatMessage().apply {
            // dateSent is in seconds, so this is one hour before now.
            body = "Rest and drink water"; senderId = anil; dateSent = System.currentTimeMillis() / 1000 - 3600 })
        // a dialog that only the patient is left in
        StandInServer.dialogs.add(QBChatDialog().apply { setOccupantsIds(listOf(me)); dialogId = "d${System.nanoTime()}" })
        currentPaidAppointment(patient)
        book(patient)
        val home = appointmentsTab()

        // the pending appointment's row, below the current one; no credits left: the payment screen (J23) opens
        row(home, 1, 2).findViewById<Button>(R.id.button27).performClick()
        assertEquals(PaymentActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        // Setting chat_credits on the stored user row gives the patient credits. The same click
        // then opens ChatActivity for doctor 4, the pending booking's doctor.
        patient.addProperty("chat_credits", "300")
        row(home, 1, 2).findViewById<Button>(R.id.button27).performClick()
        val chat = waitFor { AppHost.next<ChatActivity>() }
        assertEquals(maria.toString(), chat.intent.getStringExtra("receipent_id"))
        // Sending waits until the chat dialog exists.
        waitFor { chat.chatDialog }
        chat.findViewById<EditText>(R.id.editTextMessage).setText("I still have a fever")
        chat.findViewById<Button>(R.id.buttonSend).performClick()
        // The sent text is item 0 of the message list right after the click.
        assertEquals("I still have a fever", chat.findViewById<ListView>(R.id.listViewMessages).adapter.getItem(0))
        chat.onBackPressed()

        home.findViewById<View>(R.id.navigation_chat).performClick()
        // Exactly two rows are awaited; the dialog holding only the patient is not one of them.
        val list = waitFor { home.findViewById<RecyclerView?>(R.id.recycler_view_chat)?.takeIf { it.childCount == 2 } }
        // Expected order: the conversation with the message just sent, then the one whose last
        // message is an hour old.
        assertEquals(listOf("Maria Lopez", "I still have a fever", "Anil Mehta", "Rest and drink water"),
            (0..1).flatMap { i -> list.getChildAt(i).let { row -> listOf(R.id.textViewChatName, R.id.textViewChatLastMessage)
                .map { row.findViewById<TextView>(it).text.toString() } } })
        // Row 1 opens the earlier conversation, with doctor 1 as receipent_id and its one message.
        list.getChildAt(1).performClick()
        val earlier = waitFor { AppHost.next<ChatActivity>() }
        assertEquals(anil.toString(), earlier.intent.getStringExtra("receipent_id"))
        waitFor { earlier.findViewById<ListView>(R.id.listViewMessages).adapter.takeIf { it.count == 1 } }
        assertEquals("Rest and drink water", earlier.findViewById<ListView>(R.id.listViewMessages).adapter.getItem(0))
    }

    /** The doctor's QuickBlox account (seed login, password and id), as the real backend makes it. */
    private fun doctorOnQuickBlox(id: String): Int {
        // Looks the doctor up in the backend's seed by id; first() throws if no seed doctor has
        // it.
        val d = AppHost.store.seed("doctors").asJsonArray.map { it.asJsonObject }.first { Store.str(it, "id") == id }
        // The id set on the QBUser is the seed's quickblox_id; the answer is the id StandInServer
        // gives back.
        return StandInServer.signUp(QBUser(Store.str(d, "quickblox_login"), Store.str(d, "quickblox_password"))
            .apply { this.id = Store.str(d, "quickblox_id")!!.toInt() }).id
    }

    /** An online appointment with Dr. Lopez (id 4) booked in a free slot on a coming Monday: pending, unpaid. */
    private fun book(patient: JsonObject): JsonObject {
        // next(MONDAY) is strictly after its date, so a Monday today is skipped. Each Monday tries
        // 16 slots 15 minutes apart from 16:00 to 19:45 (slot 3 gives 16:45) and returns the first
        // one the backend answers with 200; otherwise it moves on to the following Monday.
        var day = LocalDate.now()
        while (true) {
            day = day.with(TemporalAdjusters.next(DayOfWeek.MONDAY))
            for (slot in 0L until 16L) {
                val r = AppHost.post("user/book_appointment", "user_id" to Store.str(patient, "id")!!, "doctor" to "4",
                    "sch_date" to day.toString(), "sch_time" to LocalTime.of(16, 0).plusMinutes(15 * slot).toString(),
                    "sch_service" to "1", "sch_purpose" to "Fever")
                if (r.get("status").asInt == 200) {
                    return AppHost.store.find("appointments", "id", r.getAsJsonObject("data").get("app_id").asString)
                }
            }
        }
    }

    /** The doctor has confirmed it, it is paid, and its day has come. */
    private fun currentPaidAppointment(patient: JsonObject): JsonObject = book(patient).apply {
        // Changed on the stored row after booking: status "1", payment_status "1" and sch_date
        // today, the state the Active list's call and chat buttons act on here as current and
        // paid.
        addProperty("status", "1")
        addProperty("payment_status", "1")
        addProperty("sch_date", LocalDate.now().toString())
    }

    /** Home, as the splash opens it for a signed-in patient, on the Appointments tab. */
    private fun appointmentsTab(): HomeActivity {
        val home = AppHost.launch<HomeActivity>(Intent(app, HomeActivity::class.java))
        // Clicks the navigation item; nothing waits here, because row() waits for the list.
        home.findViewById<View>(R.id.navigation_appointment).performClick()
        return home
    }

    /** The row at position of the Active list once it shows count rows. */
    private fun row(home: HomeActivity, position: Int, count: Int): View = waitFor {
        // Null until the adapter holds count items and the layout manager has a view at position,
        // so waitFor keeps trying.
        home.findViewById<RecyclerView?>(R.id.activeappointmentrecyclerview)?.takeIf { it.adapter?.itemCount == count }
            ?.layoutManager?.findViewByPosition(position)
    }

    /** Runs the main looper, with the frames it draws, until what() answers; fails after about 10 s. */
    private fun <T> waitFor(what: () -> T?): T {
        // Each round passes 16 ms of looper time before asking what(). The last non-null answer is
        // returned, and assertTrue fails when idleUntil runs out.
        var value: T? = null
        assertTrue(AppHost.idleUntil({ AppHost.passTime(16); value = what(); value != null }))
        return value!!
    }
}

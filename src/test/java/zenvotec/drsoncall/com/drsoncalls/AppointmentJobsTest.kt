/*
 * Drives the appointment screens of HomeActivity, and the screens they open, against the backend.
 * Each test makes a fresh patient through AppHost.patient() and creates appointments through the
 * backend's own endpoints. It then edits the stored rows directly for what only the doctor's side
 * would change. Screens are reached through appointmentsTab(), and rows through row() and
 * rowView(), which scroll a position into view and run the main looper until its holder exists.
 * Each booking takes its date from day() and its time from the companion's slot counter, which
 * moves on by 7 minutes per call to book().
 */
package zenvotec.drsoncall.com.drsoncalls

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.backend.Store
import zenvotec.drsoncall.com.drsoncalls.Activities.AppointmentDetailsActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.RescheduleAppointmentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SubscribersRemainingInfoActivity
import zenvotec.drsoncall.com.drsoncalls.Fragments.ActiveAppointmentsFragment
import java.time.DayOfWeek
import java.time.DayOfWeek.FRIDAY
import java.time.DayOfWeek.MONDAY
import java.time.DayOfWeek.THURSDAY
import java.time.DayOfWeek.TUESDAY
import java.time.DayOfWeek.WEDNESDAY
import java.time.LocalDate

/** The appointment jobs (J13-J17): Home's Appointments tab, the details screen, cancel, reschedule, concierge intake. */
@RunWith(RobolectricTestRunner::class)
class AppointmentJobsTest {

    /** J13: the Active, Scheduled and Completed tabs list the patient's appointments, or say there are none. */
    @Test
    fun myAppointmentsAreListedOnTheirTabs() {
        // A new patient has no appointments, so the empty texts of the Active and Scheduled pages
        // both show before anything is booked.
        val user = AppHost.patient()
        var home = appointmentsTab()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.textViewNoActiveApp).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.textViewNoScheduledApp).visibility)
        // Page 2 of the pager is the Completed tab; its views exist only once the pager has made
        // that page, hence the null-safe check inside the wait.
        home.findViewById<ViewPager>(R.id.appointmentPager).setCurrentItem(2, false)
        AppHost.idleUntil({ home.findViewById<View>(R.id.textViewCompletedApp)?.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.textViewCompletedApp).visibility)

        // book() answers the store's own row, so setting sch_date here makes this confirmed
        // appointment due today in what the backend serves from now on.
        book(user, "Due today", status = "1").addProperty("sch_date", LocalDate.now().toString())
        conciergeRequest(user, "Night fever")
        book(user, "Waiting for doctor")
        book(user, "Confirmed later", status = "1")
        book(user, "Paid later", status = "1").addProperty("payment_status", "1")
        book(user, "Done already", status = "2")
        home = appointmentsTab()
        // Expected Active order: the confirmed appointment due today, then the concierge request,
        // then the pending booking. Confirmed ones on later days belong to Scheduled, and status
        // "2" to Completed.
        val active = listOf("Due today", "Night fever", "Waiting for doctor")
        assertEquals(active, rows(home, R.id.activeappointmentrecyclerview, R.id.purpose_active_appointments))
        // Row 2 is the pending booking, so its status reads Pending.
        assertEquals("Status : Pending", rowView<TextView>(home, R.id.activeappointmentrecyclerview, 2, R.id.statusActiveAppointments).text)
        assertEquals(listOf("Confirmed later", "Paid later"), rows(home, R.id.scheduleappointmentrecyclerview, R.id.purpose_schedule_appointments))
        // Row 0 of Scheduled is confirmed but unpaid, so its button offers payment.
        assertEquals("Pay", rowView<Button>(home, R.id.scheduleappointmentrecyclerview, 0, R.id.button25).text)
        // A row reused for another appointment shows that one's own chat button, label and status.
        assertEquals(View.VISIBLE, AppHost.rebind(home.findViewById(R.id.activeappointmentrecyclerview), 1, 0)
            .findViewById<View>(R.id.button27).visibility)
        // Rebinding the first Scheduled row with position 1, the paid appointment, must turn the
        // same button into Call, so the label follows the bound data and not the row's earlier
        // state.
        val reused = AppHost.rebind(home.findViewById(R.id.scheduleappointmentrecyclerview), 0, 1)
        assertEquals("Call", reused.findViewById<Button>(R.id.button25).text)
        // Another tab takes the tab's pages with it; back on the tab, its pages list the appointments again.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        // Waiting for quiet() lets the Home tab's own backend calls finish before the fragments
        // are checked.
        AppHost.idleUntil({ AppHost.quiet() })
        assertTrue(home.supportFragmentManager.fragments.none { it is ActiveAppointmentsFragment })
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_appointment
        // The rows are compared inside the wait too, since the pages load again from the backend
        // after the tab comes back.
        AppHost.idleUntil({ AppHost.quiet() && rows(home, R.id.activeappointmentrecyclerview, R.id.purpose_active_appointments) == active })
        assertEquals(active, rows(home, R.id.activeappointmentrecyclerview, R.id.purpose_active_appointments))
        home.findViewById<ViewPager>(R.id.appointmentPager).setCurrentItem(2, false)
        // Completed loads only when its page is shown, so this waits for its first row before
        // comparing.
        AppHost.idleUntil({ rows(home, R.id.completedappointmentrecyclerview, R.id.purpose_completed_appointments).isNotEmpty() })
        assertEquals(listOf("Done already"), rows(home, R.id.completedappointmentrecyclerview, R.id.purpose_completed_appointments))
    }

    /** J14: a row (here a pending one after a concierge request) opens its own appointment's details. */
    @Test
    fun aRowOpensItsAppointmentDetails() {
        val user = AppHost.patient()
        conciergeRequest(user, "Night fever")
        val pending = book(user, "Waiting for doctor")
        // Row 1 is the pending booking, as the concierge request is listed first. Its details show
        // doctor "1"'s name, the booked date, the purpose and the allergies that book() sent.
        val details = openDetails(appointmentsTab(), 1)
        assertEquals("Anil Mehta", details.findViewById<TextView>(R.id.doctorNameAppDetails).text.toString())
        assertEquals(Store.str(pending, "sch_date"), details.findViewById<TextView>(R.id.dateAppDetails).text.toString())
        assertEquals("Waiting for doctor", details.findViewById<TextView>(R.id.reasonAppDetails).text.toString())
        assertEquals("Penicillin", details.findViewById<TextView>(R.id.textView125).text.toString())
    }

    /** J15: cancel on the details screen. */
    @Test
    fun cancellingTakesTheAppointmentOffTheActiveList() {
        val user = AppHost.patient()
        val pending = book(user, "Waiting for doctor")
        val details = openDetails(appointmentsTab(), 0)
        // button20 cancels; the details screen finishes once the backend has answered.
        details.findViewById<Button>(R.id.button20).performClick()
        AppHost.idleUntil({ details.isFinishing })
        assertEquals("Successfully updated ", ShadowToast.getTextOfLatestToast())
        // The stored row itself now holds status "3", set by the app's request.
        assertEquals("3", Store.str(pending, "status"))
        // A fresh Home shows the empty Active text, as the cancelled appointment is no longer
        // listed.
        assertEquals(View.VISIBLE, appointmentsTab().findViewById<View>(R.id.textViewNoActiveApp).visibility)
    }

    /** J16: reschedule from the details screen; an empty field gives the alert first. */
    @Test
    fun rescheduleStoresTheNewDateAndTime() {
        val user = AppHost.patient()
        val pending = book(user, "Waiting for doctor")
        // button19 asks for the reschedule screen, which is then started from the intent the
        // details screen sent.
        openDetails(appointmentsTab(), 0).findViewById<Button>(R.id.button19).performClick()
        val screen = AppHost.next<RescheduleAppointmentActivity>()!!
        // Waits until the screen's patient_id is set by its load, before any submit.
        AppHost.idleUntil({ screen.patient_id.isNotEmpty() })
        screen.findViewById<Button>(R.id.buttonSubmit2).performClick()
        assertEquals("Please select appointment date", AppHost.dialogMessage())

        // The first Monday, Wednesday or Friday at least 35 days ahead; e.g. if today plus 35 is a
        // Tuesday, it is the Wednesday after.
        val day = day(35, MONDAY, WEDNESDAY, FRIDAY)
        screen.findViewById<Button>(R.id.buttonAppDate).performClick()
        // The picker counts months from 0, so a LocalDate month of 3 is passed as 2.
        screen.datePickerDialog!!.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        screen.datePickerDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idleUntil({ screen.editTextFollow!!.text.isNotEmpty() })
        screen.findViewById<Button>(R.id.buttonAppointmentTime).performClick()
        screen.timePickerDialog!!.updateTime(11, 53)
        screen.timePickerDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idleUntil({ screen.editTextApptTime!!.text.isNotEmpty() })
        screen.findViewById<EditText>(R.id.editTextReason).setText("Travelling that day")
        screen.findViewById<Button>(R.id.buttonSubmit2).performClick()
        AppHost.idleUntil({ AppHost.dialogMessage() == "Successfulluy updated." })
        assertEquals("Successfulluy updated.", AppHost.dialogMessage())
        // Both the picked date and the time 11:53 end up in the stored row.
        assertEquals(day.toString(), Store.str(pending, "sch_date"))
        assertEquals("11:53", Store.str(pending, "sch_time"))

        // Without the appointment's details (here it is gone) nothing is sent, and the user is told.
        AppHost.store.table("appointments").remove(pending)
        // The relaunched screen gets the same intent, so the missing appointment is the only
        // difference.
        val again = AppHost.launch<RescheduleAppointmentActivity>(screen.intent)
        AppHost.idleUntil({ AppHost.quiet() })
        // The fields are set directly; no pickers are needed to fill them.
        again.editTextFollow!!.setText(day.toString())
        again.editTextApptTime!!.setText("11:53")
        again.findViewById<EditText>(R.id.editTextReason).setText("Travelling that day")
        // Clearing earlier toasts lets the assert see only this click's toast. The assert runs
        // right after the click with no idling, so the error is shown during the click.
        ShadowToast.reset()
        again.findViewById<Button>(R.id.buttonSubmit2).performClick()
        assertEquals("Error occured", ShadowToast.getTextOfLatestToast())
    }

    /** J17: a concierge row's call button asks for the remaining intake details. */
    @Test
    fun conciergeRowCollectsTheRemainingIntake() {
        val user = AppHost.patient()
        // A confirmed appointment with doctor "3", service "3" and an empty complaint, on the
        // first Tuesday or Thursday at least 21 days ahead.
        val appointment = book(user, "Concierge visit", doctor = "3", service = "3", status = "1", complaint = "",
            date = day(21, TUESDAY, THURSDAY))
        val home = appointmentsTab()
        // It is the only Scheduled row, so it sits at position 0; its button25 starts
        // SubscribersRemainingInfoActivity with the appointment's id.
        rowView<Button>(home, R.id.scheduleappointmentrecyclerview, 0, R.id.button25).performClick()
        val info = AppHost.next<SubscribersRemainingInfoActivity>()!!
        assertEquals(Store.str(appointment, "id"), info.intent.getStringExtra("concierge_app_id"))
        mapOf(R.id.editTextDescribeCondition to "Sore throat", R.id.editTextFood to "None", R.id.editTextDrug to "None",
            R.id.editTextComplaint to "Cough", R.id.editTextHeight to "180", R.id.editTextWeight to "80",
            R.id.editTextAddMedication to "None", R.id.editText23 to "38.5", R.id.editText26 to "Asthma")
            .forEach { (id, text) -> info.findViewById<EditText>(id).setText(text) }
        // Every text is filled but the smoking spinner is not yet set, so the submit is refused
        // with the smoking toast.
        info.findViewById<Button>(R.id.buttonBookApp).performClick()
        assertEquals("Please specify smoking habits.", ShadowToast.getTextOfLatestToast())
        // Setting both spinners lets the second submit through.
        info.findViewById<Spinner>(R.id.spinnerSmoke).setSelection(2)
        info.findViewById<Spinner>(R.id.spinnerDrink).setSelection(2)
        info.findViewById<Button>(R.id.buttonBookApp).performClick()
        // The screen finishes once the update is stored; the stored row then holds the complaint
        // and history typed in.
        AppHost.idleUntil({ info.isFinishing })
        assertEquals("Appointment details updated", ShadowToast.getTextOfLatestToast())
        assertEquals("Cough", Store.str(appointment, "complains_symptoms"))
        assertEquals("Asthma", Store.str(appointment, "medical_history"))
    }

    /**
     * Read on each use, so it is always the application of the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** Home opened on its Appointments tab, once the Active and Scheduled pages have their answers. */
    private fun appointmentsTab(): HomeActivity {
        // Launched as the system would, then switched to Appointments through the bottom
        // navigation's selected item.
        val home = AppHost.launch<HomeActivity>(Intent(context, HomeActivity::class.java))
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_appointment
        // Done when both Active and Scheduled are loaded as loaded() defines it; Completed is not
        // awaited here.
        AppHost.idleUntil({
            loaded(home, R.id.activeappointmentrecyclerview, R.id.textViewNoActiveApp) &&
                loaded(home, R.id.scheduleappointmentrecyclerview, R.id.textViewNoScheduledApp)
        })
        return home
    }

    /**
     * A page counts as loaded when its list has at least one child row or its empty text is
     * visible. The list is null until the pager has made that page.
     */
    private fun loaded(home: HomeActivity, list: Int, empty: Int): Boolean {
        val rv = home.findViewById<RecyclerView>(list) ?: return false
        return rv.childCount > 0 || home.findViewById<View>(empty).visibility == View.VISIBLE
    }

    /** The text of each row of the list, scrolled into view one by one. */
    private fun rows(home: HomeActivity, list: Int, text: Int): List<String> {
        val rv = home.findViewById<RecyclerView>(list) ?: return emptyList()
        // The count comes from the adapter, not from the children, so rows outside the laid-out
        // area are reached by scrolling each one in.
        return (0 until rv.adapter!!.itemCount).map { rowView<TextView>(home, list, it, text).text.toString() }
    }

    private fun <T : View> rowView(home: HomeActivity, list: Int, row: Int, id: Int): T = row(home, list, row).findViewById(id)

    /**
     * scrollToPosition only requests a layout, so the looper must run before a holder exists for
     * that position. The !! relies on idleUntil having found it within its 10 s.
     */
    private fun row(home: HomeActivity, list: Int, row: Int): View {
        val rv = home.findViewById<RecyclerView>(list)
        rv.scrollToPosition(row)
        AppHost.idleUntil({ rv.findViewHolderForAdapterPosition(row) != null })
        return rv.findViewHolderForAdapterPosition(row)!!.itemView
    }

    /** Taps row of the Active tab and answers the details screen once get_appointments_info has answered. */
    private fun openDetails(home: HomeActivity, row: Int): AppointmentDetailsActivity {
        // Clicking the row starts the details screen; next() then launches it from that started
        // intent.
        row(home, R.id.activeappointmentrecyclerview, row).performClick()
        val details = AppHost.next<AppointmentDetailsActivity>()!!
        AppHost.idleUntil({ details.findViewById<TextView>(R.id.textView125).text.isNotEmpty() })
        return details
    }

    /** A booking through the backend (pending, with a doctor); status is the doctor's side, set on the stored row. */
    private fun book(user: JsonObject, purpose: String, doctor: String = "1", service: String = "1", status: String? = null,
                     complaint: String = "Headache", date: LocalDate = day(21, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY)): JsonObject {
        // slot counts minutes since midnight: 547 gives "09:07", and the next booking's 554 gives
        // "09:14".
        val time = "%02d:%02d".format(slot / 60, slot % 60)
        // Moved on after each booking so that no two bookings ask for the same time.
        slot += 7
        val answer = AppHost.post("user/book_appointment", "user_id" to Store.str(user, "id")!!, "doctor" to doctor,
            "sch_date" to date.toString(), "sch_time" to time, "sch_service" to service, "sch_purpose" to purpose,
            "complains_symptoms" to complaint, "drug_allergies" to "Penicillin")
        // The backend answers the new id under data.app_id; the row found by it is the store's own
        // object, so later changes to it reach the backend.
        val row = AppHost.store.find("appointments", "id", answer.getAsJsonObject("data").get("app_id").asString)
        // Only a given status replaces the pending state that the booking leaves; null keeps it.
        status?.let { row.addProperty("status", it) }
        return row
    }

    /** A subscriber's concierge request (no doctor yet), made through the backend. */
    private fun conciergeRequest(user: JsonObject, reason: String) {
        // patient() turns card payments off, so this turns them on for the subscription's card
        // payment to be accepted.
        AppHost.store.cardPaymentsAccepted = true
        AppHost.post("subscription/create_subscription", "user_id" to Store.str(user, "id")!!, "subscription_type" to "individual",
            "subscription_months" to "3", "card_number" to "4111111111111111", "cvv" to "123",
            "card_expiration_month" to "12", "card_expiration_year" to "2030")
        // The concierge call is asked for on the first Monday at least 14 days ahead, at 10:00.
        AppHost.post("patient/concierge_appointment_booking", "user_id" to Store.str(user, "id")!!, "reasonOfCall" to reason,
            "conciergeDate" to day(14, MONDAY).toString(), "conciergeTime" to "10:00")
    }

    /**
     * Starts at today plus ahead and steps one day at a time to the first date whose weekday is in
     * days. For example, ahead 21 landing on a Saturday, with Monday to Friday, goes on two days
     * to the Monday. With no days given it never returns.
     */
    private fun day(ahead: Long, vararg days: DayOfWeek): LocalDate =
        generateSequence(LocalDate.now().plusDays(ahead)) { it.plusDays(1) }.first { it.dayOfWeek in days }

    /**
     * Kept in the companion, so the counter is not reset with each new test instance.
     */
    companion object {
        /** Minute of the day of the next booking: distinct slots for the doctors' shared calendars. */
        private var slot = 9 * 60 + 7
    }
}

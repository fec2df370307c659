/*
 * Tests the health tracker and family screens under Robolectric. Each test seeds readings,
 * medications and family links through AppHost.post, opens a screen from where the app's
 * navigation reaches it, and acts through the small click, type and pick helpers. It then asserts
 * both the texts shown and the rows in AppHost.store. After a child add screen, returnTo() waits
 * for the child to finish and hands a result back to the summary, and only then is the summary
 * checked for the new value. pickDate and pickTime answer the app's picker dialogs and idle the
 * main looper, so that the app's callback has run before the next step.
 */
package zenvotec.drsoncall.com.drsoncalls

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.Store
import zenvotec.drsoncall.com.drsoncalls.Activities.AddBloodGlucoseActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.AddBloodPressureActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.AddHeartRateActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.AddMedication
import zenvotec.drsoncall.com.drsoncalls.Activities.AddWeightActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.FamilyMembersActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.FamilyRequestsActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HealthTrackerHistory
import zenvotec.drsoncall.com.drsoncalls.Activities.HealthTrackerHome
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SettingsActivity
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import java.time.LocalDate

/** The health tracker and family jobs (J29-J38), each from the screen where the app's navigation lets it start. */
@RunWith(RobolectricTestRunner::class)
class HealthJobsTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Recomputed on each read as ISO yyyy-MM-dd, the form that the add screens show and the store
     * keeps.
     */
    private val today get() = LocalDate.now().toString()

    private fun <T : Activity> start(cls: Class<T>): T = AppHost.launch(Intent(context, cls))
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun type(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Reads the latest dialog of any kind as an AlertDialog. If another kind of dialog was shown
     * last, the cast throws.
     */
    private fun alertMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The texts of each row that the list shows (laid out as the screen draws it). */
    private fun rows(a: Activity, id: Int): List<String> {
        val list = a.findViewById<RecyclerView>(id)
        // Measures and lays the list out at 1080 by 1920, so childCount counts the rows that fit
        // that height. Rows beyond it are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            // Joins the trimmed texts of whichever of these four views a row has, separated by
            // spaces. A reminder row gives "07:05 AM Lisinopril 10"; a family row gives only its
            // name.
            listOf(R.id.titletextviewmyreort, R.id.textViewTime, R.id.textViewMedicineName, R.id.textViewMG)
                .mapNotNull { row.findViewById<TextView>(it)?.text?.toString()?.trim() }.joinToString(" ")
        }
    }

    /** Picks a date or time in the picker dialog that the app has just shown, and presses its OK button. */
    private fun pickDate(date: LocalDate) = (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
        // DatePicker months are 0-based, so a monthValue of 3 (March) is passed as 2.
        updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets any work that the date listener posted run before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pickTime(hour: Int, minute: Int) = (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
        // Hours use the 24-hour clock: 19 and 30 are shown later as 07:30 PM.
        updateTime(hour, minute)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A child screen of the summary has closed: the system hands its result back to the summary. */
    private fun returnTo(parent: Activity, child: Activity) {
        // Waits until the child calls finish; only then is its result delivered.
        assertTrue(AppHost.idleUntil({ child.isFinishing }))
        // Calls the summary's onActivityResult with the child's intent and RESULT_CANCELED, as the
        // system would after the child closes.
        shadowOf(parent).receiveResult(child.intent, Activity.RESULT_CANCELED, null)
    }

    /**
     * The !! fails the test at once if the user has no id.
     */
    private fun id(user: com.google.gson.JsonObject) = Store.str(user, "id")!!

    /** Another patient of the backend (signed up through it), with the given first name. */
    private fun otherPatient(firstName: String): String {
        val id = id(AppHost.patient())
        // Sets the first name on the backend's users row, the name that the family lists show.
        AppHost.store.find("users", "id", id).addProperty("first_name", firstName)
        return id
    }

    /**
     * single() fails when the pair has no link or has more than one. Each status check therefore
     * also proves that no duplicate link was added.
     */
    private fun link(patient: String, member: String) = AppHost.store.where("family_members") {
        Store.str(it, "patient_id") == patient && Store.str(it, "member_id") == member
    }.single()

    @Test
    fun dashboardHealthTrackerShowsTodaysSummary() {
        val me = id(AppHost.patient())
        AppHost.post("user/add_weight", "user_id" to me, "date" to today, "time" to "07:10 AM", "weight" to "150")
        AppHost.post("user/add_blood_pressure", "user_id" to me, "date" to today, "time" to "07:15 AM", "systolic" to "120", "diastolic" to "80")
        AppHost.post("user/add_blood_glucose", "user_id" to me, "date" to today, "time" to "07:20 AM", "blood_glucose" to "95")
        AppHost.post("user/add_heart_rate", "user_id" to me, "date" to today, "time" to "07:25 AM", "bpm" to "72")
        // Two doses are given in one time string. The summary shows 08:00 AM even though 09:00 PM
        // is listed first.
        AppHost.post("user/add_medication", "user_id" to me, "medicine_name" to "Metformin", "dosage" to "500", "drug_type" to "Tablet",
            "purpose" to "Diabetes", "frequency" to "1", "times_a_day" to "2", "date" to today, "time" to "09:00 PM,08:00 AM",
            "end_date" to today, "time_zone" to "GMT", "time_zone_name" to "UTC")

        val home = start(HomeActivity::class.java)
        // Switching to the dashboard tab brings in the view that holds the tracker button, so the
        // test waits for that view.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_dashboard
        assertTrue(AppHost.idleUntil({ home.findViewById<View>(R.id.buttonDashboardHealthTracker) != null }))
        click(home, R.id.buttonDashboardHealthTracker)
        val tracker = AppHost.next<HealthTrackerHome>()!!

        assertTrue(AppHost.idleUntil({ text(tracker, R.id.textViewMedication) == "Metformin" }))
        assertEquals("08:00 AM", text(tracker, R.id.textViewTime))
        // Each value has its unit appended with no space.
        assertEquals("150lbs", text(tracker, R.id.textViewWeightHomeTracker))
        assertEquals("120/80mmhg", text(tracker, R.id.textViewBloodPressure))
        assertEquals("95mg/dl", text(tracker, R.id.textViewBloodGlucose))
        assertEquals("72bpm", text(tracker, R.id.textViewHeartRate))
    }

    /** J30-J33: each reading has its own screen, checks and answer; the summary shows what was stored. */
    @Test
    fun readingsAddedFromTheSummaryMenuAreShownAndStored() {
        val me = id(AppHost.patient())
        val home = start(HealthTrackerHome::class.java)
        // Local classes describe each reading: the summary button, the screen it opens, its fields
        // in the order they are refused, the stored type, the toast, and the summary view with its
        // expected text.
        class Field(val id: Int, val key: String, val value: String, val alert: String)
        class Reading(val button: Int, val screen: Class<out Activity>, val fields: List<Field>,
                      val type: String, val done: String, val summary: Int, val shown: String)
        val readings = listOf(
            Reading(R.id.buttonAddBloodPressure, AddBloodPressureActivity::class.java,
                listOf(Field(R.id.editTextSystolic, "systolic", "128", "Enter systolic"), Field(R.id.editTextDiastolic, "diastolic", "84", "Enter diastolic")),
                "blood_pressure", "Data sucessfully added", R.id.textViewBloodPressure, "128/84mmhg"),
            Reading(R.id.buttonAddBloodGlucose, AddBloodGlucoseActivity::class.java,
                listOf(Field(R.id.editTextBloodGlucose, "blood_glucose", "101", "Please add blood glucose.")),
                "blood_glucose", "Data sucessfully added", R.id.textViewBloodGlucose, "101mg/dl"),
            Reading(R.id.buttonAddheartRate, AddHeartRateActivity::class.java,
                listOf(Field(R.id.editTextHeartRate, "bpm", "68", "Please add heart rate.")),
                "heart_rate", "Successfully added", R.id.textViewHeartRate, "68bpm"),
            Reading(R.id.buttonAddWeight, AddWeightActivity::class.java,
                listOf(Field(R.id.editTextWeight, "weight", "162", "Please add weight.")),
                "weight", "Successfully added", R.id.textViewWeightHomeTracker, "162lbs"))
        for (r in readings) {
            // The add buttons sit in a popup that the floating button opens. It is opened only
            // when the previous round left it closed.
            if (home.findViewById<View>(R.id.popupview).visibility != View.VISIBLE) click(home, R.id.floatingActionButton)
            click(home, r.button)
            val add = AppHost.next<Activity>()!!
            assertEquals(r.screen, add.javaClass)
            // The date shown is the one recorded, and it takes no typing.
            assertEquals(today, text(add, R.id.editTextDate))
            assertFalse(add.findViewById<EditText>(R.id.editTextDate).isEnabled)
            // Each field is first submitted empty, so the alert names the first missing field.
            // Once that field is typed, the next submit names the next one.
            for (f in r.fields) {
                click(add, R.id.submitButton)
                assertEquals(f.alert, alertMessage())
                type(add, f.id, f.value)
            }
            // With every field filled, submitting stores the reading and finishes the screen.
            click(add, R.id.submitButton)
            returnTo(home, add)
            assertEquals(r.done, ShadowToast.getTextOfLatestToast())
            // single() proves there is exactly one row of this type after its round.
            val row = AppHost.store.where("health_readings") { Store.str(it, "user_id") == me && Store.str(it, "type") == r.type }.single()
            assertEquals(today, Store.str(row, "date"))
            assertEquals(r.fields.map { it.value }, r.fields.map { Store.str(row, it.key) })
            assertTrue(r.type, AppHost.idleUntil({ text(home, r.summary) == r.shown }))
        }

        // A screen opened before midnight and sent after it records the date that it shows; here on a device
        // whose language writes other digits and AM/PM words.
        val yesterday = LocalDate.now().minusDays(1).toString()
        for (r in readings) {
            // Only the launch runs inside inLocale. The date is then set to yesterday even though
            // the field is disabled, standing in for a date shown before midnight.
            val add = AppHost.inLocale(java.util.Locale("ar", "EG")) { AppHost.launch<Activity>(Intent(context, r.screen)) }
            add.findViewById<EditText>(R.id.editTextDate).setText(yesterday)
            r.fields.forEach { type(add, it.id, it.value) }
            click(add, R.id.submitButton)
            assertTrue(AppHost.idleUntil({ add.isFinishing }))
            // Each type now has two rows, in order: today's from the first loop and yesterday's
            // from this one.
            assertEquals(listOf(today, yesterday), AppHost.store.where("health_readings") { Store.str(it, "user_id") == me && Store.str(it, "type") == r.type }
                .map { Store.str(it, "date") })
        }
    }

    @Test
    fun medicationReminderIsAddedAndShownInSummaryAndReminders() {
        val me = id(AppHost.patient())
        val home = start(HealthTrackerHome::class.java)
        click(home, R.id.floatingActionButton)
        click(home, R.id.buttonAddMedication)
        val add = AppHost.next<AddMedication>()!!
        type(add, R.id.editTextMedication, "Lisinopril")
        type(add, R.id.editTextDosage, "10")
        type(add, R.id.editTextDrugType, "Tablet")
        type(add, R.id.editTextPurpose, "Blood pressure")
        click(add, R.id.submitButton)
        // The four texts are filled but no time has been added, so the submit is refused for the
        // time.
        assertEquals("Please provide time.", alertMessage())
        // Position 1 of the times-a-day spinner is stored as times_a_day "2".
        add.findViewById<Spinner>(R.id.spinnerHowManyTimeADay).setSelection(1)
        click(add, R.id.buttonAddTime)
        // 19:30 is picked first, and the stored time string keeps the picking order: "07:30
        // PM,07:05 AM".
        pickTime(19, 30)
        click(add, R.id.buttonAddTime)
        pickTime(7, 5)
        click(add, R.id.buttonStartDate)
        // The range runs from yesterday to three days ahead, so today lies inside it.
        pickDate(LocalDate.now().minusDays(1))
        click(add, R.id.buttonEndDate)
        pickDate(LocalDate.now().plusDays(3))
        click(add, R.id.submitButton)
        returnTo(home, add)
        assertEquals("Data sucessfully added", ShadowToast.getTextOfLatestToast())

        val row = AppHost.store.where("medications") { Store.str(it, "user_id") == me }.single()
        assertEquals(listOf("Lisinopril", "10", "Tablet", "Blood pressure", "2", "07:30 PM,07:05 AM",
            LocalDate.now().minusDays(1).toString(), LocalDate.now().plusDays(3).toString()),
            listOf("medicine_name", "dosage", "drug_type", "purpose", "times_a_day", "time", "date", "end_date").map { Store.str(row, it) })
        assertTrue(AppHost.idleUntil({ text(home, R.id.textViewMedication) == "Lisinopril" }))
        // The summary shows 07:05 AM, although it was picked second.
        assertEquals("07:05 AM", text(home, R.id.textViewTime))

        // Settings' medication reminder lists today's doses.
        val settings = start(SettingsActivity::class.java)
        click(settings, R.id.buttonSettingMedicationReminder)
        val reminders = AppHost.next<HealthTrackerHistory>()!!
        assertEquals("Reminder", reminders.supportActionBar!!.title)
        assertTrue(AppHost.idleUntil({ rows(reminders, R.id.recyclerViewHealthTracker).size == 2 }))
        // The rows are ordered by time of day, 07:05 AM before 07:30 PM, which is not the order of
        // the stored string.
        assertEquals(listOf("07:05 AM Lisinopril 10", "07:30 PM Lisinopril 10"), rows(reminders, R.id.recyclerViewHealthTracker))
    }

    @Test
    fun historyShowsTheChosenDaysReadingsAndMedications() {
        val me = id(AppHost.patient())
        val day = LocalDate.now().minusDays(2).toString()
        AppHost.post("user/add_heart_rate", "user_id" to me, "date" to today, "time" to "08:00 AM", "bpm" to "90")
        AppHost.post("user/add_heart_rate", "user_id" to me, "date" to day, "time" to "08:00 AM", "bpm" to "66")
        AppHost.post("user/add_blood_pressure", "user_id" to me, "date" to day, "time" to "08:05 AM", "systolic" to "118", "diastolic" to "76")
        AppHost.post("user/add_medication", "user_id" to me, "medicine_name" to "Amoxicillin", "dosage" to "250", "drug_type" to "Capsule",
            "purpose" to "Infection", "frequency" to "1", "times_a_day" to "1", "date" to day, "time" to ",02:00 PM",
            "end_date" to day, "time_zone" to "GMT", "time_zone_name" to "UTC")
        AppHost.post("user/add_medication", "user_id" to me, "medicine_name" to "Ibuprofen", "dosage" to "400", "drug_type" to "Tablet",
            "purpose" to "Pain", "frequency" to "1", "times_a_day" to "2", "date" to day, "time" to ",02:00 PM,09:00 PM",
            "end_date" to day, "time_zone" to "GMT", "time_zone_name" to "UTC")

        val home = start(HealthTrackerHome::class.java)
        shadowOf(home).clickMenuItem(R.id.historybutton)
        val history = AppHost.next<HealthTrackerHistory>()!!
        assertTrue(AppHost.idleUntil({ text(history, R.id.textViewHeartRate) == "90bpm" }))
        // Today has a heart rate but no medication, so the dose list is empty.
        assertEquals(emptyList<String>(), rows(history, R.id.recyclerViewHealthTracker))

        click(history, R.id.buttonSelectDate)
        // The ISO day is parsed back into a LocalDate to fill the picker.
        pickDate(LocalDate.parse(day))
        assertEquals(day, text(history, R.id.textViewDate))
        // The chosen day's 66bpm replaces today's 90bpm once its answer arrives.
        assertTrue(AppHost.idleUntil({ text(history, R.id.textViewHeartRate) == "66bpm" }))
        assertEquals("118/76mmhg", text(history, R.id.textViewBloodPressure))
        // Doses due at the same time share one row.
        assertEquals(listOf("02:00 PM Amoxicillin\nIbuprofen 250\n400", "09:00 PM Ibuprofen 400"), rows(history, R.id.recyclerViewHealthTracker))

        // Back to today, which has only a heart rate: the blood pressure shows zero, not the other day's.
        click(history, R.id.buttonSelectDate)
        pickDate(LocalDate.now())
        assertTrue(AppHost.idleUntil({ text(history, R.id.textViewHeartRate) == "90bpm" }))
        assertEquals("0mmhg", text(history, R.id.textViewBloodPressure))
    }

    @Test
    fun familyInviteReferralBecomesARequest() {
        val inviter = id(AppHost.patient())
        val members = start(FamilyMembersActivity::class.java)
        shadowOf(members).clickMenuItem(R.id.plusbutton)
        // Idles for one second of looper time. The result of this wait is not asserted.
        AppHost.idleUntil(millis = 1_000)
        // Branch is offline here (no session, no key): it answers the link request with an error, so nothing is shared.
        assertNull(shadowOf(context).nextStartedActivity)

        // The invited person installs the app from the link and signs up; the splash's Branch session (offline
        // here, so set as it saves it) keeps the link's user_id.
        val invited = id(AppHost.patient())
        SharedPreferencesHandler.saveString(context, SharedPreferencesHandler.KEY_MEMBER_ID, inviter)
        // launcherIntent starts the app as its launcher entry would, so the splash screen runs
        // first.
        AppHost.launch<Activity>(AppHost.launcherIntent())
        // Moving the clock on 1,500 ms lets the splash continue to HomeActivity.
        AppHost.passTime(1_500)
        AppHost.next<HomeActivity>()!!
        assertTrue(AppHost.idleUntil({ AppHost.store.table("family_members").isNotEmpty() }))
        // The link is stored with the invited user as patient_id and the inviter as member_id. Its
        // status "0" marks a request not yet answered.
        assertEquals("0", Store.str(link(invited, inviter), "status"))

        // The inviter declines; the invited user's next open re-sends the invite, which stays declined.
        AppHost.post("user/reject_family_member", "patient_id" to inviter, "member_id" to invited)
        start(FamilyMembersActivity::class.java)
        // Opening the family screen as the invited user sends the invite again, and the wait lets
        // that request finish.
        assertTrue(AppHost.idleUntil({ AppHost.quiet() }))
        // The status is still "2", and link() still finds a single row.
        assertEquals("2", Store.str(link(invited, inviter), "status"))
    }

    @Test
    fun familyMembersListOpensAMembersHistory() {
        val bea = otherPatient("Bea")
        AppHost.post("user/add_weight", "user_id" to bea, "date" to today, "time" to "09:00 AM", "weight" to "131")
        val cal = otherPatient("Cal")
        val me = id(AppHost.patient())
        AppHost.post("user/add_family_member", "patient_id" to bea, "member_id" to me)
        // The first link is accepted and becomes a member. The second is only asked, so it stays a
        // request and is not listed.
        AppHost.post("user/accept_family_member", "patient_id" to me, "member_id" to bea)
        AppHost.post("user/add_family_member", "patient_id" to cal, "member_id" to me)

        val home = start(HealthTrackerHome::class.java)
        shadowOf(home).clickMenuItem(R.id.familymemberbutton)
        val members = AppHost.next<FamilyMembersActivity>()!!
        // Only the accepted link is listed. Its row shows the changed first name followed by the
        // patient's last name.
        assertTrue(AppHost.idleUntil({ rows(members, R.id.recyclerviewFamilyMembers) == listOf("Bea Ient") }))

        // Tapping the member opens the history screen with member_id in its intent and that
        // member's weight.
        members.findViewById<RecyclerView>(R.id.recyclerviewFamilyMembers).getChildAt(0).performClick()
        val history = AppHost.next<HealthTrackerHistory>()!!
        assertEquals(bea, history.intent.getStringExtra("member_id"))
        assertTrue(AppHost.idleUntil({ text(history, R.id.textViewWeightHomeTracker) == "131lbs" }))
    }

    @Test
    fun familyRequestsAreAcceptedAndRejected() {
        val bea = otherPatient("Bea")
        val cal = otherPatient("Cal")
        val me = id(AppHost.patient())
        AppHost.post("user/add_family_member", "patient_id" to bea, "member_id" to me)
        AppHost.post("user/add_family_member", "patient_id" to cal, "member_id" to me)

        val members = start(FamilyMembersActivity::class.java)
        shadowOf(members).clickMenuItem(R.id.familyrequestsbutton)
        val requests = AppHost.next<FamilyRequestsActivity>()!!
        val list = R.id.recyclerviewFamilyMembersRequests
        // Both pending requests are listed, in the order in which they were made.
        assertTrue(AppHost.idleUntil({ rows(requests, list) == listOf("Bea", "Cal") }))

        // Accepting row 0 sets that link's status to "1" and removes it from the list.
        requests.findViewById<RecyclerView>(list).getChildAt(0).findViewById<View>(R.id.buttonacceptfamilymember).performClick()
        assertTrue(AppHost.idleUntil({ rows(requests, list) == listOf("Cal") }))
        assertEquals("1", Store.str(link(bea, me), "status"))

        // The remaining request is now row 0. Rejecting it sets status "2" and empties the list.
        requests.findViewById<RecyclerView>(list).getChildAt(0).findViewById<View>(R.id.buttonrejectfamilymember).performClick()
        assertTrue(AppHost.idleUntil({ rows(requests, list).isEmpty() }))
        assertEquals("2", Store.str(link(cal, me), "status"))
    }
}

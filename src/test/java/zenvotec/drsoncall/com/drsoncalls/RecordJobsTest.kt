/*
 * Robolectric tests that drive the patient app's record screens against the backend held in
 * AppHost.store, checking both what the screens show and what the store holds. Each test makes a
 * patient and seeds rows. Some rows go through backend posts (bookings, reports) and some are
 * inserted or edited directly on stored rows (completed status, notes, prescriptions). It then
 * opens Home or a screen, clicks through, and polls AppHost.idleUntil until the asynchronous loads
 * have filled the views. The completed helper and the companion's slot together give each booking
 * in a run its own weekday time, and rows and rowView read only the RecyclerView rows that are
 * laid out.
 */
package zenvotec.drsoncall.com.drsoncalls

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowToast
import standin.backend.Store
import zenvotec.drsoncall.com.drsoncalls.Activities.AddReportActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.MedicationHistoryActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.MyReportActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.TreatmentDetailsActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.TreatmentNoteActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.TreatmentNotesListActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.TreatmentNotesReportsActivity
import java.awt.image.BufferedImage
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import javax.imageio.ImageIO

/** The medical-record jobs (J24-J28): treatment notes, prescribed medications, reports. */
@RunWith(RobolectricTestRunner::class)
class RecordJobsTest {

    /**
     * The last assert needs some file in the activity's cache dir to equal, byte for byte, the PDF
     * the store serves for this visit, so the pager must show a freshly downloaded copy; the pager
     * must also be the first child of the content view.
     */
    @Test
    fun completedAppointmentOpensItsTreatmentNotePdf() {
        val user = AppHost.patient()
        val visit = completed(user, "Migraine", note = "Rest and fluids.")
        val home = completedTab()
        rowView<Button>(home, R.id.completedappointmentrecyclerview, 0, R.id.buttontreatmentNote).performClick()
        // The click only queues the start, so the test waits for it before taking the started
        // TreatmentNoteActivity.
        AppHost.idleUntil({ startedNext() })
        val screen = AppHost.next<TreatmentNoteActivity>()!!
        AppHost.idleUntil({ screen.remotePDFViewPager?.adapter != null })
        assertTrue(screen.remotePDFViewPager!!.adapter is PDFPagerAdapter)
        assertTrue(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) === screen.remotePDFViewPager)
        // The store keys served PDFs as "treatment_note_" plus the appointment id plus ".pdf".
        val served = AppHost.store.files["treatment_note_" + Store.str(visit, "id") + ".pdf"]!!
        assertTrue(screen.cacheDir.listFiles()!!.any { it.readBytes().contentEquals(served) })
    }

    /**
     * Checkup is booked later and the list puts it first, so row 0 has no note and must answer
     * with the "No data found" dialog; row 1 has a note whose PDF is taken away before the screen
     * loads it.
     */
    @Test
    fun missingOrExpiredTreatmentNoteIsSaid() {
        val user = AppHost.patient()
        val visit = completed(user, "Migraine", note = "Rest and fluids.")
        completed(user, "Checkup", note = null)
        val home = completedTab()
        assertEquals(listOf("Checkup", "Migraine"), rows(home, R.id.completedappointmentrecyclerview, R.id.purpose_completed_appointments))
        rowView<Button>(home, R.id.completedappointmentrecyclerview, 0, R.id.buttontreatmentNote).performClick()
        assertEquals("No data found", AppHost.dialogMessage())

        rowView<Button>(home, R.id.completedappointmentrecyclerview, 1, R.id.buttontreatmentNote).performClick()
        AppHost.idleUntil({ startedNext() })
        // Removing the file after the start is queued but before the activity runs makes the
        // screen's download miss, which it must report as expired.
        AppHost.store.files.remove("treatment_note_" + Store.str(visit, "id") + ".pdf")   // the link has lapsed
        AppHost.next<TreatmentNoteActivity>()!!
        AppHost.idleUntil({ AppHost.dialogMessage() == "Treatment note expired" })
        assertEquals("Treatment note expired", AppHost.dialogMessage())
    }

    /**
     * The note is stored with HTML tags and the screen must show "Rest and fluids.", so the markup
     * is rendered and not shown as text; the extra notes array is expected in the row at position
     * 1, which is scrolled into view before its text is read.
     */
    @Test
    fun treatmentNotesAreListedWithTheirDetails() {
        val user = AppHost.patient()
        val visit = completed(user, "Migraine", note = "Rest and <b>fluids</b>.")
        visit.addProperty("special_note", "Bring the old scans")
        // The stored note row is changed in place, as the visit row is above, so the backend
        // serves the added special_note and extra_notes.
        AppHost.store.find("treatment_notes", "appointment_id", Store.str(visit, "id"))
            .add("extra_notes", JsonArray().apply { add(obj("notes", "Better after a week", "created_at", "2026-08-10")) })
        // A report posted for the same user fills the second list on the lab tests screen.
        AppHost.post("patient/add_reports", "user_id" to Store.str(user, "id")!!, "report_name" to "Blood count",
            "report_type" to "1", "report_file" to "aGVsbG8=", "file_extention" to "png")
        dashboard().findViewById<Button>(R.id.buttonDashboardTreatmentNotes).performClick()
        val labTests = AppHost.next<TreatmentNotesReportsActivity>()!!
        // The two lists load separately, so the wait holds until each has at least one row.
        AppHost.idleUntil({ rows(labTests, R.id.recyclerViewTreatmentNotesList, R.id.titletextviewmyreort).isNotEmpty() &&
            rows(labTests, R.id.recyclerViewReports, R.id.titletextviewmyreort).isNotEmpty() })
        assertEquals(listOf("Migraine"), rows(labTests, R.id.recyclerViewTreatmentNotesList, R.id.titletextviewmyreort))
        assertEquals(listOf("Blood count"), rows(labTests, R.id.recyclerViewReports, R.id.titletextviewmyreort))

        labTests.findViewById<RecyclerView>(R.id.recyclerViewTreatmentNotesList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = AppHost.next<TreatmentDetailsActivity>()!!
        // A fixed wait, since the details screen has no single row count to poll.
        AppHost.idleUntil(millis = 500)
        assertTrue(AppHost.texts(details).containsAll(listOf("Maria Lopez", "Migraine", "Bring the old scans", "Rest and fluids.")))
        details.findViewById<RecyclerView>(R.id.recyclerViewTreatmentNotesDetails).scrollToPosition(1)
        AppHost.idleUntil(millis = 500)
        assertTrue(AppHost.texts(details).contains("Better after a week"))

        // TreatmentNotesListActivity, opened on its own, must lead to the same details screen from
        // its first row.
        val list = AppHost.launch<TreatmentNotesListActivity>(Intent(context, TreatmentNotesListActivity::class.java))
        AppHost.idleUntil({ rows(list, R.id.recyclerViewTreatmentNotesList, R.id.titletextviewmyreort).isNotEmpty() })
        list.findViewById<RecyclerView>(R.id.recyclerViewTreatmentNotesList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val again = AppHost.next<TreatmentDetailsActivity>()!!
        AppHost.idleUntil(millis = 500)
        assertTrue(AppHost.texts(again).contains("Rest and fluids."))
    }

    /**
     * Both prescriptions point at the visit's appointment_id; the row's medication button must be
     * visible and open a list of drug names in insertion order.
     */
    @Test
    fun completedAppointmentListsItsPrescribedMedications() {
        val user = AppHost.patient()
        val visit = completed(user, "Migraine", note = null)
        listOf("Ibuprofen", "Sumatriptan").forEach {
            AppHost.store.insert("prescriptions", obj("appointment_id", Store.str(visit, "id"), "patient_id", Store.str(user, "id"),
                "drug_name", it, "medicine_quantity", "10", "medication_days", "5", "num_of_refills", "0",
                "medicine_instruction", "After meals", "medication_notes", ""))
        }
        val button = rowView<Button>(completedTab(), R.id.completedappointmentrecyclerview, 0, R.id.button44)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        val medications = AppHost.next<MedicationHistoryActivity>()!!
        AppHost.idleUntil({ rows(medications, R.id.recyclerviewdruglist, R.id.textViewDrugName).isNotEmpty() })
        assertEquals(listOf("Ibuprofen", "Sumatriptan"), rows(medications, R.id.recyclerviewdruglist, R.id.textViewDrugName))
    }

    /**
     * Spinner position 2 must be stored with the type name "X-Ray Report"; the image is picked
     * twice, first from a provider with no path, and the upload must leave a non-empty file under
     * the row's file_name.
     */
    @Test
    fun uploadedReportIsStoredAndListed() {
        val user = AppHost.patient()
        val reports = AppHost.launch<MyReportActivity>(Intent(context, MyReportActivity::class.java))
        AppHost.idleUntil(millis = 500)
        shadowOf(reports).clickMenuItem(R.id.plusbutton)
        val add = AppHost.next<AddReportActivity>()!!
        add.findViewById<EditText>(R.id.editTextReportName).setText("Chest X-ray")
        add.findViewById<Spinner>(R.id.spinner3).setSelection(2)
        // A non-empty reportImage here shows the bytes were read through the content resolver's
        // stream, not from a file path.
        pickImage(add, withPath = false)   // a provider that answers no file path: the image is still taken
        assertTrue(add.reportImage.isNotEmpty())
        pickImage(add)
        add.findViewById<Button>(R.id.buttonSubmitAddReport).performClick()
        AppHost.idleUntil({ add.isFinishing })
        assertEquals("Successfully uploaded", ShadowToast.getTextOfLatestToast())
        val row = AppHost.store.find("reports", "user_id", Store.str(user, "id"))
        assertEquals("Chest X-ray", Store.str(row, "report_name"))
        assertEquals("X-Ray Report", Store.str(row, "report_type_name"))
        assertTrue(AppHost.store.files[Store.str(row, "file_name")]!!.isNotEmpty())

        // The result comes back cancelled and without data, yet the list must reload, so
        // MyReportActivity refreshes on any return from the add screen.
        shadowOf(reports).receiveResult(Intent(reports, AddReportActivity::class.java), Activity.RESULT_CANCELED, null)
        AppHost.idleUntil({ rows(reports, R.id.recyclerviewMyReports, R.id.titletextviewmyreort).isNotEmpty() })
        assertEquals(listOf("Chest X-ray"), rows(reports, R.id.recyclerviewMyReports, R.id.titletextviewmyreort))
    }

    /**
     * The submit checks run in order: name, then type, then image, each refusal with its own
     * toast. Spinner position 0 counts as no type. After the three refusals no report row exists
     * for the user.
     */
    @Test
    fun reportFormSaysWhatIsMissing() {
        val user = AppHost.patient()
        val add = AppHost.launch<AddReportActivity>(Intent(context, AddReportActivity::class.java))
        val submit = add.findViewById<Button>(R.id.buttonSubmitAddReport)
        submit.performClick()
        assertEquals("Please provide report name", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.editTextReportName).setText("Blood count")
        submit.performClick()
        assertEquals("Please select report type", ShadowToast.getTextOfLatestToast())
        add.findViewById<Spinner>(R.id.spinner3).setSelection(1)
        submit.performClick()
        assertEquals("Please select image to upload", ShadowToast.getTextOfLatestToast())
        AppHost.idleUntil(millis = 300)
        assertTrue(AppHost.store.where("reports") { Store.str(it, "user_id") == Store.str(user, "id") }.isEmpty())
    }

    /**
     * The list shows the report posted last first, and maps report_type "1" and "2" to their type
     * names.
     */
    @Test
    fun myReportsAreListed() {
        val user = AppHost.patient()
        listOf("Blood count" to "1", "Chest X-ray" to "2").forEach { (name, type) ->
            AppHost.post("patient/add_reports", "user_id" to Store.str(user, "id")!!, "report_name" to name,
                "report_type" to type, "report_file" to "aGVsbG8=", "file_extention" to "png")
        }
        dashboard().findViewById<Button>(R.id.buttonDashboardMyReports).performClick()
        val reports = AppHost.next<MyReportActivity>()!!
        AppHost.idleUntil({ rows(reports, R.id.recyclerviewMyReports, R.id.titletextviewmyreort).size == 2 })
        assertEquals(listOf("Chest X-ray", "Blood count"), rows(reports, R.id.recyclerviewMyReports, R.id.titletextviewmyreort))
        assertEquals(listOf("X-Ray Report", "Laboratory Report"), rows(reports, R.id.recyclerviewMyReports, R.id.descriptiontextViewmyreport))
    }

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * The fixed one-second wait lets the chosen tab's fragment inflate and start its loads.
     */
    private fun home(tab: Int): HomeActivity {
        val home = AppHost.launch<HomeActivity>(Intent(context, HomeActivity::class.java))
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        AppHost.idleUntil(millis = 1_000)
        return home
    }

    private fun dashboard() = home(R.id.navigation_dashboard)

    /** Home on its Appointments tab, turned to the Completed page once that page has its rows. */
    private fun completedTab(): HomeActivity {
        val home = home(R.id.navigation_appointment)
        // Page 2 is the Completed page. The wait needs at least one row, so callers make a
        // completed appointment first.
        home.findViewById<ViewPager>(R.id.appointmentPager).setCurrentItem(2, false)
        AppHost.idleUntil({ rows(home, R.id.completedappointmentrecyclerview, R.id.purpose_completed_appointments).isNotEmpty() })
        return home
    }

    /**
     * Only attached children are read, in layout order, so off-screen adapter items are not
     * counted; a missing list yields an empty list, so polls can run before the screen inflates
     * it.
     */
    private fun rows(activity: Activity, list: Int, text: Int): List<String> {
        val rv = activity.findViewById<RecyclerView>(list) ?: return emptyList()
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(text).text.toString() }
    }

    /**
     * The !! throws if the row at that adapter position is not bound yet.
     */
    private fun <T : View> rowView(activity: Activity, list: Int, row: Int, id: Int): T =
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id)

    /**
     * peek leaves the queued start in place for AppHost.next to take.
     */
    private fun startedNext() = shadowOf(context).peekNextStartedActivity() != null

    /**
     * The gallery's answer to AddReportActivity's pick: a PNG written here, whose path the media query
     * answers in its _data column (or, withPath false, a document provider's that has no such column),
     * delivered through the activity's own onActivityResult.
     */
    private fun pickImage(add: AddReportActivity, withPath: Boolean = true) {
        add.findViewById<ImageButton>(R.id.imageButtonAddReport).performClick()
        // The click must start the gallery for a result; its intent is needed to answer that same
        // request.
        val request = shadowOf(add).nextStartedActivityForResult
        val file = File(add.cacheDir, "scan.png")
        // A real 40x30 PNG, so decoding the picked image works.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
        // With a path, the file URI is given a cursor that answers the path; without one, a
        // content URI is backed only by an input stream.
        val uri = if (withPath) Uri.fromFile(file) else Uri.parse("content://com.example.documents/document/3")
        if (!withPath) shadowOf(add.contentResolver).registerInputStream(uri, file.inputStream())
        else shadowOf(add.contentResolver).setCursor(uri, object : BaseCursor() {
            // Every column lookup answers index 0 and getString answers the path for any index, so
            // whatever projection the activity queries, it reads the file path.
            override fun getColumnIndexOrThrow(columnName: String) = 0
            override fun getColumnIndex(columnName: String) = 0
            override fun close() {}
            override fun moveToFirst() = true
            override fun getString(columnIndex: Int) = file.path
        })
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** A booking with doctor 4 through the backend, made completed (the doctor's side) on the stored row, with its note. */
    private fun completed(user: JsonObject, purpose: String, note: String?): JsonObject {
        // First Monday-to-Friday date at least 45 days ahead; if today plus 45 is a Saturday, the
        // sequence steps on to the Monday, 47 days ahead.
        val date = generateSequence(LocalDate.now().plusDays(45)) { it.plusDays(1) }.first { it.dayOfWeek < DayOfWeek.SATURDAY }
        // slot counts minutes of the day: 961 formats as "16:01", then 964 as "16:04", so each
        // booking in a run asks for its own time.
        val time = "%02d:%02d".format(slot / 60, slot % 60)
        slot += 3
        val answer = AppHost.post("user/book_appointment", "user_id" to Store.str(user, "id")!!, "doctor" to "4",
            "sch_date" to date.toString(), "sch_time" to time, "sch_purpose" to purpose)
        // The booking answer carries the new id at data.app_id, which locates the stored row to
        // edit directly.
        val row = AppHost.store.find("appointments", "id", answer.getAsJsonObject("data").get("app_id").asString)
        row.addProperty("status", "2")
        if (note != null) AppHost.store.insert("treatment_notes", obj("appointment_id", Store.str(row, "id"),
            "treatment_note", note, "follow_up_date", ""))
        return row
    }

    /**
     * Takes alternating keys and values; an odd count throws on the last key, since kv[i + 1] is
     * out of range.
     */
    private fun obj(vararg kv: String) = JsonObject().apply { for (i in kv.indices step 2) addProperty(kv[i], kv[i + 1]) }

    /**
     * Kept in the companion so it is not reset with each new test instance and bookings in one run
     * do not share a time.
     */
    companion object {
        /** Minute of the day of the next booking (doctor 4 works 16:00-20:00 on weekdays). */
        private var slot = 16 * 60 + 1
    }
}

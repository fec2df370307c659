/*
 * Robolectric tests that drive the patient app's profile and settings screens against the backend
 * held in AppHost.store. Each test makes a patient and opens Home's dashboard or SettingsActivity.
 * It clicks views, menu items and dialog buttons, and answers started activities through shadows,
 * then polls AppHost.idleUntil, often until quiet(), before asserting. Assertions read the user
 * object the test holds, and the saves checked here show up in that object. Removing a row from a
 * table makes the backend refuse a call; putting it back restores it. The private helpers open
 * screens, pick spinner items by label, find the update dialog, and build images and gallery
 * cursor rows.
 */
package zenvotec.drsoncall.com.drsoncalls

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.Store
import zenvotec.drsoncall.com.drsoncalls.Activities.DoctorFav
import zenvotec.drsoncall.com.drsoncalls.Activities.FAQDetailActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.FAQsActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PrivacyPolicy
import zenvotec.drsoncall.com.drsoncalls.Activities.ProfileActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SettingsActivity
import zenvotec.drsoncall.com.drsoncalls.AppHost.quiet
import zenvotec.drsoncall.com.drsoncalls.Fragments.DoctorsFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.ProfileBasicFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** The profile and settings jobs (J43-J50): profile and photo, billing address, alerts, push toggle, FAQs, privacy policy, rating, update prompt. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /**
     * The date picker's month is zero-based, so updateDate(1985, 2, 7) must be stored as
     * "1985-3-7", unpadded; "+15550199" must be stored as "5550199" and gender position 2 as
     * "Female".
     */
    @Test
    fun basicProfileAndPhotoAreEditedAndStored() {
        val user = AppHost.patient()
        dashboard().findViewById<Button>(R.id.buttonDashboardProfile).performClick()
        val profile = AppHost.next<ProfileActivity>()!!
        AppHost.idleUntil({ text(profile, R.id.emailIdBasicProfile).isNotEmpty() })
        assertEquals("Pat Ient", text(profile, R.id.nameProfile))
        assertEquals(Store.str(user, "member_id"), text(profile, R.id.memberIdProfile))
        assertEquals(Store.str(user, "email"), text(profile, R.id.emailIdBasicProfile))
        assertEquals(listOf("+15550100", "Male", "1990-01-15"),
            listOf(R.id.mobileBasicPfoile, R.id.genderBasicProfile, R.id.dobBasicProfile).map { text(profile, it) })

        // The same menu item enters edit mode on its first click and saves on the next.
        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        profile.findViewById<EditText>(R.id.mobileBasicPfoile).setText("+15550199")
        profile.findViewById<Button>(R.id.buttonDOBBasic).performClick()
        val basic = profile.supportFragmentManager.fragments.filterIsInstance<ProfileBasicFragment>().single()
        basic.datePickerDialog!!.updateDate(1985, 2, 7)
        basic.datePickerDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the dialog's posted callback so the chosen date is in the form before the save.
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<Spinner>(R.id.spinnertypeofgender2).setSelection(2)
        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        AppHost.idleUntil({ Store.str(user, "gender") == "Female" })
        assertEquals(listOf("5550199", "Female", "1985-3-7"), listOf("mobile_no", "gender", "dob").map { Store.str(user, it) })

        // A new photo picked in a gallery app, whose provider answers the file's path.
        val picked = Uri.parse("content://com.example.gallery/images/7")
        // GalleryRow answers the given path for any column, but the bytes must come from the
        // stream registered for the same URI.
        shadowOf(profile.contentResolver).setCursor(picked, GalleryRow("/storage/emulated/0/DCIM/me.png"))
        shadowOf(profile.contentResolver).registerInputStream(picked, ByteArrayInputStream(png()))
        profile.findViewById<Button>(R.id.buttonChangePictuer).performClick()
        // Answers the request the button just started, so the photo comes in through the
        // activity's onActivityResult.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        AppHost.idleUntil({ Store.str(user, "profile_pic") != null })
        // The stored name ends in ".png" when the provider answers a path, and in ".jpg" when it
        // does not, as the next step checks.
        assertTrue(Store.str(user, "profile_pic")!!.endsWith(".png"))
        // A photo from a provider that answers no file path is sent too.
        val document = Uri.parse("content://com.example.documents/document/9")
        shadowOf(profile.contentResolver).registerInputStream(document, ByteArrayInputStream(png()))
        profile.findViewById<Button>(R.id.buttonChangePictuer).performClick()
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(document))
        AppHost.idleUntil({ Store.str(user, "profile_pic")!!.endsWith(".jpg") })
        assertTrue(Store.str(user, "profile_pic")!!.endsWith(".jpg"))

        // The basic tab made again after the billing tab has its gender choices once.
        profile.findViewById<ViewPager>(R.id.profileViewPager).setCurrentItem(2, false)
        profile.findViewById<ViewPager>(R.id.profileViewPager).setCurrentItem(0, false)
        AppHost.idleUntil({ quiet() })
        assertEquals(4, profile.findViewById<Spinner>(R.id.spinnertypeofgender2).count)

        // A save that the server refuses is told.
        AppHost.store.table("users").remove(user)
        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        profile.findViewById<Spinner>(R.id.spinnertypeofgender2).setSelection(1)
        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        AppHost.idleUntil({ ShadowToast.getTextOfLatestToast() == "Error occured" })
        AppHost.store.table("users").add(user)
        assertEquals("Error occured", ShadowToast.getTextOfLatestToast())

        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        // An empty mobile is caught before any call, so the stored number stays as before; the
        // expected toast ends with a space.
        profile.findViewById<EditText>(R.id.mobileBasicPfoile).setText("")
        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        assertEquals("Please provide mobile number ", ShadowToast.getTextOfLatestToast())
        assertEquals("5550199", Store.str(user, "mobile_no"))
    }

    /**
     * The ids stored with the address come from the spinner picks, while the names come from the
     * typed fields; a save refused for a missing zip must keep those picks.
     */
    @Test
    fun billingAddressIsEditedOnItsTabAndStored() {
        val user = AppHost.patient()
        val dashboard = dashboard()
        // The user swipes to the Payment tab while the profile is still loading (the backend is held till then), then on to Billing.
        val profile = synchronized(AppHost.store) {
            dashboard.findViewById<Button>(R.id.buttonDashboardProfile).performClick()
            AppHost.next<ProfileActivity>()!!.also {
                // Lets the new activity lay out its pager before the swipe.
                shadowOf(Looper.getMainLooper()).idle()
                it.findViewById<ViewPager>(R.id.profileViewPager).setCurrentItem(1, true)
            }
        }
        AppHost.idleUntil({ text(profile, R.id.streetProfileBilling).isNotEmpty() })
        profile.findViewById<ViewPager>(R.id.profileViewPager).setCurrentItem(2, false)
        AppHost.idleUntil({ quiet() })
        assertEquals(listOf("1 Main St", "New York City", "New York", "United States", "10001"),
            listOf(R.id.streetProfileBilling, R.id.cityProfileBilling, R.id.stateProfileBilling, R.id.countryProfileBilling,
                R.id.zipcodeProfileBilling).map { text(profile, it) })

        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        // Each pick waits for quiet() first, since the state and city choices are loaded after the
        // one above them is picked.
        pick(profile, R.id.spinnerCountry, "India")
        pick(profile, R.id.spinnerState, "Maharashtra")
        pick(profile, R.id.spinnerCity, "Pune")
        mapOf(R.id.streetProfileBilling to "22 MG Rd", R.id.countryProfileBilling to "India", R.id.stateProfileBilling to "Maharashtra",
            R.id.cityProfileBilling to "Pune", R.id.zipcodeProfileBilling to "")
            .forEach { (id, value) -> profile.findViewById<EditText>(id).setText(value) }
        // A save refused for the missing zip keeps the picks for the next save.
        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        AppHost.idleUntil({ quiet() })
        assertEquals("Please provide zipcode ", ShadowToast.getTextOfLatestToast())
        profile.findViewById<EditText>(R.id.zipcodeProfileBilling).setText("411001")
        shadowOf(profile).clickMenuItem(R.id.editprofilebutton)
        AppHost.idleUntil({ quiet() })
        assertEquals("Updated successfully.", ShadowToast.getTextOfLatestToast())
        // The country, state and city ids stored here must match the picked items, and the zip is
        // the one typed after the refusal.
        assertEquals(listOf("22 MG Rd", "India", "101", "Maharashtra", "4008", "Pune", "6002", "411001"),
            listOf("billing_street", "billing_country", "country_id", "billing_state", "state_id", "billing_city", "city_id", "billing_zipcode")
                .map { Store.str(user, it) })
        // The saved country is also written to shared preferences under KEY_COUNTRY.
        assertEquals("India", SharedPreferencesHandler.getString(context, SharedPreferencesHandler.KEY_COUNTRY))

        // The billing tab made again lists each country once, so a pick still maps to its country.
        val countries = profile.findViewById<Spinner>(R.id.spinnerCountry).count
        profile.findViewById<ViewPager>(R.id.profileViewPager).setCurrentItem(0, false)
        profile.findViewById<ViewPager>(R.id.profileViewPager).setCurrentItem(2, false)
        AppHost.idleUntil({ quiet() })
        assertEquals(countries, profile.findViewById<Spinner>(R.id.spinnerCountry).count)
    }

    /**
     * The request made by the other patient must appear among my alerts with the "Family" label,
     * and opening the list must mark my notification as read ("1").
     */
    @Test
    fun alertsListTheNotificationsSentToMe() {
        val requester = AppHost.patient()
        val me = AppHost.patient()
        AppHost.post("user/add_family_member", "patient_id" to Store.str(requester, "id")!!, "member_id" to Store.str(me, "id")!!)
        val alerts = openFromSettings<DoctorFav>(R.id.button37)
        val message = "Pat Ient wants to add you as a family member."
        AppHost.idleUntil({ AppHost.texts(alerts).contains(message) })
        assertTrue(AppHost.texts(alerts).containsAll(listOf(message, "Family")))
        assertEquals("1", Store.str(AppHost.store.find("notifications", "user_id", Store.str(me, "id")), "is_read"))
    }

    /**
     * The negative button must store the value asserted first, and the positive button the token
     * kept in shared preferences under DEVICE_TOKEN.
     */
    @Test
    fun pushNotificationsAreTurnedOffAndOn() {
        val me = AppHost.patient()
        val settings = AppHost.launch<SettingsActivity>(Intent(context, SettingsActivity::class.java))
        settings.findViewById<Button>(R.id.buttonSetting1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppHost.idleUntil({ Store.str(me, "device_token") == "12321" })
        assertEquals("12321", Store.str(me, "device_token"))

        // The push service's token as the app keeps it (no writer of it is in the sources).
        SharedPreferencesHandler.saveString(context, SharedPreferencesHandler.DEVICE_TOKEN, "push-token-7")
        settings.findViewById<Button>(R.id.buttonSetting1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idleUntil({ Store.str(me, "device_token") == "push-token-7" })
        assertEquals("push-token-7", Store.str(me, "device_token"))
    }

    /**
     * Only seeded FAQs with status "1" are expected, in seed order; the row at position 1 must
     * open the detail screen with that FAQ's answer.
     */
    @Test
    fun faqsListTheQuestionsAndOpenAnAnswer() {
        val faqs = openFromSettings<FAQsActivity>(R.id.buttonFAQSettings)
        val list = faqs.findViewById<RecyclerView>(R.id.recyclerviewfaqs)
        val seeded = AppHost.store.seed("faqs").asJsonArray.map { it.asJsonObject }.filter { Store.str(it, "status") == "1" }
        // Waiting on childCount assumes every FAQ row fits on screen at once.
        AppHost.idleUntil({ list.childCount == seeded.size })
        assertEquals(seeded.map { Store.str(it, "question") },
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textViewFaqQuestion).text.toString() })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Store.str(seeded[1], "answer"), text(AppHost.next<FAQDetailActivity>()!!, R.id.textViewFaqAnswer))
    }

    /**
     * The clinic's privacy statement is taken from the seeded terms under CLINIC_ID, and the
     * WebView must get its page_content unchanged as data.
     */
    @Test
    fun privacyPolicyShowsTheClinicsStatement() {
        val policy = openFromSettings<PrivacyPolicy>(R.id.buttonPrivacyPolicy)
        val web = shadowOf(policy.findViewById<WebView>(R.id.privacywebview))
        AppHost.idleUntil({ web.lastLoadDataWithBaseURL != null })
        val page = AppHost.store.seed("terms").asJsonObject.getAsJsonObject(SharedPreferencesHandler.CLINIC_ID)
            .getAsJsonObject("privacy_statement")
        // The page is the statement as it is, not read as percent-encoded text.
        assertEquals(Store.str(page, "page_content"), web.lastLoadDataWithBaseURL.data)
    }

    /**
     * The first click must start the market URI; once checkActivities is on, a start no activity
     * resolves throws, so the screen must fall back to the web page intent registered here.
     */
    @Test
    fun rateOpensTheStoreOrElseItsWebPage() {
        val settings = AppHost.launch<SettingsActivity>(Intent(context, SettingsActivity::class.java))
        settings.findViewById<Button>(R.id.buttonSetting2).performClick()
        assertEquals("market://details?id=" + context.packageName, shadowOf(context).nextStartedActivity.dataString)

        // A device with no store app, only a browser.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName))
        shadowOf(context.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" }
        })
        // From here on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException.
        shadowOf(context).checkActivities(true)
        settings.findViewById<Button>(R.id.buttonSetting2).performClick()
        assertEquals(web.dataString, shadowOf(context).nextStartedActivity.dataString)
    }

    /**
     * The inserted release is removed in the finally block, so it does not stay in the store after
     * this test; its dialog must not be cancelable, and its positive button opens the market page
     * of the package asserted.
     */
    @Test
    fun aNewerForcedReleaseAsksForTheUpdateAndTheIntroVideoShows() {
        AppHost.patient()
        // A forced release published after the app's own version (101).
        val release = AppHost.store.insert("app_versions", JsonObject().apply {
            addProperty("app_type", "ANDROID"); addProperty("app_for", "PATIENT")
            addProperty("app_version", "102"); addProperty("release_type", "1")
        })
        try {
            val home = AppHost.launch<HomeActivity>(Intent(context, HomeActivity::class.java))
            AppHost.idleUntil({ updateDialog() != null })
            val dialog = updateDialog()!!
            assertFalse(shadowOf(dialog).isCancelable)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs the work the click posted before the started activity is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("market://details?id=drsoncall.drsoncall.com.drsoncalls", shadowOf(context).nextStartedActivity.dataString)
            assertTrue(dialog.isShowing)   // still there when the user comes back from the store

            // The video pop-up must turn visible and its WebView load the seeded youtube link.
            val doctors = home.supportFragmentManager.fragments.filterIsInstance<DoctorsFragment>().single()
            AppHost.idleUntil({ doctors.youtubeVideoPopUp?.visibility == View.VISIBLE })
            assertEquals(Store.str(AppHost.store.seed("youtube").asJsonObject, "link"), shadowOf(doctors.webviewitem!!).lastLoadedUrl)
        } finally {
            AppHost.store.table("app_versions").remove(release)
        }
    }

    private val context get() = RuntimeEnvironment.getApplication()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Home opened on its Dashboard tab. */
    private fun dashboard(): HomeActivity {
        val home = AppHost.launch<HomeActivity>(Intent(context, HomeActivity::class.java))
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_dashboard
        // The dashboard button exists only after the tab's fragment has inflated.
        AppHost.idleUntil({ home.findViewById<View>(R.id.buttonDashboardProfile) != null })
        return home
    }

    /** Settings (as Home's toolbar button opens it), then the screen that button leads to. */
    private fun <T : Activity> openFromSettings(button: Int): T {
        // AppHost.next is asked for the started activity as T.
        AppHost.launch<SettingsActivity>(Intent(context, SettingsActivity::class.java)).findViewById<Button>(button).performClick()
        return AppHost.next<T>()!!
    }

    /** Picks choice in the spinner once the backend calls (that fill the spinners) have answered. */
    private fun pick(activity: Activity, spinner: Int, choice: String) {
        // The spinners are filled by backend calls, so picking waits for quiet(); first throws
        // NoSuchElementException if no item equals choice.
        AppHost.idleUntil({ quiet() })
        val view = activity.findViewById<Spinner>(spinner)
        view.setSelection((0 until view.count).first { view.getItemAtPosition(it) == choice })
    }

    /**
     * Picks the showing AlertDialog with the update message; null until Home shows it.
     */
    private fun updateDialog(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == "New version available" }

    /** A panorama: the screen scales it to 1000 pixels wide, which keeps the upload small. */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        Bitmap.createBitmap(400, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** The gallery's row for the picked image: its file path (MediaStore's DATA column). */
    private class GalleryRow(private val path: String) : BaseCursor() {
        // As with the cursor in RecordJobsTest's pickImage, every column answers index 0 and
        // getString returns the path for any index.
        override fun getColumnIndexOrThrow(columnName: String) = 0
        override fun getColumnIndex(columnName: String) = 0
        override fun close() {}
        override fun moveToFirst() = true
        override fun getString(columnIndex: Int) = path
    }
}

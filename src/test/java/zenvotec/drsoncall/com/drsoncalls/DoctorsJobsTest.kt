/*
 * Drives the patient's doctor screens under Robolectric against the backend whose tables
 * AppHost.store exposes and whose endpoints AppHost.post calls. Each test either signs a patient
 * in or stays a guest, seeds or changes store rows, then launches HomeActivity and clicks through
 * the doctors tab, details, favourites, search, slot availability and booking screens. The private
 * helpers at the end chain together: availability() reaches the availability screen through
 * doctorList() and row(), booking() picks a slot on it, and choose(), names() and row() drive
 * spinners and lists after forcing their layout. Answers arrive asynchronously, so each check that
 * depends on one first polls through waitFor. The two tests that change shared seed rows put them
 * back in a finally block, so the rows are restored even when an assertion fails.
 */
package zenvotec.drsoncall.com.drsoncalls

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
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
import zenvotec.drsoncall.com.drsoncalls.Activities.BookAppointmentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.DoctorAvailabilityActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.DoctorDetailsActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.OTPActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SearchActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SignUpActivity
import zenvotec.drsoncall.com.drsoncalls.AppHost.laidOut
import zenvotec.drsoncall.com.drsoncalls.Fragments.DoctorsFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.NotificationsFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Locale

/** Jobs J7-J12: the doctors of the clinic, a doctor's profile, favourites, search, picking a slot and booking. */
@RunWith(RobolectricTestRunner::class)
class DoctorsJobsTest {
    /**
     * A getter rather than a stored value, because Robolectric creates a new application for each
     * test and this always reads the current one.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun doctorsTabListsTheClinicDoctorsWithIntroVideoAndVersionCheck() {
        AppHost.patient()
        // Raises the app_version seed row to 102 so that the tab's version check answers with the
        // update alert asserted below. The change is made on the object that seed() returns, and
        // the finally block sets it back to 101.
        val version = AppHost.store.seed("app_version").asJsonArray[0].asJsonObject
        version.addProperty("app_version", "102")
        try {
            val home = home()
            val list = doctorList(home)
            // The list and the alert both come from network answers, so the wait covers both
            // before anything is asserted.
            waitFor { list.adapter!!.itemCount > 0 && alert() != null }
            // For a patient without a subscription all four doctors are listed, in adapter order.
            // The subscriber test below expects only the last two.
            assertEquals(listOf("Anil Mehta", "Priya Sharma", "John Carter", "Maria Lopez"), names(list))
            val first = row(list, 0)
            assertEquals("General Physician", first.findViewById<TextView>(R.id.textViewQualification).text.toString())
            assertEquals("INR 500", first.findViewById<TextView>(R.id.textView119).text.toString())
            // The intro video views belong to the DoctorsFragment's view, so they are looked up
            // there and not on the activity.
            val fragment = home.supportFragmentManager.fragments.first { it is DoctorsFragment }.requireView()
            assertEquals(View.VISIBLE, fragment.findViewById<View>(R.id.youtubeVideoPopUp).visibility)
            // lastLoadedUrl is the URL that Robolectric's shadow WebView records from loadUrl.
            // This checks which embed address the tab loaded without playing anything.
            assertEquals("https://video.example/embed/intro", shadowOf(fragment.findViewById<WebView>(R.id.webviewitem)).lastLoadedUrl)
            val update = alert()!!
            assertEquals("New version available", update.findViewById<TextView>(android.R.id.message)!!.text.toString())
        } finally {
            // Restores the seed value whatever the outcome of the assertions above.
            version.addProperty("app_version", "101")
        }
    }

    @Test
    fun subscriberGetsTheConciergeProviders() {
        val user = AppHost.patient()
        // An active subscription for this user that ends 30 days from today. The preference flag
        // below is set as well, so the backend and the local state agree that the user is
        // subscribed.
        AppHost.store.insert("subscriptions", obj("user_id" to Store.str(user, "id"), "active_status" to "1",
            "subscription_end_date" to LocalDate.now().plusDays(30).toString()))
        SharedPreferencesHandler.saveBoolean(app, SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED, true)
        val list = doctorList(home())
        waitFor { list.adapter!!.itemCount > 0 }
        // Only two doctors remain for a subscriber, and their rows hide the buttons layout.
        assertEquals(listOf("John Carter", "Maria Lopez"), names(list))
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.buttonsLayout).visibility)
    }

    @Test
    fun rowOpensTheDoctorsDetailsWithTheRatingOfTheReviews() {
        AppHost.patient()
        val list = doctorList(home())
        waitFor { list.adapter!!.itemCount > 0 }
        // Row 1 is the second doctor in the list. row() lays the list out first, so the view
        // holder exists before the click.
        row(list, 1).performClick()
        val details = AppHost.next<DoctorDetailsActivity>()!!
        // The details are bound after a network answer, so a filled name field shows that the
        // screen has its data.
        waitFor { details.findViewById<TextView>(R.id.textViewName).text.isNotEmpty() }
        // The test checks that each value appears somewhere among the screen's texts, not which
        // view holds it.
        val texts = AppHost.texts(details)
        listOf("Priya Sharma", "Female", "English,Hindi", "Dermatologist", "8", "MBBS, DDVL", "Bangalore Medical College")
            .forEach { assertTrue(it, it in texts) }
        // One review of 4 stars: four stars lit, the fifth not.
        val stars = listOf(R.id.starhomescreen, R.id.starhomescreen1, R.id.starhomescreen2, R.id.starhomescreen3, R.id.starhomescreen4)
            .map { shadowOf(details.findViewById<ImageView>(it).drawable).createdFromResId }
        // createdFromResId is the drawable resource that Robolectric recorded when each star's
        // drawable was loaded. The expected list is four selectedstar ids followed by one
        // star_off, in the order of the five view ids above.
        assertEquals(List(4) { R.drawable.selectedstar } + R.drawable.star_off, stars)
    }

    @Test
    fun heartMakesTheDoctorAFavouriteListedOnTheFavouriteDocsTab() {
        val user = AppHost.patient()
        val home = home()
        val list = doctorList(home)
        waitFor { list.adapter!!.itemCount > 0 }
        val heart = row(list, 1).findViewById<Button>(R.id.buttonFavDoc)
        // The favourite is stored by a request, so the wait polls the favourites table for a row
        // of this patient.
        heart.performClick()
        waitFor { AppHost.store.where("favourites") { Store.str(it, "patient_id") == Store.str(user, "id") }.isNotEmpty() }
        // A second tap on the filled heart keeps him a favourite.
        heart.performClick()
        // Lets the second tap's request settle before the newest favourites row is read.
        waitFor { AppHost.quiet() }
        // The newest row still names doctor 2, the doctor of the second row that was tapped twice.
        assertEquals("2", Store.str(AppHost.store.table("favourites").last(), "doctor_id"))
        // Setting selectedItemId switches tabs as a tap would. NotificationsFragment's view exists
        // only after its transaction runs on the looper, hence the wait.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_notifications
        waitFor { home.supportFragmentManager.fragments.any { it is NotificationsFragment && it.view != null } }
        val favs = home.supportFragmentManager.fragments.first { it is NotificationsFragment }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerViewFavDocs)
        waitFor { favs.adapter!!.itemCount > 0 }
        assertEquals(listOf("Priya Sharma"), names(favs))
    }

    @Test
    fun aRowReusedForAnotherDoctorShowsThatDoctorsHeartAndStars() {
        val user = AppHost.patient()
        // Dr. Sharma rated down to 2 and a favourite, as is Dr. Verma (5); Dr. Mehta (5) is not.
        val reviews = List(2) { AppHost.store.insert("reviews", obj("doctor_id" to "2", "rating" to "1")) }
        // Doctor 5 is not in the tab's list; it appears only among the India search results.
        listOf("2", "5").forEach { AppHost.store.insert("favourites", obj("patient_id" to Store.str(user, "id")!!, "doctor_id" to it)) }
        try {
            val home = home()
            val list = doctorList(home)
            waitFor { list.adapter!!.itemCount > 0 }
            // Lays the list out so that rebind has view holders to reuse.
            laidOut(list)
            // The holder that showed row 1 (doctor 2, a favourite) is bound to row 0, whose doctor
            // is not a favourite, so its heart must switch to greycircle.
            assertEquals(R.drawable.greycircle, drawn(AppHost.rebind(list, 1, 0), R.id.imageViewHeart))
            list.adapter!!.notifyDataSetChanged()
            // Now the holder of row 0 is bound to doctor 2, and it must show that doctor's average
            // of 2 and not the stars the holder showed before.
            assertEquals(twoStars, stars(AppHost.rebind(laidOut(list), 0, 1)))

            // The search action can be clicked only after HomeActivity has made its menuItem
            // visible.
            waitFor { home.menuItem?.isVisible == true }
            shadowOf(home).clickMenuItem(R.id.searchbutton)
            val search = AppHost.next<SearchActivity>()!!
            val country = search.findViewById<Spinner>(R.id.spinnertypeofcountry)
            // The country choices arrive from the network. More than one entry means the loaded
            // countries are there, not only the first item.
            waitFor { country.adapter.count > 1 }
            choose(country, "India")
            search.findViewById<Button>(R.id.buttonApplySearch).performClick()
            val results = search.findViewById<RecyclerView>(R.id.recycler_view_search_screen)
            waitFor { results.visibility == View.VISIBLE }
            assertEquals(twoStars, stars(AppHost.rebind(laidOut(results), 0, 1)))
            results.adapter!!.notifyDataSetChanged()
            // Taps the heart of results row 1, which is doctor 2 and already a favourite. The next
            // line checks that the holder, rebound to row 0, does not carry that heart over.
            laidOut(results).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.buttonFavDoc).performClick()
            assertEquals(R.drawable.greycircle, drawn(AppHost.rebind(results, 1, 0), R.id.imageViewHeart))

            home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_notifications
            waitFor { home.supportFragmentManager.fragments.any { it is NotificationsFragment && it.view != null } }
            val favs = home.supportFragmentManager.fragments.first { it is NotificationsFragment }.requireView()
                .findViewById<RecyclerView>(R.id.recyclerViewFavDocs)
            // The two favourites are doctors 2 and 5, in whatever order the list holds them, so
            // doctor 2's index is looked up rather than assumed.
            waitFor { favs.adapter!!.itemCount == 2 }
            val sharma = names(favs).indexOf("Priya Sharma")
            // In a two-item list, 1 - sharma is the other index (0 becomes 1, 1 becomes 0). Doctor
            // 2 is therefore bound into the holder of the other favourite.
            assertEquals(twoStars, stars(AppHost.rebind(laidOut(favs), 1 - sharma, sharma)))
        } finally {
            // Removes only the two reviews inserted above, leaving the seeded one.
            AppHost.store.table("reviews").removeAll(reviews)
        }
    }

    /**
     * Two lit stars and three unlit ones: the expected display for an average rating of 2.
     */
    private val twoStars = List(2) { R.drawable.selectedstar } + List(3) { R.drawable.star_off }

    /**
     * Reads the loaded drawable resource of five star views in a row, in the same order as the
     * expected lists.
     */
    private fun stars(row: View) = listOf(R.id.starhomescreen, R.id.starhomescreen13, R.id.starhomescreen1, R.id.starhomescreen3, R.id.starhomescreen4)
        .map { drawn(row, it) }

    private fun drawn(row: View, id: Int) = shadowOf(row.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun searchFromTheDoctorsTabFiltersTheDoctors() {
        AppHost.patient()
        val home = home()
        waitFor { home.menuItem?.isVisible == true }
        shadowOf(home).clickMenuItem(R.id.searchbutton)
        val search = AppHost.next<SearchActivity>()!!
        // Kotlin's List destructuring supports up to five components, exactly the five spinners
        // here.
        val (speciality, country, state, language, gender) = listOf(R.id.spinnertypeofspeciality, R.id.spinnertypeofcountry,
            R.id.spinnertypeofstate, R.id.spinnertypeoflanguage, R.id.spinnertypeofgender).map { search.findViewById<Spinner>(it) }
        // The state spinner is not awaited here, because it is filled only after a country is
        // chosen, further down.
        waitFor { speciality.adapter.count > 1 && country.adapter.count > 1 && language.adapter.count > 1 }

        // A name that matches no doctor gives an empty answer, which the screen reports with an
        // alert.
        search.findViewById<EditText>(R.id.editTextName).setText("Nobody")
        search.findViewById<Button>(R.id.buttonApplySearch).performClick()
        waitFor { alert() != null }
        val none = alert()!!
        assertEquals("No data found.", none.findViewById<TextView>(android.R.id.message)!!.text.toString())
        none.dismiss()

        // With the name cleared, only the country filters: three doctors in India.
        search.findViewById<EditText>(R.id.editTextName).setText("")
        choose(country, "India")
        search.findViewById<Button>(R.id.buttonApplySearch).performClick()
        val results = search.findViewById<RecyclerView>(R.id.recycler_view_search_screen)
        waitFor { results.visibility == View.VISIBLE }
        assertEquals(listOf("Anil Mehta", "Priya Sharma", "Rahul Verma"), names(results))

        // Clicks the search screen's own menu action before the second query, which reuses the
        // same spinners.
        shadowOf(search).clickMenuItem(R.id.searchbutton)
        choose(country, "United States")
        // Choosing a country reloads the state list. Checking that item 1 is California shows that
        // the United States states have loaded before New York is picked.
        waitFor { state.adapter.count > 1 && state.adapter.getItem(1) == "California" }
        choose(state, "New York")
        choose(speciality, "General Physician")
        choose(language, "Spanish")
        choose(gender, "Female")
        search.findViewById<Button>(R.id.buttonApplySearch).performClick()
        // The list is already visible from the first query, so only a count of 1 shows that the
        // new answer has arrived.
        waitFor { results.visibility == View.VISIBLE && results.adapter!!.itemCount == 1 }
        assertEquals(listOf("Maria Lopez"), names(results))
    }

    /**
     * The times asserted below are in the form "09:30 AM" and must match under this locale as
     * well.
     */
    @Test
    fun bookButtonShowsTheFreeSlotsAndOpensTheBookingWithTheChosenOne(): Unit = AppHost.inLocale(Locale.KOREA) { // its own AM/PM words
        val user = AppHost.patient()
        val day = nextWorkday()
        // Books 09:15 on the chosen day for doctor 1 beforehand, so that this slot is taken when
        // the screen loads.
        AppHost.post("user/book_appointment", "user_id" to Store.str(user, "id"), "doctor" to "1", "sch_date" to day,
            "sch_time" to "09:15 AM", "sch_service" to "1")
        val availability = availability(home(), 0, day)
        assertEquals("Anil Mehta", availability.findViewById<TextView>(R.id.textViewDoctorNameAvailability).text.toString())
        // The taken slot is refused with a toast, and no activity is started.
        slot(availability, "09:15 AM").performClick()
        assertEquals("This time slot is not available.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).peekNextStartedActivity())

        slot(availability, "09:30 AM").performClick()
        val book = AppHost.next<BookAppointmentActivity>()!!
        assertEquals(day, book.findViewById<TextView>(R.id.textViewDateBookApp).text.toString())
        assertEquals("Anil Mehta", book.findViewById<TextView>(R.id.textViewNameBookApp).text.toString())
        val slots = book.findViewById<Spinner>(R.id.spinner2)
        assertEquals("09:30 AM", slots.selectedItem)
        // The booking screen's slot spinner still lists 09:15 but reports it as disabled.
        // ListAdapter.isEnabled gives this per position.
        assertFalse((slots.adapter as android.widget.ListAdapter).isEnabled(position(slots, "09:15 AM")))
    }

    @Test
    fun bookingWithTheIntakeFormStoresTheAppointment() {
        val user = AppHost.patient()
        val patientId = Store.str(user, "id")
        val day = nextWorkday()
        val book = booking(home(), day, "10:00 AM")
        waitFor { AppHost.quiet() } // the screen's own profile check has answered, and booked nothing
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(alert())
        // Ticks the consent box and confirms it; after that the consent container is gone.
        book.findViewById<CheckBox>(R.id.checkBox16).isChecked = true
        book.findViewById<Button>(R.id.button43).performClick()
        assertEquals(View.GONE, book.findViewById<View>(R.id.consentPolicyContainer).visibility)
        mapOf(R.id.editTextReasonForCall to "Fever", R.id.editTextDescribeCondition to "Three days of fever",
            R.id.editTextFood to "None", R.id.editTextDrug to "Penicillin", R.id.editTextComplaint to "Headache",
            R.id.editTextHeight to "175", R.id.editTextWeight to "70")
            .forEach { (id, text) -> book.findViewById<EditText>(id).setText(text) }
        // House Call is stored as sch_service "2" below. The guest test, which chooses no service,
        // stores "1".
        choose(book.findViewById(R.id.spinner1), "House Call")

        // A profile without an address is sent to complete it first.
        val street = user.remove("billing_street")
        book.findViewById<Button>(R.id.buttonBookApp).performClick()
        waitFor { alert() != null }
        assertEquals("Please complete profile", alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert()!!.dismiss()
        user.add("billing_street", street)

        book.findViewById<Button>(R.id.buttonBookApp).performClick()
        // The checks run one at a time: the medications list is refused before smoking habits are
        // asked for. No appointment is stored while any check fails.
        waitFor { ShadowToast.getTextOfLatestToast() == "Please enter list of medications." }
        assertTrue(AppHost.store.where("appointments") { Store.str(it, "patient_id") == patientId }.isEmpty())

        book.findViewById<EditText>(R.id.editTextAddMedication).setText("Paracetamol")
        book.findViewById<Button>(R.id.buttonBookApp).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Please specify smoking habits." }
        choose(book.findViewById(R.id.spinnerSmoke), "No")
        choose(book.findViewById(R.id.spinnerDrink), "Yes")

        // The slot is taken meanwhile: the refusal is told, not shown as booked; another slot is then booked.
        AppHost.post("user/book_appointment", "user_id" to patientId, "doctor" to "1", "sch_date" to day, "sch_time" to "10:00 AM")
        book.findViewById<Button>(R.id.buttonBookApp).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Error occured" }
        // The success popup stays hidden when the booking is refused.
        assertEquals(View.GONE, book.findViewById<View>(R.id.popUpBackgroundView).visibility)
        choose(book.findViewById(R.id.spinner2), "10:15 AM")
        book.findViewById<Button>(R.id.buttonBookApp).performClick()
        waitFor { book.findViewById<View>(R.id.popUpBackgroundView).visibility == View.VISIBLE }
        // sch_time is stored as a 24-hour time without AM/PM, so "10:15 AM" becomes "10:15".
        // single() fails if that slot was stored more than once.
        val stored = AppHost.store.where("appointments") { Store.str(it, "patient_id") == patientId && Store.str(it, "sch_time") == "10:15" }.single()
        // The values are in the same order as the keys: doctor 1, the day, 10:15, service 2, the
        // typed form texts, then the smoke and drink answers.
        assertEquals(listOf("1", day, "10:15", "2", "Fever", "Three days of fever", "Penicillin", "Headache", "175", "70", "Paracetamol", "No", "Yes"),
            listOf("doctor_id", "sch_date", "sch_time", "sch_service", "purpose", "special_note", "drug_allergies",
                "complains_symptoms", "height", "weight", "medications", "smoke", "alcohol").map { Store.str(stored, it) })
        // The new appointment must also be among the scheduled appointments that the patient
        // endpoint returns, matched by its id.
        val pending = AppHost.post("patient/scheduled_appo_patient", "user_id" to patientId)
            .getAsJsonObject("data").getAsJsonArray("scheduled_appointment")
        assertTrue(pending.any { Store.str(it.asJsonObject, "appointment_id") == Store.str(stored, "id") })

        // The dashboard button starts HomeActivity and finishes the booking screen.
        book.findViewById<Button>(R.id.buttonDashboardBookApp).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(book.isFinishing)
    }

    @Test
    fun guestBookingIsKeptAndBookedAfterSignUpAndOtp() {
        val day = nextWorkday()
        // No patient() call was made, so this is a guest, and the book button reads CONTINUE
        // instead.
        val book = booking(home(), day, "10:30 AM")
        assertEquals("CONTINUE", book.findViewById<Button>(R.id.buttonBookApp).text.toString())
        mapOf(R.id.editTextReasonForCall to "Rash", R.id.editTextDescribeCondition to "Itchy rash",
            R.id.editTextFood to "None", R.id.editTextDrug to "None", R.id.editTextWeight to "60")
            .forEach { (id, text) -> book.findViewById<EditText>(id).setText(text) }
        book.findViewById<Button>(R.id.buttonBookApp).performClick()
        // For a guest the button leads to sign-up, and no appointment exists yet for that slot.
        assertEquals(SignUpActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(AppHost.store.where("appointments") { Store.str(it, "sch_date") == day && Store.str(it, "sch_time") == "10:30" }.isEmpty())

        // Signing up and verifying the code books the kept appointment. The success popup on the
        // OTP screen marks that.
        val id = signedUpGuest()
        val otpScreen = verifyOtp(id)
        waitFor { otpScreen.findViewById<View>(R.id.popUpBackgroundView).visibility == View.VISIBLE }
        val stored = AppHost.store.where("appointments") { Store.str(it, "patient_id") == id }.single()
        // Service "1" because no service was chosen. Only the fields the guest filled are
        // compared.
        assertEquals(listOf("1", day, "10:30", "1", "Rash", "Itchy rash", "60"),
            listOf("doctor_id", "sch_date", "sch_time", "sch_service", "purpose", "special_note", "weight").map { Store.str(stored, it) })
        // The flag is false once the kept booking is stored. In the refused case below it stays
        // true.
        assertFalse(SharedPreferencesHandler.getBoolean(app, "shouldBookApt"))
    }

    @Test
    fun guestBookingRefusedAfterOtpIsNotShownAsBooked() {
        val day = nextWorkday()
        val id = signedUpGuest()
        // As the booking screen leaves a guest's booking; the slot is then taken before the code is verified.
        mapOf("appTime" to "11:00 AM", "service" to "1", "reasonForCall" to "Rash", "appointmentDate" to day, "doctor_id" to "1")
            .forEach { (k, v) -> SharedPreferencesHandler.saveString(app, k, v) }
        // The flag under which the OTP screen books the appointment kept in the preferences.
        SharedPreferencesHandler.saveBoolean(app, "shouldBookApt", true)
        // Takes the 11:00 slot first, so the kept booking is refused after verification.
        AppHost.post("user/book_appointment", "user_id" to id, "doctor" to "1", "sch_date" to day, "sch_time" to "11:00 AM")
        val otpScreen = verifyOtp(id)
        waitFor { ShadowToast.getTextOfLatestToast() == "Error occured" }
        assertEquals(View.GONE, otpScreen.findViewById<View>(R.id.popUpBackgroundView).visibility)
        // After a refusal the flag remains set, so the kept booking is still pending.
        assertTrue(SharedPreferencesHandler.getBoolean(app, "shouldBookApt"))
    }

    /** Sign-up (J1) as a second client; it leaves the new user's id in the preferences, and the profile step opens OTPActivity. */
    private fun signedUpGuest(): String {
        // System.nanoTime makes each sign-up email different, so several sign-ups in one run do
        // not collide on the address.
        val id = AppHost.post("user/signup", "email" to "guest${System.nanoTime()}@mail.test", "role" to "3",
            "password" to "secret1", "device_token" to "", "first_name" to "Gue", "last_name" to "St", "mobile_no" to "5550111",
            "country_code" to "+1", "time_zone" to "1", "device_type" to "android", "device" to "test",
            "app_packaging_id" to SharedPreferencesHandler.CLINIC_ID).getAsJsonObject("data").get("user_id").asString
        SharedPreferencesHandler.saveString(app, SharedPreferencesHandler.KEY_USER_ID, id)
        return id
    }

    /** The OTP screen with the code the user received typed in, continued. */
    private fun verifyOtp(id: String): OTPActivity {
        val otpScreen = AppHost.launch<OTPActivity>(Intent(app, OTPActivity::class.java).putExtra("registering", false))
        // Types the otp value that the backend stored on this user's row.
        otpScreen.findViewById<EditText>(R.id.squareField).setText(Store.str(AppHost.store.find("users", "id", id), "otp"))
        otpScreen.findViewById<Button>(R.id.continueOTP).performClick()
        return otpScreen
    }

    private fun home(): HomeActivity = AppHost.launch(Intent(app, HomeActivity::class.java))

    private fun doctorList(home: HomeActivity): RecyclerView {
        // The fragment is added by a transaction, so its view may not exist straight after launch.
        waitFor { home.supportFragmentManager.fragments.any { it is DoctorsFragment && it.view != null } }
        return home.supportFragmentManager.fragments.first { it is DoctorsFragment }.requireView()
            .findViewById(R.id.recycler_view_doctor_screen)
    }

    /** Home's row of the doctor -> its book button -> the availability screen on day. */
    private fun availability(home: HomeActivity, row: Int, day: String): DoctorAvailabilityActivity {
        val list = doctorList(home)
        waitFor { list.adapter!!.itemCount > 0 }
        // Each doctor row has its own book button, which opens the availability screen.
        row(list, row).findViewById<Button>(R.id.buttonBookApp).performClick()
        val screen = AppHost.next<DoctorAvailabilityActivity>()!!
        val days = screen.findViewById<Spinner>(R.id.spinnerAvailabilityDates)
        // The dates adapter is set once availability has loaded, and choose() needs it.
        waitFor { days.adapter != null }
        choose(days, day)
        // dates and selectedPosition are the screen's own fields. Once they agree with day, the
        // shown slots belong to that day.
        waitFor { screen.dates[screen.selectedPosition] == day }
        return screen
    }

    /** Dr. Mehta (the first row) on day at time, picked on the availability screen. */
    private fun booking(home: HomeActivity, day: String, time: String): BookAppointmentActivity {
        slot(availability(home, 0, day), time).performClick()
        return AppHost.next()!!
    }

    private fun slot(screen: DoctorAvailabilityActivity, time: String): View {
        val slots = screen.findViewById<RecyclerView>(R.id.recyclerViewTimeSlots)
        // Only the attached children are searched, so the list is laid out first. A time with no
        // attached row makes first() throw NoSuchElementException.
        laidOut(slots)
        return (0 until slots.childCount).map { slots.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.info_text).text.toString() == time }
    }

    /** The next day after today on which Dr. Mehta works (Monday to Friday). */
    private fun nextWorkday(): String {
        // Starts from tomorrow. For example, on a Friday the loop skips Saturday and Sunday and
        // returns the Monday.
        var day = LocalDate.now().plusDays(1)
        while (day.dayOfWeek == DayOfWeek.SATURDAY || day.dayOfWeek == DayOfWeek.SUNDAY) day = day.plusDays(1)
        // LocalDate.toString gives ISO yyyy-MM-dd, the form compared with the screens' date texts
        // and the stored sch_date.
        return day.toString()
    }

    /**
     * Picks item as a user does. Robolectric's setSelection tells the listener of no item view, so the listener is told
     * here, as the platform tells it once the spinner has laid out the chosen item.
     */
    private fun choose(spinner: Spinner, item: String) {
        val listener = spinner.onItemSelectedListener
        // The listener is detached so that the notification from setSelection, which has no item
        // view, never reaches it. It is then called exactly once below.
        spinner.onItemSelectedListener = null
        spinner.setSelection(position(spinner, item))
        spinner.onItemSelectedListener = listener
        // getView builds the item view for the chosen position, so the listener receives a real
        // view.
        listener?.onItemSelected(spinner, spinner.adapter.getView(spinner.selectedItemPosition, null, spinner),
            spinner.selectedItemPosition, spinner.selectedItemId)
    }

    /**
     * The first position whose item's toString equals the text. If the item is absent, first()
     * throws and the test fails at the choice.
     */
    private fun position(spinner: Spinner, item: String): Int =
        (0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == item }

    private fun names(list: RecyclerView): List<String> {
        laidOut(list)
        // Every adapter position is read through row(). A position without a laid-out holder fails
        // at its !!.
        return (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.textViewName).text.toString() }
    }

    /**
     * findViewHolderForAdapterPosition returns null until the holder is laid out, so the list is
     * laid out before the lookup.
     */
    private fun row(list: RecyclerView, position: Int): View = laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView


    /** Lets the main looper and its clock run until done() holds (network answers arrive in real time). */
    private fun waitFor(done: () -> Boolean) = assertTrue("timed out", AppHost.waitFor(done))

    /** The alert dialog shown last (the screens' progress dialogs aside). */
    private fun alert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /**
     * Builds a row in which every value is a JSON string, the form that Store.str reads back.
     */
    private fun obj(vararg fields: Pair<String, String>) = JsonObject().apply { fields.forEach { addProperty(it.first, it.second) } }
}

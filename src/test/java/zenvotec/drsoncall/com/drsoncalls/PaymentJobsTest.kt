/*
 * Drives the call payment, chat-credit and concierge subscription screens end to end against the
 * store that AppHost exposes. Each test checks both what the screens show and the records left in
 * the store. Most tests seed a patient and bookings through AppHost.post, click through
 * HomeActivity, and pick up each activity the app opens with started(). A payment is usually tried
 * first with the store's accept flag off, so it fails, then retried on the same screen with the
 * flag on. After each try the toasts, the alert dialogs and store fields such as payment_status or
 * chat_credits are read.
 */
package zenvotec.drsoncall.com.drsoncalls

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.Store
import zenvotec.drsoncall.com.drsoncalls.Activities.ActiveSubscriptionActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.AddFamilyMemberActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.FamilyMembersListActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PaymentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.PayuPaymentActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.ProfileActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SubscriptionActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SubscriptionAppointmentActivity
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import java.time.LocalDate
import java.util.Locale

/** Paying for a call (card, PayU, promo), buying chat credits, and the concierge subscription (J18, J19, J23, J39-J42). */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    /**
     * Both are getters, so every use reads the application and store that exist at that moment
     * rather than values captured when the test object was built.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val store get() = AppHost.store

    @Test
    fun payByCardForAConfirmedAppointment() { // J18
        val user = AppHost.patient()
        // confirmedAppointment books doctor "4" at 16:00 on the first free day ahead and marks the
        // booking confirmed, so it shows under Scheduled with its buttons.
        val app = confirmedAppointment(user, "4", "16:00")
        // button25 on the first scheduled row starts the call payment; the chat tests click
        // button26 on the same row instead.
        scheduledRow(R.id.button25)
        val pay = started<PaymentActivity>()
        assertTrue(AppHost.texts(pay).contains("$45 = 15 minutes"))
        pay.findViewById<EditText>(R.id.editTextName).setText("Pat Ient")
        // The profile left without a billing address: the card is not checked or charged, the profile's ask stays last.
        val city = user.remove("billing_city")
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        val noAddress = started<ProfileActivity>()
        // Waiting until AppHost reports quiet before handing back RESULT_CANCELED makes the toast
        // read next the one caused by that cancelled return.
        AppHost.idleUntil({ AppHost.quiet() })
        shadowOf(pay).receiveResult(noAddress.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Please provide billing address", ShadowToast.getTextOfLatestToast())
        user.add("billing_city", city)
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        // With the address restored, the profile screen closes by itself and the empty card field
        // is the next thing refused.
        backFromBilling(pay)
        assertEquals("Please enter card number.", ShadowToast.getTextOfLatestToast())

        fillCard(pay)
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        // The card accept flag is still off here, so the charge fails and payment_status stays
        // "0".
        assertTrue(AppHost.idleUntil({ ShadowToast.getTextOfLatestToast() == "Something went wrong" }))
        assertEquals("0", Store.str(app, "payment_status"))

        // Turning acceptance on and pressing submit again on the same screen makes the payment
        // succeed and sets payment_status to "1".
        store.cardPaymentsAccepted = true
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        assertTrue(AppHost.idleUntil({ alertShown("Payment successful.") }))
        assertEquals("1", Store.str(app, "payment_status"))
    }

    @Test
    fun promoThatBringsTheFeeToZeroPaysWithoutACharge() { // J18, J19
        val user = AppHost.patient()
        val app = confirmedAppointment(user, "4", "16:00")
        scheduledRow(R.id.button25)
        val pay = started<PaymentActivity>()
        // This code brings the fee to zero, so pressing Apply alone completes the payment without
        // the card form.
        pay.findViewById<EditText>(R.id.editTextPromoCode).setText("FREECALL")
        pay.findViewById<Button>(R.id.buttonApply).performClick()
        assertTrue(AppHost.idleUntil({ alertShown("Payment successful.") }))
        AppHost.idleUntil(millis = 500) // the app's own promo status reports
        assertEquals("1", Store.str(app, "payment_status"))
        // No charge row for this patient's email shows that the zero fee skipped the card charge
        // even though the payment is marked done.
        assertTrue(store.where("charges") { Store.str(it, "email") == Store.str(user, "email") }.isEmpty())
    }

    @Test
    fun payThroughPayU() { // J19
        val user = AppHost.patient()
        // With doctor "1" at 10:00, the same row button opens PayuPaymentActivity instead of
        // PaymentActivity.
        val app = confirmedAppointment(user, "1", "10:00")
        scheduledRow(R.id.button25)
        val pay = started<PayuPaymentActivity>()
        pay.findViewById<Button>(R.id.buttonSubmit3).performClick()
        assertTrue(AppHost.idleUntil({ alertShown("Payment failed.") }))
        assertEquals("0", Store.str(app, "payment_status"))

        // The PayUmoney flow flag and the store's PayU flag are both switched on before the retry;
        // the first try failed with both off.
        PayUmoneyFlowManager.setPaymentsAccepted(true)
        store.payuPaymentsAccepted = true
        pay.findViewById<Button>(R.id.buttonSubmit3).performClick()
        assertTrue(AppHost.idleUntil({ alertShown("Payment successful.") }))
        assertEquals("1", Store.str(app, "payment_status"))
    }

    @Test
    fun buyChatCreditsWhenNoneAreLeft() { // J23
        val user = AppHost.patient()
        confirmedAppointment(user, "4", "16:00")
        scheduledRow(R.id.button26)
        val pay = started<PaymentActivity>()
        // The chat button shows the credit pack price rather than the call fee.
        assertTrue(AppHost.texts(pay).contains("$45 = 300 credits"))
        fillCard(pay)
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        backFromBilling(pay)
        assertTrue(AppHost.idleUntil({ ShadowToast.getTextOfLatestToast() == "Something went wrong" }))
        // The elvis fallback treats a missing chat_credits field the same as zero credits.
        assertEquals("0", Store.str(user, "chat_credits") ?: "0")

        store.cardPaymentsAccepted = true
        // This submit raises a dialog whose negative button goes on to payment. The looper is run
        // so the click is handled, and the third submit then finishes the screen and adds 300
        // credits.
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "Make Payment."
        idle()
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        assertTrue(AppHost.idleUntil({ pay.isFinishing }))
        assertEquals("300", Store.str(user, "chat_credits"))
    }

    @Test
    fun chatMadeFreeByAPromoOnPayUAddsTheCredits() { // J23, J19
        val user = AppHost.patient()
        confirmedAppointment(user, "1", "10:00")
        scheduledRow(R.id.button26)
        val pay = started<PayuPaymentActivity>()
        // The screen's opening requests must finish before the promo is applied, or the promo
        // answer could arrive before the fee it changes.
        assertTrue(AppHost.idleUntil({ AppHost.quiet() }))
        pay.findViewById<EditText>(R.id.editTextPromoCode).setText("FREECALL")
        pay.findViewById<Button>(R.id.buttonApply).performClick()
        // On PayU, a promo that makes the chat free still credits 300 and closes the screen, with
        // no payment step.
        assertTrue(AppHost.idleUntil({ pay.isFinishing }))
        assertEquals("300", Store.str(user, "chat_credits"))
    }

    @Test
    fun subscribeFromTheDashboard() { // J39
        val user = AppHost.patient()
        home(R.id.navigation_dashboard).findViewById<Button>(R.id.buttonDashboardSubscription).performClick()
        val plans = started<SubscriptionActivity>()
        // The price text reaching "USD 30" shows the plans have loaded before the checkbox and
        // spinner are used.
        assertTrue(AppHost.idleUntil({ plans.findViewById<TextView>(R.id.textView146).text.toString() == "USD 30" }))
        plans.findViewById<CheckBox>(R.id.checkBox15).performClick()
        // Spinner index 1 is the quarterly plan, whose label carries the USD 80 price checked
        // next.
        plans.findViewById<Spinner>(R.id.spinnerTimer).setSelection(1)
        assertEquals("Quarterly Subscription (USD 80)", plans.findViewById<Spinner>(R.id.spinnerTimer).selectedItem)
        plans.findViewById<Button>(R.id.button32).performClick()
        val pay = started<PaymentActivity>()
        fillCard(pay)
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        backFromBilling(pay)
        assertTrue(AppHost.idleUntil({ ShadowToast.getTextOfLatestToast() == "Something went wrong" }))
        // After the billing tab the payment still goes to the subscription, not to a plain charge.
        assertEquals(listOf("Subscription"), store.where("charges") { Store.str(it, "email") == Store.str(user, "email") }
            .map { Store.str(it, "description") })
        // After the failed charge, the device is still not marked as subscribed.
        assertFalse(SharedPreferencesHandler.getBoolean(context, SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED))

        store.cardPaymentsAccepted = true
        pay.findViewById<Button>(R.id.buttonSubmit).performClick()
        assertTrue(AppHost.idleUntil({ alertShown("Successfully Subscribed.") }))
        assertTrue(SharedPreferencesHandler.getBoolean(context, SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED))
        // One INDIVIDUAL subscription row for the user shows the successful retry created exactly
        // one plan, not one per submit.
        assertEquals(listOf("INDIVIDUAL"), store.where("subscriptions") { Store.str(it, "user_id") == Store.str(user, "id") }
            .map { Store.str(it, "subscription_type") })
    }

    @Test
    fun activeSubscriptionAddsAndListsMembers() { // J40, J41
        // Being subscribed makes the dashboard button open ActiveSubscriptionActivity rather than
        // the plan picker.
        val user = subscribed(AppHost.patient())
        home(R.id.navigation_dashboard).findViewById<Button>(R.id.buttonDashboardSubscription).performClick()
        val active = started<ActiveSubscriptionActivity>()
        assertTrue(AppHost.idleUntil({ AppHost.texts(active).contains("Individual quarterly subscription USD 80 quarterly.") }))

        active.findViewById<Button>(R.id.button45).performClick()
        val add = started<AddFamilyMemberActivity>()
        // Relation index 1 and gender index 2 show up later in the member list as "Spouse" and
        // "Female".
        add.findViewById<Spinner>(R.id.relationSpinner).setSelection(1)
        add.findViewById<EditText>(R.id.firstNameEditText).setText("Sam")
        add.findViewById<EditText>(R.id.lastNameEditText).setText("Ient")
        add.findViewById<Spinner>(R.id.genderSpinner).setSelection(2)
        // The screen checks date of birth first and phone second; each missing field is reported
        // by its own alert.
        add.findViewById<Button>(R.id.button49).performClick()
        assertTrue(alertShown("Please select date of birth."))
        // DatePicker months count from zero, so updateDate(1988, 4, 20) picks 20 May and is stored
        // as "1988-05-20".
        add.findViewById<Button>(R.id.dobButton).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1988, 4, 20) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs queued main-looper work so the picked date is applied before the form is submitted
        // again.
        idle() // dialog buttons answer through the main looper
        add.findViewById<Button>(R.id.button49).performClick()
        assertTrue(alertShown("Please enter phone number."))
        add.findViewById<EditText>(R.id.mobileNumberEditText).setText("5550101")
        add.findViewById<EditText>(R.id.emailEditText).setText("sam@mail.test")
        // Refused while the plan is not active (here: ended meanwhile), the add is not reported as done.
        val plan = store.where("subscriptions") { Store.str(it, "user_id") == Store.str(user, "id") }.single()
        plan.addProperty("active_status", "0")
        add.findViewById<Button>(R.id.button49).performClick()
        assertTrue(AppHost.idleUntil({ alertShown("Error occured") }))
        // A refused add must not also show the success alert.
        assertFalse(alertShown("Successfully added."))
        // Restoring active_status lets the same form submit succeed.
        plan.addProperty("active_status", "1")
        add.findViewById<Button>(R.id.button49).performClick()
        assertTrue(AppHost.idleUntil({ alertShown("Successfully added.") }))
        assertEquals(listOf("1988-05-20"), store.where("subscription_members") { Store.str(it, "user_id") == Store.str(user, "id") }
            .map { Store.str(it, "patient_dob") })

        // A child added without email or phone.
        AppHost.post("user/add_subscription_family_member", "user_id" to Store.str(user, "id")!!, "member_relation" to "Son",
            "member_first_name" to "Tim", "member_last_name" to "Ient", "member_dob" to "2016-03-01", "member_gender" to "Male")
        // button46 opens the member list, which should now hold Sam and Tim.
        active.findViewById<Button>(R.id.button46).performClick()
        val list = started<FamilyMembersListActivity>()
        assertTrue(AppHost.waitFor { AppHost.texts(list).containsAll(listOf("Spouse", "Sam", "Ient", "Female", "sam@mail.test")) })
        // Sam's row reused for Tim shows no email or phone of Sam's.
        val rows = list.findViewById<RecyclerView>(R.id.recyclerviewfamilylist)
        assertTrue(AppHost.waitFor { rows.adapter!!.itemCount == 2 })
        // Laying the list out first makes view holders exist for both adapter positions.
        AppHost.laidOut(rows)
        // Sam's position is searched for rather than assumed. With two rows, the other position is
        // 1 - sam, so Sam at 0 means Tim is bound at 1.
        val sam = (0..1).first { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textViewFN).text == "Sam" }
        // The holder that showed Sam is rebound to Tim's position, so any text Tim's data does not
        // overwrite would still be Sam's.
        val tim = AppHost.rebind(rows, sam, 1 - sam)
        // Both fields must read empty after the rebind; Tim was added without email or phone.
        assertEquals(listOf("", ""), listOf(R.id.textViewEmailSub, R.id.textViewPhoneSub).map { tim.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun subscriberBooksAConciergeAppointmentForAChild() { // J42
        val user = subscribed(AppHost.patient())
        // The child's id comes from the add answer's data.id and is later compared with the
        // booking's member_id.
        val child = AppHost.post("user/add_subscription_family_member", "user_id" to Store.str(user, "id")!!, "member_relation" to "Son",
            "member_first_name" to "Tim", "member_last_name" to "Ient", "member_dob" to "2016-03-01", "member_gender" to "Male",
            "member_email" to "", "member_mobile" to "").getAsJsonObject("data").get("id").asString
        // What LoginActivity saves at sign-in from the user's profile.
        SharedPreferencesHandler.saveString(context, SharedPreferencesHandler.KEY_LANG_NAMES, "English")
        // The language id saved here comes back as the booking's "language" field, "1".
        SharedPreferencesHandler.saveString(context, SharedPreferencesHandler.KEY_LANG_ID, "1")
        SharedPreferencesHandler.saveString(context, SharedPreferencesHandler.KEY_COUNTRY_ID, "231")
        val home = home(R.id.navigation_home)
        // Only a subscriber is expected to see this button on the home tab.
        assertEquals(View.VISIBLE, home.findViewById<Button>(R.id.button41).visibility)
        home.findViewById<Button>(R.id.button41).performClick()
        // A device whose language writes other digits.
        val book = AppHost.inLocale(Locale("ar", "EG")) { started<SubscriptionAppointmentActivity>() }
        // Three entries once the member list has loaded. Index 2, chosen below, becomes the
        // booking's member_id, which must equal the child's id.
        assertTrue(AppHost.idleUntil({ book.findViewById<Spinner>(R.id.spinnerMembers).count == 3 }))
        book.findViewById<EditText>(R.id.editText24).setText("Persistent cough")
        book.findViewById<Spinner>(R.id.spinnerMembers).setSelection(2)
        // spinner6 index 2 is stored as hour_of_day "EVENING".
        book.findViewById<Spinner>(R.id.spinner6).setSelection(2)
        book.findViewById<Button>(R.id.button38).performClick()
        assertTrue(AppHost.idleUntil({ book.findViewById<View>(R.id.successPopUp).visibility == View.VISIBLE }))
        // single() also checks that the button press made exactly one appointment for this
        // patient.
        val booked = store.where("appointments") { Store.str(it, "patient_id") == Store.str(user, "id") }.single()
        // sch_service "3" is what a concierge booking is saved with, read straight from the stored
        // row.
        assertEquals(listOf(child, "3", "EVENING", "1"), listOf("member_id", "sch_service", "hour_of_day", "language").map { Store.str(booked, it) })

        // Switching tabs on the same HomeActivity has to load the new booking, whose purpose text
        // is then looked for.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_appointment
        assertTrue(AppHost.waitFor { AppHost.texts(home).contains("Persistent cough") })
    }

    /**
     * Runs only work already queued on the main looper, without moving the clock on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, letting frames (layout) pass too, until cond holds. */
    /** The activity that the app asked to start last, once it is T, started. */
    private inline fun <reified T : Activity> started(): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Waits until the next queued start names T, then takes it through AppHost.next; an
        // earlier start of another type makes the wait fail rather than skip it.
        assertTrue(AppHost.idleUntil({ app.peekNextStartedActivity()?.component?.className == T::class.java.name }))
        return AppHost.next<T>()!!
    }

    /**
     * Checks every dialog shown so far, but counts only those still showing whose message view
     * reads exactly the given text; a dialog with no message view counts as no match.
     */
    private fun alertShown(text: String) = ShadowDialog.getShownDialogs()
        .any { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == text }

    /** Home, opened on the Doctors tab, then on tab if another. */
    private fun home(tab: Int): HomeActivity {
        val home = AppHost.launch<HomeActivity>(Intent(context, HomeActivity::class.java))
        // HomeActivity opens on the Doctors tab, so a tab is selected only when another one is
        // asked for.
        if (tab != R.id.navigation_home) home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        // 300 ms of idling lets the chosen tab's first requests and layout settle before callers
        // look at it.
        AppHost.idleUntil(millis = 300)
        return home
    }

    /** Home -> Appointments -> Scheduled: the first row's button (call/"Pay" or chat), clicked. */
    private fun scheduledRow(button: Int) {
        val home = home(R.id.navigation_appointment)
        // Page 1 of the pager is the Scheduled list; the row count is polled because its rows
        // arrive after a request.
        home.findViewById<ViewPager>(R.id.appointmentPager).currentItem = 1
        // A missing list counts as zero rows, so waitFor keeps trying until the view exists and
        // has children.
        assertTrue(AppHost.waitFor { (home.findViewById<RecyclerView>(R.id.scheduleappointmentrecyclerview)?.childCount ?: 0) > 0 })
        home.findViewById<RecyclerView>(R.id.scheduleappointmentrecyclerview).getChildAt(0).findViewById<Button>(button).performClick()
    }

    /** No billing address on this device yet: PaymentActivity opens the profile's billing tab, which finds the stored one and closes. */
    private fun backFromBilling(pay: Activity) {
        val profile = started<ProfileActivity>()
        assertTrue(AppHost.idleUntil({ profile.isFinishing }))
        // The profile closes with RESULT_CANCELED handed back to PaymentActivity, which then goes
        // on with the address the profile found.
        shadowOf(pay).receiveResult(profile.intent, Activity.RESULT_CANCELED, null)
    }

    private fun fillCard(pay: Activity) {
        pay.findViewById<EditText>(R.id.editTextName).setText("Pat Ient")
        pay.findViewById<EditText>(R.id.bt_card_form_card_number).setText("4111111111111111")
        pay.findViewById<EditText>(R.id.bt_card_form_expiration).setText("1230")
        pay.findViewById<EditText>(R.id.bt_card_form_cvv).setText("123")
    }

    /** The patient's booking with the doctor on the next day that the doctor works at time, confirmed by the doctor (status "1"). */
    private fun confirmedAppointment(user: JsonObject, doctor: String, time: String): JsonObject {
        // Tries tomorrow first and then up to seven days ahead. If tomorrow's slot is taken, the
        // answer is not 200 and the next day is tried.
        for (day in 1L..7L) {
            val answer = AppHost.post("user/book_appointment", "user_id" to Store.str(user, "id")!!, "doctor" to doctor,
                "sch_date" to LocalDate.now().plusDays(day).toString(), "sch_time" to time, "sch_purpose" to "Checkup")
            if (answer.get("status").asInt == 200) {
                // The booking is looked up by the returned app_id, and its status is set to "1"
                // directly in the store, so the doctor's confirmation needs no request.
                return store.find("appointments", "id", answer.getAsJsonObject("data").get("app_id").asString)
                    .also { it.addProperty("status", "1") }
            }
        }
        // Seven refused days in a row end the test here instead of returning a booking that does
        // not exist.
        throw AssertionError("no free slot for doctor $doctor")
    }

    /** The patient holds an individual quarterly plan, paid by the test's own accepted card, as PaymentActivity leaves the device. */
    private fun subscribed(user: JsonObject): JsonObject {
        // Acceptance is turned on before the charge so the plan is created, and it stays on for
        // the rest of the test.
        store.cardPaymentsAccepted = true
        AppHost.post("subscription/create_subscription", "subscription_type" to "INDIVIDUAL", "subscription_months" to "3",
            "user_id" to Store.str(user, "id")!!, "card_number" to "4111111111111111", "cvv" to "123",
            "card_expiration_month" to "12", "card_expiration_year" to "30")
        // The subscribed flag is saved on the device directly, since the plan here is made by a
        // request and not through PaymentActivity.
        SharedPreferencesHandler.saveBoolean(context, SharedPreferencesHandler.KEY_USER_IS_SUBSCRIBED, true)
        return user
    }
}

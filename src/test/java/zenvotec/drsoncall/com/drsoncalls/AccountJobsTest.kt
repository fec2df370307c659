/*
 * Robolectric tests that drive the account flows through the real screens against the backend
 * reached through AppHost. They check the UI, meaning toasts and the next started activity, as
 * well as the stored user rows. Each test makes its own user through account or the sign-up
 * screen, with an email made unique by System.nanoTime, so rows from different tests do not
 * collide. The helpers logIn and nextScreen bridge the asynchronous requests by polling
 * AppHost.waitFor until an activity start is requested, then taking that activity from
 * AppHost.next. Several checks assert that no OTP is kept in shared preferences, so codes are
 * matched only against the stored user row.
 */
package zenvotec.drsoncall.com.drsoncalls

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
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
import zenvotec.drsoncall.com.drsoncalls.Activities.CompleteProfileInfoActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.LoginActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.NewLanding
import zenvotec.drsoncall.com.drsoncalls.Activities.OTPActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.ResetPasswordActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.ResetPasswordConfirmActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.ResetPasswordOTPActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SettingsActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.SignUpActivity
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler as Prefs

/** The account jobs J1-J6 (shared/JOBS.md): sign up, complete profile, verify OTP, log in, reset password, log out. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun signUpFromTheLauncher() {
        // The SIM country "us" is what the check below expects to show as "+1" on the sign-up
        // screen.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        AppHost.launch<Activity>(AppHost.launcherIntent())
        // Advances the clock by 1,500 ms, so anything the launcher schedules within that time runs
        // before the next screen is taken.
        AppHost.passTime(1_500)
        AppHost.next<NewLanding>()!!.click(R.id.buttonlanding)
        // The new-patient link is the only ClickableSpan in this text view's Spanned text;
        // single() fails the test if there are none or several.
        val register = AppHost.next<LoginActivity>()!!.findViewById<TextView>(R.id.textViewNewPatient)
        (register.text as Spanned).getSpans(0, register.text.length, ClickableSpan::class.java).single().onClick(register)
        val signUp = AppHost.next<SignUpActivity>()!!
        val zones = signUp.findViewById<Spinner>(R.id.timezone)
        // The time-zone list arrives from a request, so the test waits until the spinner holds
        // more than one entry.
        assertTrue(AppHost.waitFor { zones.count > 1 })
        assertEquals("+1", signUp.findViewById<TextView>(R.id.textViewCountryCode).text.toString())

        // The row count is taken before the invalid attempts, to prove below that neither of them
        // created a user.
        val users = AppHost.store.table("users").size
        signUp.click(R.id.signUpButton)
        // An empty form is stopped at the first-name check.
        assertEquals("Please enter first name.", ShadowToast.getTextOfLatestToast())
        signUp.type(R.id.editTextNameSignUpScreen, "Jane")
        signUp.type(R.id.editTextLastNameSignUpScreen, "Doe")
        signUp.type(R.id.editTextEmailSignupScreen, "jane@mail")
        signUp.type(R.id.editTextMobileNumberSignupScreen, "5550123")
        signUp.type(R.id.editTextPasswordSignupScreen, "secret1")
        signUp.click(R.id.signUpButton)
        // jane@mail, which has no dot in its domain, is refused on the device.
        assertEquals("Provide a valid email address.", ShadowToast.getTextOfLatestToast())
        // Gives any request 300 ms to land before the row count is compared.
        AppHost.idleUntil(millis = 300)
        assertEquals(users, AppHost.store.table("users").size)

        // A valid address with a subdomain, a digit, a hyphen and capitals is taken.
        val email = "jane${System.nanoTime()}@Mail-2.clinic.test"
        signUp.type(R.id.editTextEmailSignupScreen, email)
        // Selecting index 2 is expected to store time_zone "2", as the assertion below checks.
        zones.setSelection(2)
        signUp.click(R.id.signUpButton)
        // nextScreen waits for the sign-up request to return and for the app to start a screen.
        assertEquals(CompleteProfileInfoActivity::class.java, nextScreen().javaClass)
        val user = AppHost.store.find("users", "email", email)
        assertEquals(listOf("Jane", "Doe", "+1", "5550123", "secret1", "2"),
            listOf("first_name", "last_name", "country_code", "mobile_no", "password", "time_zone").map { Store.str(user, it) })
        // After sign-up, the new user's id is saved as the signed-in user.
        assertEquals(Store.str(user, "id"), pref(Prefs.KEY_USER_ID))
    }

    @Test
    fun completeProfileAfterLogIn() {
        // account(false) skips billing and basic profile, so logging in leads to the
        // complete-profile screen.
        val user = account(complete = false)
        val screen = logIn(user, "secret1")
        assertEquals(CompleteProfileInfoActivity::class.java, screen.javaClass)
        val country = screen.findViewById<Spinner>(R.id.spinner)
        assertTrue(AppHost.waitFor { country.count > 1 })
        // Submitting with no date of birth is refused first.
        screen.click(R.id.button23)
        assertEquals("Please provide date of birth ", ShadowToast.getTextOfLatestToast())

        screen.click(R.id.button21)
        // DatePickerDialog months count from zero, so (1990, 0, 15) is 15 January, stored as
        // "1990-1-15" in the check below.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(1990, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.findViewById<Spinner>(R.id.spinnertypeofgender3).setSelection(2)
        screen.findViewById<Spinner>(R.id.spinnerLanguage).setSelection(1)
        screen.type(R.id.editText20, "1 Main St")
        // Choosing a country loads its states, and choosing a state loads its cities; the waits
        // below let each list arrive before an entry is selected in it.
        country.setSelection(2)
        val state = screen.findViewById<Spinner>(R.id.spinner4)
        assertTrue(AppHost.waitFor { state.count > 1 })
        AppHost.idleUntil(millis = 500) // Robolectric tells a spinner's listener twice: let the second list arrive
        state.setSelection(1)
        val city = screen.findViewById<Spinner>(R.id.spinner5)
        assertTrue(AppHost.waitFor { city.count > 1 })
        AppHost.idleUntil(millis = 500)
        city.setSelection(2)
        screen.type(R.id.editText16, "94016")
        screen.click(R.id.button23)

        assertEquals(OTPActivity::class.java, nextScreen().javaClass)
        // The stored row holds the chosen country, state and city by name and the language as "1",
        // as the picked spinner entries map.
        assertEquals(listOf("1990-1-15", "Female", "1", "1 Main St", "United States", "California", "San Francisco", "94016"),
            listOf("dob", "gender", "language_id", "billing_street", "billing_country", "billing_state", "billing_city",
                "billing_zipcode").map { Store.str(user, it) })
        // The code sent to the phone is not kept on the device.
        assertEquals("", pref(Prefs.KEY_OTP))
    }

    @Test
    fun verifyOtpOpensHomeForGood() {
        val user = account(complete = true)
        val id = Store.str(user, "id")
        // As LoginActivity leaves it for a complete profile: signed in, a code sent (and not kept on the device).
        AppHost.post("user/sendOtp", "user_id" to id, "country_code" to "+1", "mobile" to "5550123")
        mapOf(Prefs.KEY_USER_ID to id, Prefs.KEY_COUNTRY_CODE to "+1", Prefs.KEY_MOBILE_NUMBER to "5550123")
            .forEach { (k, v) -> Prefs.saveString(app, k, v) }
        // Launched with registering set to false, as after a log-in rather than a sign-up.
        val screen = AppHost.launch<OTPActivity>(Intent(app, OTPActivity::class.java).putExtra("registering", false))
        val pin = screen.findViewById<TextView>(R.id.squareField)
        // Always a wrong code: "1001" when the stored one is "1000", and "1000" otherwise.
        pin.text = if (Store.str(user, "otp") == "1000") "1001" else "1000"
        screen.click(R.id.continueOTP)
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid otp." })
        // A wrong code leaves the account unverified.
        assertEquals("0", Store.str(user, "is_verified"))

        screen.click(R.id.buttonResendOTP)
        // The resend request is done once the progress dialog closes, and the new code is still
        // not saved on the device.
        assertTrue(AppHost.waitFor { !screen.pd!!.isShowing })
        assertEquals("", pref(Prefs.KEY_OTP))
        // The current code is read back from the stored row and entered.
        pin.text = Store.str(user, "otp")
        screen.click(R.id.continueOTP)
        assertEquals(HomeActivity::class.java, nextScreen().javaClass)
        assertEquals("1", Store.str(user, "is_verified"))

        // Starting the app again goes straight to Home, so verification outlasts this screen.
        AppHost.launch<Activity>(AppHost.launcherIntent())
        AppHost.passTime(1_500)
        assertEquals(HomeActivity::class.java, AppHost.next<Activity>()!!.javaClass)
    }

    @Test
    fun logInWithEmailAndPassword() {
        val user = account(complete = true)
        val login = AppHost.launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        // An empty email is refused before any request.
        login.click(R.id.button)
        assertEquals("Please enter email.", ShadowToast.getTextOfLatestToast())
        login.type(R.id.editTextEmailLoginScreen, Store.str(user, "email"))
        login.type(R.id.editTextPasswordLoginScreen, "wrong1")
        login.click(R.id.button)
        // A wrong password gives the generic error, and no screen is started.
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong" })
        assertNull(shadowOf(app).peekNextStartedActivity())

        // For a complete profile, a successful log-in leads to OTP verification.
        assertEquals(OTPActivity::class.java, logIn(user, "secret1").javaClass)
        assertEquals(Store.str(user, "id"), pref(Prefs.KEY_USER_ID))
        assertEquals("", pref(Prefs.KEY_OTP))
    }

    @Test
    fun resetForgottenPassword() {
        val user = account(complete = true)
        AppHost.launch<LoginActivity>(Intent(app, LoginActivity::class.java)).click(R.id.buttonForgotPassword)
        val reset = AppHost.next<ResetPasswordActivity>()!!
        reset.type(R.id.emailResetPwd, Store.str(user, "email"))
        reset.click(R.id.buttonSubmitRestPwd)
        val code = nextScreen() as ResetPasswordOTPActivity
        // The code comes to the user's mail; the device keeps none to check it against.
        assertEquals("", pref(Prefs.KEY_OTP))
        // On the code screen the emailResetPwd id belongs to the code field.
        code.type(R.id.emailResetPwd, Store.str(user, "otp"))
        code.click(R.id.submitResetPwdOTP)
        val confirm = AppHost.next<ResetPasswordConfirmActivity>()!!
        confirm.type(R.id.editTextPassword, "newpass1")
        // On the confirm screen emailResetPwd is the second password field, and two differing
        // values are refused.
        confirm.type(R.id.emailResetPwd, "newpass2")
        confirm.click(R.id.submitResetPwdConfirm)
        assertEquals("Two password does not match.", ShadowToast.getTextOfLatestToast())
        confirm.type(R.id.emailResetPwd, "newpass1")
        confirm.click(R.id.submitResetPwdConfirm)

        assertEquals(LoginActivity::class.java, nextScreen().javaClass)
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
        // The row holds the new password as typed, so it is compared directly.
        assertEquals("newpass1", Store.str(user, "password"))
        val login = AppHost.launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        login.type(R.id.editTextEmailLoginScreen, Store.str(user, "email"))
        login.type(R.id.editTextPasswordLoginScreen, "secret1")
        login.click(R.id.button)
        // The old password no longer logs in.
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong" })
        assertEquals(OTPActivity::class.java, logIn(user, "newpass1").javaClass)
    }

    @Test
    fun logOutFromSettings() {
        // Sets up a signed-in patient; next<HomeActivity> below requires that the launcher then
        // opens Home.
        AppHost.patient()
        AppHost.launch<Activity>(AppHost.launcherIntent())
        AppHost.passTime(1_500)
        val home = AppHost.next<HomeActivity>()!!
        // The settings menu item becomes visible on the Dashboard tab, so the test selects that
        // tab and waits for the item.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_dashboard
        assertTrue(AppHost.waitFor { home.menuItemSetting?.isVisible == true })
        shadowOf(home).clickMenuItem(R.id.settingsbutton)
        AppHost.next<SettingsActivity>()!!.click(R.id.buttonLogOut)
        assertEquals(LoginActivity::class.java, AppHost.next<Activity>()!!.javaClass)
        // Settings opened again has no account to log out of.
        assertEquals("", pref(Prefs.KEY_USER_ID))
        // A settings screen opened with no stored user id hides the log-out button.
        val settings = AppHost.launch<SettingsActivity>(Intent(app, SettingsActivity::class.java))
        assertEquals(View.GONE, settings.findViewById<View>(R.id.buttonLogOut).visibility)

        // With no stored session, the launcher leads to NewLanding instead of Home.
        AppHost.launch<Activity>(AppHost.launcherIntent())
        AppHost.passTime(1_500)
        assertEquals(NewLanding::class.java, AppHost.next<Activity>()!!.javaClass)
    }

    /** A patient signed up by a second client (no OTP verified); complete: date of birth, gender and address given. */
    private fun account(complete: Boolean): JsonObject {
        // Signs up through the API rather than the screens, with a unique email; the reply's
        // data.user_id is used to find the row.
        val id = AppHost.post("user/signup", "email" to "jane${System.nanoTime()}@mail.test", "role" to "3",
            "password" to "secret1", "first_name" to "Jane", "last_name" to "Doe", "mobile_no" to "5550123",
            "country_code" to "+1", "time_zone" to "1").getAsJsonObject("data").get("user_id").asString
        if (complete) {
            // Billing and basic profile are posted as a second client would; the place values go
            // in as they stand.
            AppHost.post("patient/update_user_billing", "user_id" to id, "billing_street" to "1 Main St",
                "billing_country" to "231", "billing_state" to "1416", "billing_city" to "6004", "billing_zipcode" to "90001")
            AppHost.post("patient/update_basic_profile", "user_id" to id, "gender" to "Female", "dob" to "1990-1-15",
                "language_id" to "1")
        }
        // Finds the row by the id from the sign-up reply, and tests read its fields after later
        // actions.
        return AppHost.store.find("users", "id", id)
    }

    /** Logs in on a fresh login screen; answers the screen that opens. */
    private fun logIn(user: JsonObject, password: String): Activity {
        // A fresh login screen each time, so no text is left over from an earlier attempt.
        val login = AppHost.launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        login.type(R.id.editTextEmailLoginScreen, Store.str(user, "email"))
        login.type(R.id.editTextPasswordLoginScreen, password)
        login.click(R.id.button)
        return nextScreen()
    }

    /** Runs the main looper, letting frames pass (layout, spinner selections), until done() holds. */

    /** The screen that the app starts next, once it asks for one. */
    private fun nextScreen(): Activity {
        // Polls until an activity start has been requested, and fails the test if waitFor gives up
        // first.
        assertTrue(AppHost.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        return AppHost.next<Activity>()!!
    }

    /**
     * Missing keys read as "", which is what the no-OTP and logged-out checks compare against.
     */
    private fun pref(key: String) = Prefs.getString(app, key)

    /**
     * Sets the text directly, without focus or key events.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * performClick runs the view's click listener as a tap would.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
}


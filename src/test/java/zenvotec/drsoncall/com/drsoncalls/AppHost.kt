package zenvotec.drsoncall.com.drsoncalls

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import standin.backend.BackendServer
import standin.backend.Store
import okhttp3.OkHttpClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.Base64

/**
 * The host's part for the tests and the start: one backend stand-in for the JVM, the app pointed at
 * it through the api.base.url setting, activities started the way the system starts them, and the
 * main looper run until the app's network callbacks have arrived.
 */
object AppHost {
    /**
     * Port 0 lets the system pick a free port. The property is set right after the start, so the
     * app reads this server's URL for its calls.
     */
    val backend: BackendServer by lazy {
        BackendServer().start(0).also { System.setProperty("api.base.url", it.baseUrl()) }
    }

    /** Starts the activity that intent names, as the system would, and returns it resumed. */
    fun <T : Activity> launch(intent: Intent): T {
        // Reading the lazy property starts the backend before the activity's first call needs its
        // URL.
        backend
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The launcher intent of the app, from its manifest. */
    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    /** The next activity that the app asked to start, started; null if none. */
    fun <T : Activity> next(): T? {
        val intent = shadowOf(RuntimeEnvironment.getApplication())
            .nextStartedActivity ?: return null
        return launch(intent)
    }

    /** Runs the main looper (and its delayed tasks) until done() holds or about 10 s have passed. */
    fun idleUntil(done: () -> Boolean = { false }, millis: Long = 10_000): Boolean {
        // The deadline runs on the wall clock, not the looper's clock, because the app's calls
        // answer on other threads.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // idle() runs only tasks already due; delayed ones wait for passTime.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // The short sleep lets network threads post their callbacks before the next round.
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met in the final sleep still counts.
        return done()
    }

    /** As idleUntil, letting 20 ms of the main looper's clock pass each round (for what the app posts with a delay). */
    fun waitFor(done: () -> Boolean): Boolean = idleUntil({ passTime(20); done() })

    /** No backend call of the app is waiting or running, and the main looper has run their callbacks. */
    fun quiet(): Boolean {
        // Both queued and running calls count; a call is done only when its callback has also run
        // on the main looper.
        val dispatcher = (ApiClient.getClient().callFactory() as OkHttpClient).dispatcher()
        return dispatcher.queuedCallsCount() + dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle
    }

    /** Runs what with the device set to that language, then puts the language back. */
    fun <T> inLocale(locale: java.util.Locale, what: () -> T): T {
        val before = java.util.Locale.getDefault()
        java.util.Locale.setDefault(locale)
        // The language is put back even when what throws.
        try { return what() } finally { java.util.Locale.setDefault(before) }
    }

    /** The list measured and laid out tall enough to hold all its rows, as a long screen shows it. */
    fun laidOut(list: RecyclerView): RecyclerView {
        // 1080 x 20000 px, exact, so the list lays out every row at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list
    }

    /** The row of position from, bound again to position to, as a list does when it reuses a row while scrolling. */
    fun rebind(list: RecyclerView, from: Int, to: Int): View {
        // The row must already be laid out at from; otherwise this throws.
        val holder = list.findViewHolderForAdapterPosition(from)!!
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, to)
        return holder.itemView
    }

    /** The message of the dialog shown last, if any. */
    fun dialogMessage(): String? =
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Lets time pass on the main looper, running what was posted with a delay (e.g. the splash). */
    fun passTime(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The texts that the activity shows, in view order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A view that is not visible is skipped with all its children.
            if (v.visibility != View.VISIBLE) return
            // Blank texts are left out.
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    val store: Store get() = backend.store

    /** Calls the backend stand-in as a second client would (e.g. to set up state); answers its JSON. */
    fun post(path: String, vararg fields: Pair<String, String>): JsonObject {
        val c = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("YOUR_USERNAME:YOUR_PASSWORD".toByteArray()))
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Values are URL-encoded as UTF-8, keys are sent as given; e.g. "reason" to "Night fever"
        // becomes reason=Night+fever.
        c.outputStream.use { out ->
            out.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        // For 400 and above the body comes from errorStream. Either way it must be a JSON object,
        // or parsing throws.
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject
    }

    private var patients = 0

    /**
     * A patient who has signed up, verified the OTP and completed the profile, signed in on this
     * device as LoginActivity leaves it; answers the stored user row.
     */
    fun patient(): JsonObject {
        // A test starts from unpaid billing and an empty QuickBlox stand-in; only its own calls change them.
        store.cardPaymentsAccepted = false
        store.payuPaymentsAccepted = false
        com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager.setPaymentsAccepted(false)
        com.quickblox.core.server.StandInServer.reset()
        val email = "patient${System.nanoTime()}-${++patients}@mail.test"
        val id = post("user/signup", "email" to email, "role" to "3", "password" to "secret1",
            "device_token" to "t", "first_name" to "Pat", "last_name" to "Ient", "mobile_no" to "5550100",
            "country_code" to "+1", "time_zone" to "1", "device_type" to "android", "device" to "test",
            "app_packaging_id" to SharedPreferencesHandler.CLINIC_ID)
            .getAsJsonObject("data").get("user_id").asString
        val user = store.find("users", "id", id)
        // The OTP is read from the stored row, so verification always succeeds.
        post("user/verifyotp", "user_id" to id, "otp" to Store.str(user, "otp"))
        post("patient/update_user_billing", "user_id" to id, "billing_street" to "1 Main St", "billing_country" to "231",
            "billing_state" to "1452", "billing_city" to "6005", "billing_zipcode" to "10001")
        post("patient/update_basic_profile", "user_id" to id, "first_name" to "Pat", "last_name" to "Ient",
            "mobile" to "5550100", "gender" to "Male", "dob" to "1990-01-15", "language_id" to "1")
        val context = RuntimeEnvironment.getApplication()
        // Only what LoginActivity leaves behind is written; the QuickBlox values come from the
        // stored row.
        mapOf(SharedPreferencesHandler.KEY_USER_ID to id, SharedPreferencesHandler.KEY_USER_EMAIL to email,
            SharedPreferencesHandler.KEY_FIRST_NAME to "Pat", SharedPreferencesHandler.KEY_LAST_NAME to "Ient",
            SharedPreferencesHandler.KEY_COUNTRY_CODE to "+1", SharedPreferencesHandler.KEY_MOBILE_NUMBER to "5550100",
            SharedPreferencesHandler.KEY_IS_PROFILE_COMPLETED to "1",
            SharedPreferencesHandler.KEY_QUICKBLOX_ID to Store.str(user, "quickblox_id"),
            SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL to Store.str(user, "quickblox_email"),
            SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD to Store.str(user, "quickblox_password"))
            .forEach { (k, v) -> SharedPreferencesHandler.saveString(context, k, v) }
        // With this flag set, the app treats sign-up as done.
        SharedPreferencesHandler.saveBoolean(context, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED, true)
        return user
    }
}

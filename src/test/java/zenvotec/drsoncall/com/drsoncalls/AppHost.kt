package zenvotec.drsoncall.com.drsoncalls

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer
import java.time.Duration

/**
 * The host's part for the tests and the start: one backend stand-in for the JVM, the app pointed at
 * it through the api.base.url setting, activities started the way the system starts them, and the
 * main looper run until the app's network callbacks have arrived.
 */
object AppHost {
    val backend: BackendServer by lazy {
        BackendServer().start(0).also { System.setProperty("api.base.url", it.baseUrl()) }
    }

    /** Starts the activity that intent names, as the system would, and returns it resumed. */
    fun <T : Activity> launch(intent: Intent): T {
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
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Lets time pass on the main looper, running what was posted with a delay (e.g. the splash). */
    fun passTime(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The texts that the activity shows, in view order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}

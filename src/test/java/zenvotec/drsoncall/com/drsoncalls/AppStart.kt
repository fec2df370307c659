package zenvotec.drsoncall.com.drsoncalls

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): not a test, run on its own with -Dtest=AppStart. Robolectric hosts the app:
 * the backend stand-in is started, SplashActivity is launched from the manifest's launcher intent,
 * and each screen that opens is printed with the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        println("backend stand-in at ${AppHost.backend.baseUrl()}")
        var activity: android.app.Activity? = AppHost.launch(AppHost.launcherIntent())
        var screens = 0
        // At most 10 screens are printed. The walk stops early when no new activity was started.
        while (activity != null && screens++ < 10) {
            println("== screen: ${activity.javaClass.simpleName}")
            AppHost.texts(activity).forEach { println("   $it") }
            // Two seconds of looper time let delayed posts such as the splash fire. Then one
            // second of real time lets network answers arrive.
            AppHost.passTime(2_000)
            AppHost.idleUntil(millis = 1_000)
            activity = AppHost.next()
        }
    }
}

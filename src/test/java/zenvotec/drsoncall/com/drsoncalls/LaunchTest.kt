/*
 * Checks where a launcher start leads. With no sign-up flag saved, the splash hands over to
 * NewLanding. With the flag saved, it opens HomeActivity on the doctors tab. Each test launches,
 * moves the clock on by 1500 ms, and then reads the next activity the app started.
 */
package zenvotec.drsoncall.com.drsoncalls

import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zenvotec.drsoncall.com.drsoncalls.Activities.HomeActivity
import zenvotec.drsoncall.com.drsoncalls.Activities.NewLanding
import zenvotec.drsoncall.com.drsoncalls.Fragments.DoctorsFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler

/** The start: the launcher intent opens the splash, which leads on by the state of the sign-up. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun freshUserReachesNewLanding() {
        AppHost.launch<android.app.Activity>(AppHost.launcherIntent())
        // The clock moves 1500 ms before the next started activity is read, so a hand-off that the
        // first screen delays has already run.
        AppHost.passTime(1_500)
        assertEquals(NewLanding::class.java, AppHost.next<android.app.Activity>()!!.javaClass)
    }

    @Test
    fun signedUpUserReachesHomeOnTheDoctorsTab() {
        val context = RuntimeEnvironment.getApplication()
        // Saving this flag before launch is the only difference from the first test, and it
        // switches the destination from NewLanding to HomeActivity.
        SharedPreferencesHandler.saveBoolean(context, SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED, true)
        AppHost.launch<android.app.Activity>(AppHost.launcherIntent())
        AppHost.passTime(1_500)
        val home = AppHost.next<HomeActivity>()!!
        assertEquals(HomeActivity::class.java, home.javaClass)
        // Both the bottom bar's selected item and an attached DoctorsFragment are checked, so the
        // tab is shown as well as marked.
        assertEquals(R.id.navigation_home, home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        assertNotNull(home.supportFragmentManager.fragments.firstOrNull { it is DoctorsFragment })
        // Back on the first tab leaves the app rather than emptying the screen.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}

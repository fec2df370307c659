/*
 * Runs the app's main screen, where a bottom navigation bar swaps one fragment at a time into a
 * single container and sets the toolbar title and the search and settings menu items to match.
 * During creation it sends the stored device token to the backend. It then signs in to QuickBlox
 * with stored credentials, opens a REST session and logs in to chat, and registers the activity
 * for incoming video call sessions, which launch the video screen. It also asks the backend
 * whether the profile is complete and may prompt the user to finish it. The menu item fields stay
 * null until onCreateOptionsMenu runs, and rtcClient stays null until chat login answers, so every
 * use of them is null-guarded.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ActivityManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quickblox.auth.QBAuth
import com.quickblox.auth.session.QBSession
import com.quickblox.auth.session.QBSettings
import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBSignaling
import com.quickblox.chat.QBWebRTCSignaling
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener
import com.quickblox.conference.ConferenceConfig
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.StoringMechanism
import com.quickblox.core.exception.QBResponseException
import com.quickblox.messages.services.QBPushManager
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks
import org.webrtc.CameraVideoCapturer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.CompleteProfileApi.CompleteProfileApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Fragments.ActiveAppointmentsFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.AppointmentFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.ChatFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.CompletedAppointmentsFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.DashboardFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.DoctorsFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.NotificationsFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.ScheduleAppointmentsFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * One empty onFragmentInteraction serves all the fragment listener interfaces, since they share
 * its signature. QBRTCClientSessionCallbacks lets the activity receive call events once
 * configureRTCClient registers it.
 */
class HomeActivity : AppCompatActivity(), DashboardFragment.OnFragmentInteractionListener,
    NotificationsFragment.OnFragmentInteractionListener, ChatFragment.OnFragmentInteractionListener,
    AppointmentFragment.OnFragmentInteractionListener, DoctorsFragment.OnFragmentInteractionListener,
    ActiveAppointmentsFragment.OnFragmentInteractionListener, ScheduleAppointmentsFragment.OnFragmentInteractionListener,
    CompletedAppointmentsFragment.OnFragmentInteractionListener, QBRTCClientSessionCallbacks {
    /**
     * Null until the chat login callback assigns it, on either success or error; every later use
     * checks for null first.
     */
    var rtcClient: QBRTCClient? = null
    private var rtcSession: QBRTCSession? = null
    /**
     * Filled from shared preferences in onCreate before SetupQuickBlox runs, because both sign-in
     * and session creation build a QBUser from these two fields.
     */
    var login = ""
    var password = ""
    /**
     * The same view as navView in onCreate. It marks the tab opened from the "flag" extra and
     * decides whether the search item starts visible.
     */
    private var mBtmView: BottomNavigationView? = null

    /**
     * Each tab shows search only on Doctors and settings only on Dashboard, sets the title and
     * loads a new fragment instance. Returning true lets the bar mark the tapped item as selected.
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {

                R.id.navigation_home -> {
                    menuItem?.isVisible = true
                    menuItemSetting?.isVisible = false
                    toolbar?.title = "Doctors"
                    val fragment: Fragment = DoctorsFragment()
                    loadFragment(fragment)
                    return@OnNavigationItemSelectedListener true
                }

                R.id.navigation_dashboard -> {
                    menuItem?.isVisible = false
                    menuItemSetting?.isVisible = true
                    toolbar?.title = "Dashboard"
                    val fragment: Fragment = DashboardFragment()
                    loadFragment(fragment)
                    return@OnNavigationItemSelectedListener true
                }

                R.id.navigation_appointment -> {
                    menuItem?.isVisible = false
                    menuItemSetting?.isVisible = false
                    toolbar?.title = "Appointments"
                    val fragment: Fragment = AppointmentFragment()
                    loadFragment(fragment)
                    return@OnNavigationItemSelectedListener true
                }

                R.id.navigation_chat -> {
                    menuItem?.isVisible = false
                    menuItemSetting?.isVisible = false
                    toolbar?.title = "Chat"
                    val fragment: Fragment = ChatFragment()
                    loadFragment(fragment)
                    return@OnNavigationItemSelectedListener true
                }

                R.id.navigation_notifications -> {
                    menuItem?.isVisible = false
                    menuItemSetting?.isVisible = false
                    toolbar?.title = "Favorite Docs"
                    val fragment: Fragment = NotificationsFragment()
                    loadFragment(fragment)
                    return@OnNavigationItemSelectedListener true
                }
            }
            // Ids not listed above return false, so the bar keeps its previous selection and the
            // container is left unchanged.
            false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Cached before any tab can be tapped, because the listener and the flag handling below
        // set titles through this field.
        toolbar = supportActionBar
        val navView: BottomNavigationView = findViewById(R.id.navigation)
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        supportActionBar?.setTitle("Doctors")
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBtmView = findViewById(R.id.navigation)
        // The token is sent only when one is stored.
        if (SharedPreferencesHandler.getString(
                this,
                SharedPreferencesHandler.DEVICE_TOKEN
            ) != null
        ) {
            changeNotificationStatus(
                SharedPreferencesHandler.getString(
                    this,
                    SharedPreferencesHandler.DEVICE_TOKEN
                )
            )
        }
        // The no-internet dialog is built before the network calls below start.
        internetHandler()
        login = SharedPreferencesHandler.getString(
            this,
            SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL
        )
        password = SharedPreferencesHandler.getString(
            this,
            SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD
        )
        // Must follow the two preference reads above, since sign-in uses login and password.
        SetupQuickBlox()
        // The extra is parsed from its string form: 1 opens Appointments and 2 opens Chat. A
        // non-numeric value makes parseInt throw, and any other number loads no fragment. The tab
        // is marked checked and the title and fragment are set here directly, mirroring what the
        // tab listener does.
        if (intent.hasExtra("flag")) {
            if (Integer.parseInt(intent.extras?.get("flag").toString()) == 1) {
                mBtmView?.menu?.findItem(R.id.navigation_appointment)?.isChecked = true
                toolbar?.title = "Appointments"
                loadFragment(AppointmentFragment())
            } else if (Integer.parseInt(intent.extras?.get("flag").toString()) == 2) {
                mBtmView?.menu?.findItem(R.id.navigation_chat)?.isChecked = true
                toolbar?.title = "Chat"
                loadFragment(ChatFragment())
            }
        } else {
            // The container is empty at this point, so loadFragment does not put this first
            // Doctors fragment on the back stack.
            loadFragment(DoctorsFragment())
        }
        // Runs asynchronously after the first fragment is shown, so the prompt can appear over any
        // tab.
        checkIfProfileIncomplete()
    }
    /**
     * Sends "3" and the stored user id. The prompt appears when the body is missing, the status is
     * not 200, data is null, or dob is null or the text "null". A missing address shows no prompt,
     * and a network failure is only logged.
     */
    fun checkIfProfileIncomplete(){
        val apiService = ApiClient.getClient(120).create(ApiInterface::class.java)
        val isProfileCompleteCall: Call<CompleteProfileApi> =
            apiService.is_patient_profile_complete("3",SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))
        isProfileCompleteCall?.enqueue(object : Callback<CompleteProfileApi> {
            override fun onResponse(
                call: Call<CompleteProfileApi>,
                response: Response<CompleteProfileApi>
            ) {
                if (response.body()==null || response.body().status!=200)
                {
                    showIncompleteProfileDialog("Please complete profile")
                    System.out.println("edit error "+response.message())
                    System.out.println("edit error "+response.errorBody()?.string())
                    System.out.println("edit error "+response.errorBody()?.source())
                }else{
                    System.out.println("edit success")
                    if (response.body()?.data!=null){
                        // dob counts as missing both when it is null and when it holds the literal
                        // text "null".
                        if (response.body().data.dob==null || response.body().data.dob=="null"){
                            showIncompleteProfileDialog("Please complete profile")
                        }else if(response.body().data.address==null || response.body().data.address=="null"){
                        }
                    }else{
                        showIncompleteProfileDialog("Please complete profile")
                    }
                }
            }

            // A network failure only logs, so the user is not prompted to complete the profile
            // this time.
            override fun onFailure(call: Call<CompleteProfileApi>, t: Throwable) {
                System.out.println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }

        })

    }
    /**
     * "Complete Now" opens CompleteProfileInfoActivity with "registering" set to true under
     * request code 105. Its result comes back through onActivityResult, which passes it on to the
     * fragments. "Not Now" only closes the dialog, and the check runs again each time the activity
     * is created.
     */
    fun showIncompleteProfileDialog(alertString: String) {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Alert")
        dialog.setMessage(alertString)

        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE, "Complete Now"
        ) { dialog, which ->
            dialog.dismiss()
                val intent =
                    Intent(this@HomeActivity, CompleteProfileInfoActivity::class.java)
            intent.putExtra("registering",true)
                startActivityForResult(intent, 105)
        }
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, "Not Now"
        ) { dialog, which -> dialog.dismiss() }
        dialog.show()
    }

    /**
     * Both menu items are assigned in onCreateOptionsMenu. Until then the tab listener's safe
     * calls do nothing to them.
     */
    var menuItem: MenuItem? = null
    var menuItemSetting: MenuItem? = null
    private var toolbar: ActionBar? = null

    /**
     * Each tab change after the first fragment is added to the back stack, so Back steps through
     * earlier tabs before leaving the activity.
     */
    private fun loadFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.frame_container, fragment)
        // The transaction above is not committed yet, so this lookup sees the fragment currently
        // on screen, not the new one.
        if (supportFragmentManager.findFragmentById(R.id.frame_container) != null) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Shared by every fragment listener interface and deliberately does nothing with the Uri.
     */
    override fun onFragmentInteraction(uri: Uri) {
    }

    /**
     * Acts only when a non-empty user id is stored. It configures QBSettings and a push
     * subscription listener, then signs in. Both the sign-in success and its error lead to
     * createSessionAndLoginToChatService, so session creation is tried even when sign-in fails.
     */
    private fun SetupQuickBlox() {
        val APPLICATION_ID = "YOUR_QB_APPLICATION_ID";
        val AUTH_KEY = "YOUR_QB_AUTH_KEY";
        val AUTH_SECRET = "YOUR_QB_AUTH_SECRET";
        val ACCOUNT_KEY = "YOUR_QB_ACCOUNT_KEY";
        if(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID) != null &&
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID) != ""){
            QBSettings.getInstance().setStoringMehanism(StoringMechanism.UNSECURED)
            QBSettings.getInstance().init(
                this,
                APPLICATION_ID,
                AUTH_KEY,
                AUTH_SECRET
            )
            QBSettings.getInstance().setAccountKey(ACCOUNT_KEY)
            QBSettings.getInstance().setAutoCreateSession(true)
            QBSettings.getInstance().setEnablePushNotification(true)
            System.out.println("QBSettings.getInstance().isEnablePushNotification(); "+ QBSettings.getInstance().isEnablePushNotification)
            QBPushManager.getInstance()
                .addListener(object : QBPushManager.QBSubscribeListener {
                    override fun onSubscriptionCreated() {
                        System.out.println("onSubscriptionCreated ")
                    }

                    override fun onSubscriptionError(e: Exception, resultCode: Int) {
                        System.out.println("onSubscriptionError $e")
                        // A non-negative resultCode is logged as a Google Play services error
                        // code; every case also logs the exception message.
                        if (resultCode >= 0) {
                            System.out.println("Google play service exception $resultCode")
                        }
                        System.out.println("onSubscriptionError ${e.message}")
                    }

                    override fun onSubscriptionDeleted(p0: Boolean) {
                        System.out.println("onSubscriptionDeleted ")
                    }

                })
            QBSettings.getInstance().setAutoCreateSession(true)
            // The conference URL is only checked for logging; nothing else depends on it here.
            if (ConferenceConfig.getUrl() == null) {
                System.out.println("Conferencecalling available here not ")
            } else {
                System.out.println("Conferencecalling available here ")
            }
            val user = QBUser(login, password)
            QBUsers.signIn(user).performAsync(object : QBEntityCallback<QBUser> {
                override fun onSuccess(qbUser: QBUser, bundle: Bundle) {
                    // Stores the QuickBlox user id as text under "id" in the private "QBid"
                    // preferences file. The inner apply() writes it asynchronously.
                    getSharedPreferences("QBid", MODE_PRIVATE).edit()
                        .apply {
                            putString(
                                "id",
                                qbUser.id.toString()
                            ).apply()
                        }
                    createSessionAndLoginToChatService()
                }

                override fun onError(e: QBResponseException) {
                    System.out.println("Error in Quickblox login")
                    System.out.println(e.message)
                    createSessionAndLoginToChatService()
                }
            })
        }
    }
    /**
     * Assigned only when session creation succeeds. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var qbSession: QBSession
    /**
     * Builds a new QBUser from login and password, creates a REST session and copies the session's
     * user id onto that user for chat login. A successful chat login, or the "already logged in"
     * error, adds a signaling listener. A successful login or any chat login error ends in
     * configureRTCClient and prepareToProcessCalls. A session creation error is ignored, so call
     * handling is never set up.
     */
    fun createSessionAndLoginToChatService() {
        val user = QBUser(login, password)
        // The signaling listeners fetch the RTC client through this application context.
        val context: Context = applicationContext

        //Create REST API session
        QBAuth.createSession(user).performAsync(object : QBEntityCallback<QBSession> {
            override fun onSuccess(qbSession: QBSession, params: Bundle) {
                this@HomeActivity.qbSession = qbSession
                // Chat login needs the numeric user id, which a QBUser built from login and
                // password does not carry.
                user.id = qbSession.userId

                //Login to Chat
                val chatService: QBChatService = QBChatService.getInstance()
                chatService.login(user, object : QBEntityCallback<Any?> {
                    override fun onSuccess(o: Any?, bundle: Bundle?) {
                        rtcClient = QBRTCClient.getInstance(this@HomeActivity)
                        chatService.videoChatWebRTCSignalingManager.addSignalingManagerListener(
                            object : QBVideoChatSignalingManagerListener {
                                override fun signalingCreated(
                                    qbSignaling: QBSignaling,
                                    createdLocally: Boolean
                                ) {
                                    println("addSignaling working")
                                    // Only remotely created signaling is added to the RTC client,
                                    // so incoming call offers reach it. Locally created signaling
                                    // is not added here.
                                    if (!createdLocally) {
                                        QBRTCClient.getInstance(context).addSignaling(qbSignaling as QBWebRTCSignaling)
                                        println("not addSignaling")
                                    }
                                    if (rtcClient != null)
                                        rtcClient!!.prepareToProcessCalls()
                                }
                            })
                        configureRTCClient()
                        if (rtcClient != null)
                            rtcClient!!.prepareToProcessCalls()
                    }

                    override fun onError(e: QBResponseException) {
                        rtcClient = QBRTCClient.getInstance(this@HomeActivity)
                        // The message must match this text exactly (ignoreCase is false). Only
                        // then is a signaling listener added. Any other error still configures the
                        // client, but without that listener.
                        if (e.message.equals("You have already logged in chat", false)) {
                            chatService.videoChatWebRTCSignalingManager.addSignalingManagerListener {
                                    qbSignaling: QBSignaling, createdLocally: Boolean ->
                                    if (!createdLocally) {
                                        QBRTCClient.getInstance(context).addSignaling(qbSignaling as QBWebRTCSignaling)
                                    }
                                    if (rtcClient != null)
                                        rtcClient!!.prepareToProcessCalls()
                            }
                        }
                        configureRTCClient()
                        if (rtcClient != null)
                            rtcClient!!.prepareToProcessCalls()
                    }
                })
            }

            override fun onError(e: QBResponseException) {}
        })
    }
    /**
     * Must run after rtcClient is assigned. It installs a camera event handler that only logs,
     * then registers this activity for session callbacks. It does nothing while rtcClient is null.
     */
    fun configureRTCClient() {
        if (rtcClient != null) {
            rtcClient!!.setCameraErrorHandler(object : CameraVideoCapturer.CameraEventsHandler {
                override fun onCameraOpening(cameraName: String) {
                    System.out.println("onCameraOpening")
                }

                override fun onCameraDisconnected() {
                    System.out.println("onCameraDisconnected")
                }

                override fun onFirstFrameAvailable() {
                    System.out.println("onFirstFrameAvailable")
                }

                override fun onCameraClosed() {}
                override fun onCameraFreezed(errorDescription: String) {
                    System.out.println("onCameraFreezed")
                }

                override fun onCameraError(errorDescription: String) {
                    System.out.println("onCameraError")
                }
            })
        }
        if (rtcClient != null)
            // Paired with removeSessionsCallbacksListener in onDestroy, so the listener does not
            // outlive the activity.
            rtcClient!!.addSessionCallbacksListener(this)
    }

    /**
     * Reads the top activity of the first running task. If it is not VideoActivity
     * (case-insensitive), it starts VideoActivity with the session id and the incoming-call flag.
     * If topActivity is null, equals returns false, its negation is true, and the video screen
     * opens. An empty task list makes the [0] index throw.
     */
    override fun onReceiveNewSession(session: QBRTCSession?) {
        System.out.println("did receieve a new session in home activity")
        val activityManager: ActivityManager =
            applicationContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val componentName: ComponentName? =
            activityManager.getRunningTasks(1)[0].topActivity
        // Open the call screen only when it is not already in front
        if (!componentName?.shortClassName.equals(".Activities.VideoActivity", true)) {
            val intent = Intent(this, VideoActivity::class.java)
            System.out.println("p0?.userInfo = p0?.userInfo " + session?.userInfo)
            intent.putExtra("session_id", session?.sessionID)
            // VideoActivity has to read this exact key text to see the incoming-call flag.
            intent.putExtra("incmoing_call", true)
            this.startActivity(intent)
        } else {
            System.out.println("working fine here")
        }
    }

    /**
     * This and the following session callbacks are empty: unanswered, rejected, accepted, hung-up
     * and closed calls take no action in this activity.
     */
    override fun onUserNotAnswer(p0: QBRTCSession?, p1: Int?) {

    }

    override fun onUserNoActions(p0: QBRTCSession?, p1: Int?) {

    }

    override fun onSessionStartClose(p0: QBRTCSession?) {

    }

    override fun onSessionClosed(p0: QBRTCSession?) {

    }

    override fun onReceiveHangUpFromUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {

    }

    override fun onCallRejectByUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {

    }

    override fun onCallAcceptByUser(p0: QBRTCSession?, p1: Int?, p2: MutableMap<String, String>?) {

    }

    /**
     * Sends the stored user id and the given token. Both the response and any failure are ignored,
     * so the outcome is never checked.
     */
    fun changeNotificationStatus(deviceToken: String) {
        val apiService =
            ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<EditBasicProfile>? =
            apiService.update_device_token(SharedPreferencesHandler.getString(
                this,
                SharedPreferencesHandler.KEY_USER_ID
            ), deviceToken)
        call?.enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {
            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
            }
        })


    }

    /**
     * The no-internet dialog and the call listener are released with the activity so they do not
     * outlive it.
     */
    override fun onDestroy() {
        // The no-internet dialog is released here, and the activity stops listening for call
        // sessions; rtcClient may still be null if chat login never answered.
        super.onDestroy()
        if(noInternetDialog!=null)
            noInternetDialog?.onDestroy()
        rtcClient?.removeSessionsCallbacksListener(this)
    }
    /**
     * Built by internetHandler during onCreate and released in onDestroy.
     */
    var noInternetDialog: NoInternetDialog? = null
    fun internetHandler(){
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment attached to the manager receives the result, including request code 105
        // from the profile dialog.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
    /**
     * Up navigation behaves like Back, which first pops earlier tabs from the back stack. Settings
     * and search each open their own activity, and any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.settingsbutton ->{
                startActivity(Intent(this, SettingsActivity::class.java))
                true
            }
            R.id.searchbutton -> {
                startActivity(Intent(this, SearchActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    /**
     * Both menus are inflated into the same menu. Settings starts hidden whichever tab is
     * selected, while search starts visible only when the bar's selected item is the Doctors tab.
     * The tab listener changes both items later.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.searchbutton, menu)
        menuInflater.inflate(R.menu.settingbutton, menu)
        // hide the menu item
        menuItemSetting = menu.findItem(R.id.settingsbutton) as MenuItem
        menuItemSetting?.isVisible = false
        menuItem = menu.findItem(R.id.searchbutton)
        menuItem?.isVisible = mBtmView?.selectedItemId == R.id.navigation_home
        return super.onCreateOptionsMenu(menu)
    }
}

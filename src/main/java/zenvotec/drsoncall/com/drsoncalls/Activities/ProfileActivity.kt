/*
 * Shows the signed-in user's profile in a three-page pager (basic, payment, billing) and lets the
 * user edit it and upload a new profile picture. The user id stored in shared preferences drives
 * both requests: fetchProfileInfo loads the profile into the header views and profileApi, and
 * editProfileInfo sends a picture chosen in the gallery as Base64. Edit mode is a set of flags
 * toggled from the options menu or Update, and these flags are forwarded with profileApi to
 * ProfilePagerAdapter.update. After each successful fetch, dismissIfBillingInfoExist copies a
 * complete billing address into shared preferences. When the screen was opened from the payment
 * page, that same check closes it.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Adapters.ProfilePagerAdapter
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.ProfileApi
import zenvotec.drsoncall.com.drsoncalls.Fragments.ProfileBasicFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.ProfileBillingFragment
import zenvotec.drsoncall.com.drsoncalls.Fragments.ProfilePaymentFragment
import zenvotec.drsoncall.com.drsoncalls.Helper.OnCallbackReceived
import zenvotec.drsoncall.com.drsoncalls.Helper.PicassoTrustAll
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The activity is its own listener for action bar tabs, for the three profile fragments'
 * interaction callback and for OnCallbackReceived. Its Update hook sets the same edit flags as the
 * first tap on the edit button.
 */
class ProfileActivity : AppCompatActivity(), ActionBar.TabListener, ProfileBasicFragment.OnFragmentInteractionListener, ProfilePaymentFragment.OnFragmentInteractionListener, ProfileBillingFragment.OnFragmentInteractionListener, OnCallbackReceived {

    private var mAdapter: ProfilePagerAdapter? = null
    private val tabs = arrayOf("Basic", "Payment", "Billing")

    private var actionBar: ActionBar? = null
    private var viewPager: ViewPager? = null
    /**
     * Holds the last profile response that had status 200 and non-null data. It stays null until
     * the first such fetch and is passed to the adapter on every update call.
     */
    private var profileApi: ProfileApi? = null
    private var editMenu: Menu? = null
    /**
     * True while the edit button shows the save icon; enableDisableScrolling also reads it to
     * decide whether swiping is blocked.
     */
    var profileEditMode = false
    var buttonChangePictuer: Button? = null
    /**
     * Base64 PNG of the last picked picture, sent by editProfileInfo and cleared after an upload
     * that returns status 200.
     */
    var profileImage = ""
    /**
     * File extension taken from the picked image's path, or "jpg" when no path could be resolved.
     */
    var profileImageExtension = ""

    private var cameraIcon: ImageView? = null

    var pd: ProgressDialog? = null

    private var nameProfile: TextView? = null
    private var memberIdProfile: TextView? = null
    private var imageViewProfileScreen: ImageView? = null
    /**
     * These four flags go unchanged to ProfilePagerAdapter.update. The edit flags follow edit
     * mode, save_profile_api turns true only when the save icon is tapped, and from_payment_page
     * comes from the launching intent.
     */
    private var edit_basic_profile: Boolean = false
    private var edit_billing_profile: Boolean = false
    private var from_payment_page: Boolean = false
    private var save_profile_api: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        //set action bar title
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setTitle("Profile")
        }
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)

        //Set layout in portrait mode
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Created before any request so fetchProfileInfo and editProfileInfo can show and dismiss
        // the same dialog.
        manageProgressDialog()

        cameraIcon = findViewById<ImageView>(R.id.imageViewCamera)
        buttonChangePictuer = findViewById<Button>(R.id.buttonChangePictuer)
        memberIdProfile = findViewById(R.id.memberIdProfile) as TextView
        nameProfile = findViewById(R.id.nameProfile) as TextView
        imageViewProfileScreen = findViewById(R.id.imageViewProfileScreen) as ImageView
        viewPager = findViewById(R.id.profileViewPager) as ViewPager
        actionBar = getSupportActionBar()


        // Pages receive profile data later, through mAdapter.update, once a profile response
        // arrives.
        mAdapter = ProfilePagerAdapter(getSupportFragmentManager())
        viewPager?.adapter = mAdapter
        actionBar?.setHomeButtonEnabled(false)


        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {

                println("position = position " + position)

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Every scroll state change clears the edit flags, hides the picture controls, pushes
            // the flags to the adapter and refetches the profile without the dialog, so a single
            // swipe can start more than one request.
            override fun onPageScrollStateChanged(position: Int) {
                println("onPageScrollStateChanged = position " + position)

                edit_basic_profile = false
                edit_billing_profile = false
                save_profile_api = false

                buttonChangePictuer?.setVisibility(View.GONE)
                cameraIcon?.setVisibility(View.GONE)

                mAdapter?.update(profileApi, from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)

                fetchProfileInfo(false)
            }
        })

        val titleStrip: PagerTitleStrip=findViewById<PagerTitleStrip>(R.id.pager_title_strip)
        titleStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24f)

        // Order matters: openBillingtab reads from_payment_page from the intent before
        // fetchProfileInfo, whose response hands that flag to the adapter and to
        // dismissIfBillingInfoExist.
        openBillingtab()
        fetchProfileInfo(true)
        // Only wires the click listener; the button is made visible solely by the edit toggle
        // while page 0 is shown.
        changeProfilePhoto()

    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    fun changeProfilePhoto() {

        buttonChangePictuer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_PICK
                // Request code 1 is the value onActivityResult checks to treat the result as a
                // picked profile picture.
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1)

            }
        })
    }

    /**
     * Sets the same flags and icon as the first tap on the edit button. It does not push them to
     * the adapter, block swiping or show the picture controls.
     */
    override fun Update() {
        save_profile_api = false
        profileEditMode = true
        // Changes the icon of the item at index 1 of the stored menu; if the options menu has not
        // been created yet, editMenu is null and nothing changes.
        editMenu?.getItem(1)?.setIcon(getDrawable(R.drawable.saveprofile))

        edit_basic_profile = true
        edit_billing_profile = true
    }

    fun openBillingtab() {
        val intent = getIntent()
        val bundle = intent.getExtras()

        // The launching intent is expected to carry a from_payment_page Boolean. When it is true,
        // the pager jumps to the billing page (index 2) and a toast asks for the billing address.
        from_payment_page = bundle?.get("from_payment_page") as Boolean
        if (from_payment_page) {
            viewPager?.setCurrentItem(2, true);
            Toast.makeText(this, "Please provide billing address", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onTabReselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
    }

    override fun onTabSelected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
        // Tab positions map one to one onto pager pages.
        viewPager?.setCurrentItem(tab!!.getPosition())
    }

    override fun onFragmentInteraction(uri: Uri) {
        println("fragment interaction here = " + uri)
    }

    override fun onTabUnselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
    }

    /**
     * Home goes back, the settings button opens SettingsActivity and the edit button toggles
     * between edit and save. Any other item is left to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        if (item.getItemId() == R.id.settingsbutton) {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
        } else if (item.getItemId() == R.id.editprofilebutton) {
            println("current position is " + viewPager?.getCurrentItem())


            // First tap enters edit mode and shows the save icon. The next tap sets
            // save_profile_api, leaves edit mode and restores the edit icon; the adapter receives
            // these flags through the update calls below.
            if (!profileEditMode) {
                save_profile_api = false
                profileEditMode = true
                item.setIcon(getDrawable(R.drawable.saveprofile))

                edit_basic_profile = true
                edit_billing_profile = true
            } else {
                save_profile_api = true
                profileEditMode = false
                item.setIcon(getDrawable(R.drawable.editprofileicon))

                edit_basic_profile = false
                edit_billing_profile = false
            }

            enableDisableScrolling()

            // Only pages 2 and 0 pass the new flags to the adapter. On page 1 the toggle changes
            // the flags and swiping but makes no adapter update.
            if (viewPager?.getCurrentItem() == 2) {
                makeBillingInfoEditable()
                buttonChangePictuer?.setVisibility(View.GONE)

                cameraIcon?.setVisibility(View.GONE)
            }

            if (viewPager?.getCurrentItem() == 0) {
                makeBasicProfileEditable()
                buttonChangePictuer?.setVisibility(View.VISIBLE)

                cameraIcon?.setVisibility(View.VISIBLE)
            }

            println(" print this message " + profileImage)

            if (profileImage.isNotEmpty()){
                println("print this too " + profileImage)
            }




        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Uploads the pending picture to update_profile_pic with the stored user id, Base64 data and
     * extension. It uses ApiClient.getClient(120) rather than the plain getClient() used by
     * fetchProfileInfo.
     */
    fun editProfileInfo() {

        println("print also here " + profileImage)


        pd?.show()
        var apiService = ApiClient.getClient(120).create(ApiInterface::class.java)

        val call = apiService.update_profile_pic(
                SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID),
                profileImage,
                profileImageExtension
        )

        call.enqueue(object : Callback<EditBasicProfile> {
            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {
                pd?.dismiss()
                // Success needs both a parsed body and status 200 inside it. Only then is the
                // pending picture cleared, so any other outcome keeps profileImage set.
                if (response.body() != null && response.body()!!.status == 200) {
                    println("edit success")

                    profileImage = ""

                } else {

                    println("edit error " + response.message())
                    println("edit error " + response.errorBody()?.string())
                    println("edit error " + response.errorBody()?.source())

                }

            }

            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
                // Log error here since request failed
            }
        })

    }

    /**
     * Called after each edit toggle. Leaving edit mode removes the touch listener, so swiping
     * works again.
     */
    fun enableDisableScrolling() {
        if (!profileEditMode) {
            viewPager?.setOnTouchListener(null)

        } else {

            // Swallow all touches so the pager can't be swiped while editing
            viewPager?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(arg0: View, arg1: MotionEvent): Boolean {
                    return true
                }
            })
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    /**
     * Two menu resources are inflated into the same menu, settings first. The menu is kept so
     * Update can change an icon later.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.settingbutton, menu)
        getMenuInflater().inflate(R.menu.editprofilebutton, menu)
        editMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * makeBasicProfileEditable and makeBillingInfoEditable send the same current flags to the
     * adapter; they differ only in which page's branch calls them.
     */
    fun makeBasicProfileEditable() {


        mAdapter?.update(profileApi, from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)
    }

    fun makeBillingInfoEditable() {


        mAdapter?.update(profileApi, from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)
    }

    /**
     * Loads the profile for the stored user id with a fixed "3" argument. showDialog is true only
     * for the first load in onCreate; page changes refetch silently.
     */
    fun fetchProfileInfo(showDialog: Boolean) {

        if (showDialog) {
            pd?.show()

        }
        println("user_id = " + SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))
        var apiService = ApiClient.getClient().create(ApiInterface::class.java)

        val call = apiService.get_profile_detail(
                SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID), "3"
        )


        call.enqueue(object : Callback<ProfileApi> {
            override fun onResponse(call: Call<ProfileApi>, response: Response<ProfileApi>) {
                println("Success here")

                println("Success execute")
                // The dialog is dismissed before any check, so it closes on every HTTP response,
                // including ones with an error status.
                pd?.dismiss()

                // An empty patient_reports list stops here and leaves the views and adapter
                // unchanged. A null body or list gives null, which is not equal to 0, so those
                // cases go on to the status check.
                if (response.body()?.data?.patient_reports?.size == 0) {
                    return
                }
                if (response.body() != null && response.body()!!.status == 200) {
                    println("this data here " + SharedPreferencesHandler.getString(this@ProfileActivity, SharedPreferencesHandler.KEY_USER_ID))
                    Log.e(ContentValues.TAG, response.body()!!.data.toString())

                    // Only the first report is used: its first and last names joined with a space,
                    // its member id, and its profile_pic URL loaded through PicassoTrustAll.
                    if (response.body()!!.data != null) {


                        nameProfile?.let {
                            it.text = response.body()!!.data.patient_reports[0].first_name + " " + response.body()!!.data.patient_reports[0].last_name
                        }
                        memberIdProfile?.let {
                            it.text = response.body()!!.data.patient_reports[0].member_id
                        }

                        PicassoTrustAll.getInstance(applicationContext)
                                .load(response.body()!!.data.patient_reports[0].profile_pic)
                                .into(imageViewProfileScreen)
                        println("new message here " + response.body()!!.data.patient_reports[0].billing_street)

                        // profileApi is set only here, after the header views are filled. The
                        // adapter then receives it with the current flags before the billing data
                        // is checked.
                        profileApi = response.body()
                        mAdapter?.update(profileApi, from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)
                        dismissIfBillingInfoExist()
                    }
                }

            }

            override fun onFailure(call: Call<ProfileApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
                // Log error here since request failed
            }
        })
    }

    /**
     * When the first report has a non-blank billing_city, the billing street, city, state, country
     * and zip code are copied to shared preferences and KEY_BILLING_ADDRESS is set true. The
     * fields other than city are copied as they are, even if blank.
     */
    fun dismissIfBillingInfoExist() {
        if (profileApi?.data!!.patient_reports[0].billing_city != null &&
                !profileApi?.data!!.patient_reports[0].billing_city.isNullOrBlank()) {
            SharedPreferencesHandler.saveString(this@ProfileActivity, SharedPreferencesHandler.KEY_CITY, profileApi?.data!!.patient_reports[0].billing_city)
            SharedPreferencesHandler.saveString(this@ProfileActivity, SharedPreferencesHandler.KEY_ADDRESS, profileApi?.data!!.patient_reports[0].billing_street)
            SharedPreferencesHandler.saveString(this@ProfileActivity, SharedPreferencesHandler.KEY_STATE, profileApi?.data!!.patient_reports[0].billing_state)
            SharedPreferencesHandler.saveString(this@ProfileActivity, SharedPreferencesHandler.KEY_COUNTRY, profileApi?.data!!.patient_reports[0].billing_country)
            SharedPreferencesHandler.saveString(this@ProfileActivity, SharedPreferencesHandler.KEY_ZIPCODE, profileApi?.data!!.patient_reports[0].billing_zipcode)
            SharedPreferencesHandler.saveBoolean(this@ProfileActivity, SharedPreferencesHandler.KEY_BILLING_ADDRESS, true)

            // Every successful fetch runs this check. So when the screen was opened from the
            // payment page, a complete billing address closes it as soon as it loads.
            if (from_payment_page) {
                finish()
            }

        }
    }

    /**
     * Handles only request code 1 with RESULT_OK; a null intent returns before anything is read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            data ?: return

            // The path is used only for the extension; the image itself is read through the
            // content resolver stream.
            val path: String? = data.data?.let { getPath(it) }


            var bitmap: Bitmap? = null
            try {
                // A FileNotFoundException leaves bitmap null. The upload call further down runs
                // whether or not a bitmap was decoded.
                bitmap = BitmapFactory.decodeStream(data.data?.let { contentResolver.openInputStream(it) }!!)
            } catch (e: FileNotFoundException) {
            }

            if (bitmap==null){
                println("image slected is null")
            } else {
                // Scaled so the longer side becomes 1000 pixels before it is shown and encoded.
                val selectedImage = getResizedBitmap(bitmap!!, 1000)

                imageViewProfileScreen?.setImageBitmap(selectedImage)
                profileImage = bitMapToString(selectedImage)
                // For example, "/storage/pics/photo.jpeg" gives "jpeg". A path with no dot gives
                // the whole path, since lastIndexOf returns -1 and substring then starts at 0.
                profileImageExtension=path?.substring(path.lastIndexOf(".") +1) ?: "jpg"
                println("image slected is not null " + profileImage)

            }



            println("damn that worked")
            editProfileInfo()
        }

    }

    /**
     * Encodes the bitmap as lossless PNG, where the quality value 100 has no effect, then as a
     * Base64 string. Base64.DEFAULT inserts line breaks into the output.
     */
    fun bitMapToString(bitmap: Bitmap):String{
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Keeps the aspect ratio while setting the longer side to maxSize. For example, 2000x1000 has
     * ratio 2 and becomes 1000x500, while 800x1200 has ratio about 0.667 and becomes 666x1000
     * after truncation. Smaller images are enlarged, so 500x250 also becomes 1000x500, and a
     * square image takes the else branch and becomes maxSize by maxSize.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }

        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Reads the DATA column for the given content uri. It returns null when the query gives no
     * cursor, the column is absent or the cursor is empty, and it closes any cursor it received.
     */
    fun getPath(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri, projection, null, null, null) ?: return null
        val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        val path = if (column_index >= 0 && cursor.moveToFirst()) cursor.getString(column_index) else null
        cursor.close()
        return path
    }
}

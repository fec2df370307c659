/*
 * Collects a report name, a report type and a gallery image, then uploads them to a server.
 * onCreate binds the views, fills the type spinner and wires the pick and submit buttons. A picked
 * image comes back through onActivityResult, which scales it, keeps it as Base64 PNG text in
 * reportImage and takes its extension from the MediaStore path. Submit checks all three inputs
 * before uploadReport sends them with the saved user id through a Retrofit call, showing a
 * progress dialog until either callback dismisses it.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import co.kyash.targetinstructions.TargetInstructions
import co.kyash.targetinstructions.targets.SimpleTarget

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import zenvotec.drsoncall.com.drsoncalls.Apis.AddReport.AddReportApi
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiClient
import zenvotec.drsoncall.com.drsoncalls.Apis.ApiInterface
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

class AddReportActivity : AppCompatActivity() {

    var reportTypeSpinner: Spinner? = null
    var editTextReportName: EditText? = null
    var imageViewUploadImage: ImageView? = null
    var textViewImageViewDescription: TextView? = null
    var buttonSubmitAddReport: Button? = null

    /**
     * Base64 text of the scaled PNG set in onActivityResult; it stays empty until a picked image
     * decodes, and submit refuses while it is empty.
     */
    var reportImage: String = ""
    /**
     * Text after the last dot of the image's MediaStore path, or empty when no path resolves.
     */
    var reportImageExtension = ""


    var noInternetDialog: NoInternetDialog? = null

    var pd: ProgressDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views are bound after setContentView and before configTutorial, which dereferences
        // imageViewUploadImage with !! and would throw if it were still null.
        setContentView(R.layout.activity_add_report)
        supportActionBar?.title = "Add Report"

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


        internetHandler()

        manageProgressDialog()

        editTextReportName = findViewById(R.id.editTextReportName)
        imageViewUploadImage = findViewById(R.id.imageViewUploadImage)
        textViewImageViewDescription = findViewById(R.id.textViewImageViewDescription)


        reportSpinner()
        buttonSelectReport()
        submitButton()

        configTutorial()
    }

    fun configTutorial() {
        val target = SimpleTarget.Builder(this)
                .setTarget(imageViewUploadImage!!)
                .setTitle("")
                .setHighlightRadius(100.0f)
                .setDescription("Upload report here!")
                .build()

        // Runs from onCreate, so the highlight on the upload image appears each time this activity
        // is created.
        TargetInstructions.with(this).setTargets(arrayListOf(target)).start()
    }

    fun manageProgressDialog() {
        // Created once here, shown by uploadReport and dismissed by both of its callbacks.
        pd = ProgressDialog(this)
        pd?.setMessage("Loading...")
    }

    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this).build()

    }

    fun buttonSelectReport() {
        (findViewById<View>(R.id.imageButtonAddReport) as ImageButton).setOnClickListener {
            val intent = Intent()
            intent.setType("image/*")
            // Pick action filtered to image types; the chooser's result returns under request code
            // 1.
            intent.setAction(Intent.ACTION_PICK)
            // Request code 1 is handled in onActivityResult
            startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1)
        }
    }

    fun reportSpinner() {
        reportTypeSpinner = findViewById(R.id.spinner3)


        // Index 0 is a placeholder that submit rejects by its text; the position, not the label,
        // is what is uploaded, so "Laboratory Report" sends "1" and "X-Ray Report" sends "2".
        val data = arrayOf<String>("Select Report", "Laboratory Report", "X-Ray Report")

        val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                data
        )

        reportTypeSpinner?.adapter = adapter

    }


    fun submitButton() {
        buttonSubmitAddReport = findViewById<View>(R.id.buttonSubmitAddReport) as Button

        buttonSubmitAddReport?.setOnClickListener {
            val reportName = editTextReportName?.text.toString()
            val reportType = reportTypeSpinner?.selectedItem.toString()


            // Only an empty name is rejected; a name of spaces passes.
            if (reportName.length == 0) {
                Toast.makeText(this, "Please provide report name", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (reportType.equals("Select Report", ignoreCase = true)) {
                Toast.makeText(this, "Please select report type", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (reportImage.length == 0) {
                Toast.makeText(this, "Please select image to upload", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The third check guarantees an image was decoded, but the extension may still be
            // empty when no path was found.
            uploadReport(reportName, reportTypeSpinner?.selectedItemPosition.toString(), reportImage, reportImageExtension)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or a cancelled pick, leave any earlier image and extension
        // untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val photoUri = data!!.data
            var photoPath: String? = null
            if (photoUri != null) {
                // The path is used only to derive the extension; the bitmap itself is read from
                // the URI stream.
                photoPath = getPath(photoUri)
            }
            var photo: Bitmap? = null
            var stream: InputStream? = null
            try {
                if (photoUri != null) {
                    stream = contentResolver.openInputStream(photoUri)
                }
                photo = BitmapFactory.decodeStream(stream!!)
            } catch (e: FileNotFoundException) {
            }

            // A failed decode keeps the previously stored reportImage, so an older image may still
            // be submitted.
            if (photo == null) {
                println("image slected is null")

            } else {
                // Caps the longer side at 1000 pixels before encoding, which bounds the size of
                // the Base64 text sent to the server.
                photo = getResizedBitmap(photo,1000)

                imageViewUploadImage?.setImageBitmap(photo)
                reportImage = bitMapToString(photo)

                // Clears the hint text once an image is shown.
                textViewImageViewDescription?.text = ""

                var extension = ""
                if (photoPath != null) {
                    // For "/pics/scan.jpg" lastIndexOf gives 10, plus one is 11, giving "jpg"; a
                    // path with no dot gives -1 + 1 = 0, so the whole path is kept.
                    val extensionIndex = photoPath.lastIndexOf(".") + 1
                    extension = photoPath.substring(extensionIndex)
                }
                reportImageExtension = extension
                println("image slected is not null " + reportImage)
            }
            println("damn that worked")
        }
    }


    fun bitMapToString(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val imgBytes = baos.toByteArray()
        // Base64.DEFAULT wraps the output with line breaks, and these are part of the string that
        // is uploaded.
        return Base64.encodeToString(imgBytes, Base64.DEFAULT)
    }

    /**
     * Keeps the aspect ratio with the longer side set to maxSize: 4000x3000 gives ratio 1.33, so
     * 1000x750; 3000x4000 gives 0.75, so 750x1000; a square takes the else branch and becomes
     * 1000x1000. Images smaller than maxSize are scaled up.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.getWidth()
        var height = image.getHeight()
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
     * Resolves the file path through the MediaStore DATA column, or null when the provider has no
     * such column, no row or no value in it.
     */
    fun getPath(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri, projection, null, null, null) ?: return null
        val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        // Only the first row is read; a missing column gives index -1 and yields null.
        val path = if (column_index >= 0 && cursor.moveToFirst()) cursor.getString(column_index) else null
        // Closed on every path that got a cursor, before the value is returned.
        cursor.close()
        return path
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    fun uploadReport(report_name: String, report_type: String, report_file: String, file_extention: String) {

        pd?.show()

        // A new client and service are built on every upload.
        val service = ApiClient
                .getClient(120)
                .create(ApiInterface::class.java)
        service
                .add_reports(
                        SharedPreferencesHandler.getString(applicationContext, SharedPreferencesHandler.KEY_USER_ID),
                        report_name, report_type, report_file, file_extention

                )
                .enqueue(object : Callback<AddReportApi?> {
                    // On a network or conversion failure the dialog is dismissed and the screen
                    // closes, discarding the entered data.
                    override fun onFailure(call: Call<AddReportApi?>, t: Throwable) {

                        pd?.dismiss()
                        Toast.makeText(this@AddReportActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        finish()
                        Log.e(TAG, t.toString())
                    }

                    override fun onResponse(call: Call<AddReportApi?>, response: Response<AddReportApi?>) {
                        println("Success here")

                        pd?.dismiss()

                        // Retrofit gives a null body for non-2xx HTTP responses, so those fall
                        // through to the error toast.
                        var apiResponse = response.body()
                        if (apiResponse != null) {
                            // Success needs both a parsed body and a status field of 200; only
                            // then does the screen close.
                            if (apiResponse.status ==  200) {
                                println("virtual location data here data here")
                                Toast.makeText(this@AddReportActivity, "Successfully uploaded", Toast.LENGTH_SHORT).show()
                                finish()
                                return
                            }
                        }
                        // Any other outcome leaves the activity open with its inputs intact, so
                        // submit can be pressed again.
                        Toast.makeText(this@AddReportActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the no-internet dialog release itself together with this activity.
        noInternetDialog?.onDestroy()
    }


}

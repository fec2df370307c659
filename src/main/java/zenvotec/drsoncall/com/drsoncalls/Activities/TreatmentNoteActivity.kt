/*
 * Downloads a prescription PDF from the URL passed as the "treatmentNote" string extra and shows
 * it page by page. onCreate builds a RemotePDFViewPager with this activity as its
 * DownloadFile.Listener and shows a loading dialog. The library then calls onSuccess with a local
 * file path, or calls onFailure or onProgressUpdate. On success the pages are wrapped in a
 * PDFPagerAdapter, the remote pager replaces the inflated layout, and onDestroy later closes that
 * adapter. RetrivePDFfromUrl is a separate stream-based loader that fetches over HTTPS and hands
 * the stream to pdfView.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.github.barteksc.pdfviewer.PDFView
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import info.guardianproject.netcipher.NetCipher
import io.fabric.sdk.android.services.concurrency.AsyncTask
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import zenvotec.drsoncall.com.drsoncalls.R

class TreatmentNoteActivity : AppCompatActivity(), DownloadFile.Listener {
    /**
     * Runs once the file has been saved to destinationPath; the adapter reads pages from that
     * local copy, not from url.
     */
    override fun onSuccess(url: String, destinationPath: String) {

        pd?.dismiss()

        pdfViewPager?.adapter = PDFPagerAdapter(this, destinationPath)
        // Both pagers share the same adapter object, so the adapter that onDestroy closes through
        // pdfViewPager is the one the visible pager uses.
        remotePDFViewPager?.adapter = pdfViewPager?.adapter
        // Swapping the content view drops the layout set in onCreate; from here on only the remote
        // pager is on screen.
        setContentView(remotePDFViewPager)
        println("onSuccess = onSuccess url ${url}")
    }

    override fun onFailure(e: java.lang.Exception) {
        println("onFailure = onFailure ${e.toString()}")
        pd?.dismiss()
        // Every failure, whatever the exception, reaches the user as the same expired-note
        // message.
        showAlert("Treatment note expired")
    }

    /**
     * Progress is only logged; the loading dialog stays indeterminate until onSuccess or onFailure
     * dismisses it.
     */
    override fun onProgressUpdate(progress: Int, total: Int) {
        println("onProgressUpdate = onProgressUpdate ")
    }

    var pdfView: PDFView? = null
    var pd: ProgressDialog? = null
    var noInternetDialog: NoInternetDialog? = null

    var pdfViewPager: PDFViewPager? = null
    var remotePDFViewPager: RemotePDFViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_treatment_note)
        supportActionBar?.title = "Prescription"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        SSLFix.execute()
        internetHandler()
        manageProgressDialog()

        pdfViewPager = findViewById(R.id.pdfViewPager) as PDFViewPager?

        val treatmentNote = intent.extras?.get("treatmentNote") as String

        println("treatmentNote = " + "treatmentNote $treatmentNote")
        println("RetrivePDFfromUrl RetrivePDFfromUrl ")
        // Constructing the pager starts the download of the URL, and the results come back through
        // the listener methods above.
        remotePDFViewPager = RemotePDFViewPager(this, treatmentNote, this)
        pd?.show()

        println("RetrivePDFfromUrl RetrivePDFfromUrl ")


    }

    fun downloadFine() {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Loading...")
    }

    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this@TreatmentNoteActivity).build()

    }


    inner class RetrivePDFfromUrl : AsyncTask<String, Void, InputStream>() {
        /**
         * Only the first argument is read as the URL. The stream is returned open only for an HTTP
         * 200 reply; any other status or an IOException yields null.
         */
        override fun doInBackground(vararg p0: String?): InputStream? {
            println("doInBackground doInBackground ")
            var inputStream: InputStream? = null
            try {
                val httpsURLConnection = NetCipher.getHttpsURLConnection(URL(p0[0]))
                println("getResponseCode = getResponseCode")
                if (httpsURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = BufferedInputStream(httpsURLConnection.inputStream)

                }
            } catch (e: IOException) {
                e.printStackTrace()
                println("IOException = ${Unit.toString()}")
                inputStream = null
                e.printStackTrace()
            }
            return inputStream
        }


        /**
         * Runs on the main thread after doInBackground, and the loading dialog is dismissed
         * whether or not a stream came back.
         */
        override fun onPostExecute(result: InputStream?) {
            println("onPostExecute onPostExecute ")
            super.onPostExecute(result)
            pd?.dismiss()
            // pdfView is never assigned, so the safe call skips loading while it is null.
            this@TreatmentNoteActivity.pdfView?.fromStream(result)?.load()
            println("onPostExecute onPostExecute $result")

        }


    }

    private fun showAlert(message: String) {

        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(message)
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", object :
            DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        })
        alertDialog.show()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the no-internet dialog built in internetHandler tear down along with the activity.
        noInternetDialog?.onDestroy()
        // The adapter is only set once the download succeeded
        (pdfViewPager?.adapter as? PDFPagerAdapter)?.close()
    }



    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}

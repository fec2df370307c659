/*
 * Displays one FAQ answer: onCreate reads the answer extra and renders its HTML into a single text
 * view, with the up arrow acting as back.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * Shows the answer of the FAQ tapped in FAQsActivity (extra "answer").
 */
class FAQDetailActivity : AppCompatActivity() {

    var textViewAnswer: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqdetail)
        supportActionBar?.setTitle("FAQ")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        textViewAnswer = findViewById(R.id.textViewFaqAnswer)
        // A missing extra shows an empty answer; tags in the text are rendered as formatting
        // rather than shown literally.
        textViewAnswer?.text = Html.fromHtml(intent.getStringExtra("answer") ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Screen built from activity_week_work that works as a launcher: each of ten buttons opens a
 * different activity on top of this one. The action bar shows a fixed title and an up arrow.
 * Pressing the arrow is routed through onBackPressed, so up and back both leave this screen the
 * same way.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import zenvotec.drsoncall.com.drsoncalls.R

class WeekWorkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_week_work)
        supportActionBar?.title = "Week work"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (findViewById<View>(R.id.button6) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, RateUsActivity::class.java))

        }
        (findViewById<View>(R.id.button9) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, DoctorDetailsActivity::class.java))

        }
        (findViewById<View>(R.id.button7) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, ResetPasswordActivity::class.java))

        }
        (findViewById<View>(R.id.button8) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, BookAppointmentActivity::class.java))

        }
        (findViewById<View>(R.id.button10) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, TreatmentNotesListActivity::class.java))

        }
        (findViewById<View>(R.id.button11) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, AppointmentDetailsActivity::class.java))

        }
        (findViewById<View>(R.id.button12) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, MyReportActivity::class.java))

        }
        (findViewById<View>(R.id.button13) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, SettingsActivity::class.java))

        }
        (findViewById<View>(R.id.button14) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, AddReportActivity::class.java))

        }
        (findViewById<View>(R.id.button15) as Button)?.setOnClickListener {
            this.startActivity(Intent(this, FAQsActivity::class.java))

        }

    }
    /**
     * Only the action bar's home (up) item is handled here; returning true marks it consumed,
     * while every other item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else ->  {return super.onOptionsItemSelected(item)}
        }
    }
    /**
     * Closes this screen and returns to the one below it; because the up arrow also calls this
     * method, both paths end the activity identically.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}

/*
 * Entry screen with a hidden action bar and one button that opens LoginActivity.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import zenvotec.drsoncall.com.drsoncalls.R

class NewLanding : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_landing)
        getSupportActionBar()?.hide()

        continueButtonAction()
    }

    fun continueButtonAction(){
        val button: Button = findViewById(R.id.buttonlanding)
        button.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@NewLanding, LoginActivity::class.java)
                startActivity(intent)
                // Finishing after startActivity removes this screen from the back stack, so Back
                // from the login screen does not return here.
                finish()
            }

        })
    }
}

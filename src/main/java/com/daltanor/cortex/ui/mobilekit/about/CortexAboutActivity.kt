package com.daltanor.cortex.ui.mobilekit.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.daltanor.cortex.R
import com.tallavik.android.ui.activity.AboutActivity
import app.util.setSystemBarColors
import java.util.Date

class CortexAboutActivity : AboutActivity() {

    companion object Launcher {

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, CortexAboutActivity::class.java)
            intent.putExtra("title", context.getString(R.string.cortex))
            intent.putExtra("version", context.getString(R.string.about_version, "7.8.3684"))
            intent.putExtra("subtext", "")
            intent.putExtra("darkTheme", true)
            intent.putExtra("showfeedback", false)
            intent.putExtra("showTnc", true)

            return intent
        }
    }

    override fun getLayoutResource(): Int {
        return super.getLayoutResource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the background color behind the splash logo
        val logo = findViewById<View>(R.id.imageView_splash_logo)
        // The parent is a ViewParent, so the safe cast skips recoloring when it is not a View.
        val logoParent = logo.parent as? View
        logoParent?.setBackgroundResource(R.color.black)

        // Add our custom copyright
        val copyRight = findViewById<TextView>(R.id.tv_copyright)
        val rights = findViewById<TextView>(R.id.tv_all_rights_reserved)

        // The current Date is passed as the format argument, so the shown text depends on the
        // device clock when the screen opens.
        copyRight.text = getString(R.string.mkit_about_page_copyright, Date())
        rights.text = getString(R.string.mkit_about_page_allrights)

        setSystemBarColors(true)
    }
}

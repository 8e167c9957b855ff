/*
 * Shows one welcome slide of onboarding. The init block inflates the layout. Through the
 * WelcomePageView interface, the slide fills its title, subtitle and background image from an
 * ImageWelcomePage, and it forwards skip-button taps to a SkipListener.
 */
package com.daltanor.cortex.ui.main.dataprocessing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R
import onboarding.ImageWelcomePage
import com.daltanor.cortex.ui.main.dataprocessing.WelcomePage
import com.daltanor.cortex.ui.main.dataprocessing.WelcomePageView

class WelcomeSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styleAttr: Int = 0
) : ConstraintLayout(context, attrs, styleAttr), WelcomePageView {

    /**
     * Receives the slide whose skip button was tapped, so one listener can tell several slides
     * apart.
     */
    interface SkipListener {
        fun onSkip(view: WelcomeSlideView)
    }

    private val layoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * The views are public and resolved lazily, after init has inflated the layout.
     */
    val btnSkip by lazy { findViewById<Button>(R.id.btn_onboarding_skip) }
    val ivBackground by lazy { findViewById<ImageView>(R.id.iv_onboarding_background) }
    val tvTitle by lazy { findViewById<TextView>(R.id.tv_onboarding_title) }
    val tvSubtitle by lazy { findViewById<TextView>(R.id.tv_onboarding_subtitle) }

    /**
     * Read at click time, so a listener assigned after showWelcomePage still receives taps.
     */
    var listener: SkipListener? = null

    init {
        View.inflate(context, R.layout.view_welcome_slide, this)
    }

    override fun showWelcomePage(welcomePage: WelcomePage) {
        // Any page that is not an ImageWelcomePage is ignored and leaves the slide unchanged,
        // including the skip handler.
        val page = welcomePage as? ImageWelcomePage ?: return
        tvTitle.text = page.title
        tvSubtitle.text = page.subtitle
        ivBackground.setImageResource(page.imageRes)
        // Each call replaces the previous click handler, so repeated binding does not stack
        // callbacks.
        btnSkip.setOnClickListener { listener?.onSkip(this) }
    }
}

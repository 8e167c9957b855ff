package com.daltanor.cortex.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltanor.cortex.R
import java.text.NumberFormat

/**
 * A Silver coin with an amount. With text flipping on, the text alternates between the amount and
 * [bannerText]; with the coin animation on, the coin turns each time the text changes.
 */
class SilverBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private companion object {
        const val FLIP_INTERVAL_MS = 3000L
        const val COIN_TURN_MS = 600L
    }

    private val coinView = ImageView(context).apply {
        setImageResource(R.drawable.ic_silver_coin)
    }

    private val textView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        maxLines = 1
    }

    private val handler = Handler(Looper.getMainLooper())
    private var showingBanner = false
    private val flipRunnable = object : Runnable {
        override fun run() {
            showingBanner = !showingBanner && !bannerText.isNullOrEmpty()
            updateText()
            if (coinAnimationEnabled) {
                ObjectAnimator.ofFloat(coinView, View.ROTATION_Y, 0f, 360f)
                    .setDuration(COIN_TURN_MS)
                    .start()
            }
            handler.postDelayed(this, FLIP_INTERVAL_MS)
        }
    }

    var silverValue: Int = 0
        set(value) {
            field = value
            updateText()
        }

    var bannerText: String? = null
        set(value) {
            field = value
            updateText()
            updateFlipping()
        }

    var textFlipping: Boolean = false
        set(value) {
            field = value
            updateFlipping()
        }

    var coinAnimationEnabled: Boolean = false
        set(value) {
            field = value
            if (!value) coinView.rotationY = 0f
            updateFlipping()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(coinView)
        addView(textView)
        updateText()
    }

    @JvmName("updateSilverValue")
    fun setSilverValue(value: Int) {
        silverValue = value
    }

    @JvmName("updateTextFlipping")
    fun setTextFlipping(enabled: Boolean) {
        textFlipping = enabled
    }

    @JvmName("updateCoinAnimationEnabled")
    fun setCoinAnimationEnabled(enabled: Boolean) {
        coinAnimationEnabled = enabled
    }

    private fun updateText() {
        val banner = bannerText
        textView.text = if (showingBanner && !banner.isNullOrEmpty()) {
            banner
        } else {
            NumberFormat.getInstance().format(silverValue)
        }
    }

    /** Flips only while attached, flipping is on and there is banner text to flip to. */
    private fun updateFlipping() {
        handler.removeCallbacks(flipRunnable)
        if (isAttachedToWindow && textFlipping && !bannerText.isNullOrEmpty()) {
            handler.postDelayed(flipRunnable, FLIP_INTERVAL_MS)
        } else if (showingBanner) {
            showingBanner = false
            updateText()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateFlipping()
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(flipRunnable)
        super.onDetachedFromWindow()
    }
}

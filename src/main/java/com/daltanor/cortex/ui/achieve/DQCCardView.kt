package com.daltanor.cortex.ui.achieve

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.removeCallbacksToken
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DailyQuestCard
import com.daltanor.cortex.widget.CortexImageView

class DQCCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val ivDQCCard by lazy { findViewById<CortexImageView>(R.id.iv_dqc_view) }
    private val btnGo by lazy { findViewById<Button>(R.id.btn_dqc_view_go) }
    private val tvDescription by lazy { findViewById<TextView>(R.id.tv_dqc_view_description) }

    /**
     * The handler is bound to the main looper, so its callbacks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        inflate(context, R.layout.view_dqc_card, this)
    }

    /**
     * Told when the user taps the card's go button; gets the card's deep link.
     */
    interface DQCCardViewListener {
        fun onGoClick(deeplink: String)
    }

    /**
     * Shows the card's image and title. The go button shows only when asked for and the card has
     * a deep link; a tap hands the deep link to the listener.
     */
    fun setDQCCardItem(card: DailyQuestCard, isShowGoButton: Boolean, listener: DQCCardViewListener?) {
        ivDQCCard.loadImage(card.cardImage)
        tvDescription.text = card.title
        val deeplink = card.deeplink
        btnGo.visibility = if (isShowGoButton && deeplink != null) VISIBLE else GONE
        btnGo.setOnClickListener { deeplink?.let { listener?.onGoClick(it) } }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // On detach, the button's click listener is dropped and removeCallbacksToken is called on
        // the handler.
        btnGo.setOnClickListener(null)
        handler.removeCallbacksToken()
    }
}

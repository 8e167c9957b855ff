package com.daltanor.cortex.ui.achieve

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.daltanor.cortex.R

class DQCCardsAnimateView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * These lookups are lazy so they run only after init inflates the layout containing the cards.
     */
    private val cardView1 by lazy { findViewById<DQCCardView>(R.id.dqc_card_1) }
    private val cardView2 by lazy { findViewById<DQCCardView>(R.id.dqc_card_2) }
    private val cardView3 by lazy { findViewById<DQCCardView>(R.id.dqc_card_3) }
    private val cardView4 by lazy { findViewById<DQCCardView>(R.id.dqc_card_4) }
    private val cardView5 by lazy { findViewById<DQCCardView>(R.id.dqc_card_5) }

    private val cardViews by lazy {
        // Fixed order, card 1 to card 5.
        listOf(cardView1, cardView2, cardView3, cardView4, cardView5)
    }

    /**
     * This declares no callbacks.
     */
    interface Listener {

    }

    var listener: Listener? = null

    init {
        inflate(context, R.layout.view_dqc_card_animate, this)
    }
}

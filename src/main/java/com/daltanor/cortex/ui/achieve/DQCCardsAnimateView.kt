/*
 * Shows up to five daily quest cards in one layout and plays them rising into place. updateCards
 * must run before animateCards, since animateCards picks which cards to move by their visibility;
 * cards past the fifth are not shown. Each shown card starts one container height below its final
 * place and slides up over 300 ms, each starting 100 ms after the one before. The listener fires
 * when the whole set finishes.
 */
package com.daltanor.cortex.ui.achieve

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DailyQuestCard

class DQCCardsAnimateView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attributeSet, defStyle) {

    private val cardView1 by lazy { findViewById<DQCCardView>(R.id.dqc_card_1) }
    private val cardView2 by lazy { findViewById<DQCCardView>(R.id.dqc_card_2) }
    private val cardView3 by lazy { findViewById<DQCCardView>(R.id.dqc_card_3) }
    private val cardView4 by lazy { findViewById<DQCCardView>(R.id.dqc_card_4) }
    private val cardView5 by lazy { findViewById<DQCCardView>(R.id.dqc_card_5) }

    private val cardViews by lazy {
        listOf(cardView1, cardView2, cardView3, cardView4, cardView5)
    }

    /**
     * Told when the cards have risen out of the envelope.
     */
    interface Listener {
        fun onDQCCardAnimationEnd()
    }

    var listener: Listener? = null

    /**
     * One card view per card, in order; views beyond the cards are hidden.
     */
    fun updateCards(cards: List<DailyQuestCard>) {
        // With three cards, views 1 to 3 show them and views 4 and 5 are set to GONE.
        cardViews.forEachIndexed { index, cardView ->
            val card = cards.getOrNull(index)
            if (card != null) {
                cardView.setDQCCardItem(card, false, null)
                cardView.visibility = VISIBLE
            } else {
                cardView.visibility = GONE
            }
        }
    }

    /**
     * The shown cards rise from below one after another, 100 ms apart; the listener is told once
     * the last one is up.
     */
    fun animateCards() {
        // The index counts only shown cards, so with three shown the delays are 0, 100 and 200 ms,
        // and the last card lands at 500 ms.
        val risingCards = cardViews.filter { it.visibility == VISIBLE }.mapIndexed { index, cardView ->
            cardView.translationY = height.toFloat()
            ObjectAnimator.ofFloat(cardView, "translationY", height.toFloat(), 0f).apply {
                duration = CARD_RISE_DURATION_MS
                startDelay = index * CARD_RISE_STAGGER_MS
            }
        }
        AnimatorSet().apply {
            playTogether(risingCards)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onDQCCardAnimationEnd()
                }
            })
            start()
        }
    }

    init {
        inflate(context, R.layout.view_dqc_card_animate, this)
    }

    companion object {
        private const val CARD_RISE_DURATION_MS = 300L
        private const val CARD_RISE_STAGGER_MS = 100L
    }
}

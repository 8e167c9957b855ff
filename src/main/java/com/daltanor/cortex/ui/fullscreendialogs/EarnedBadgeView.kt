/*
 * Shows a full-screen reward panel for either an earned amount or a current balance, built from
 * one inflated layout whose child views are looked up lazily. setFullScreenMessageTypeUi is the
 * entry point: it hides the views that belong to the other message kind, then hands off to
 * updateEarnedUi or updateBalanceUi. updateEarnedUi picks a wide badge, an avatar, or a custom
 * image by earning type, then configures the shared earned-amount view. updateBalanceUi shows the
 * silver or XP counter that matches the currency and sets the star badge image.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.bounceScale
import app.util.hide
import app.util.isTopActivity
import app.util.postDelayedToTopMost
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.StaticAvatarView
import logging.Logger2

internal class EarnedBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each view is resolved on first use, which works because init inflates the layout into this
     * frame before any method can reach these properties.
     */
    private val earnedAmountView by lazy { findViewById<EarnedAmountView>(R.id.earned_amount_view) }
    private val currentSilverView by lazy { findViewById<CurrentSilverView>(R.id.current_silver_view) }
    private val currentXpView by lazy { findViewById<CurrentXpView>(R.id.current_xp_view) }
    private val customImageView by lazy { findViewById<CortexImageView>(R.id.iv_custom_image) }
    private val avatarViewStatic by lazy { findViewById<StaticAvatarView>(R.id.avatar_view) }
    private val avatarTitleText by lazy { findViewById<TextView>(R.id.tv_avatar_view_title) }

    private val topBadgeGroup by lazy { findViewById<ConstraintLayout>(R.id.cl_badge) }
    private val starsBadgeImageView by lazy { findViewById<ImageView>(R.id.iv_stars_badge) }
    private val wideBadgeImageView by lazy { findViewById<ImageView>(R.id.iv_wide_badge) }
    private val customTitleText by lazy { findViewById<TextView>(R.id.custom_title_text) }
    private val starsBackground by lazy { findViewById<ImageView>(R.id.ic_stars_background) }

    init {
        // Passing this as the root attaches the layout's children directly under this FrameLayout,
        // so the findViewById lookups above search them.
        inflate(getContext(), R.layout.view_amount_earned_badge, this)
    }

    /**
     * The caller has already hidden both counters, so a currency other than ZSILVER or EXP leaves
     * both hidden and the star badge image unchanged.
     */
    private fun updateBalanceUi(data: FullscreenMessageUiData, balance: FullscreenMessageType.Balance) {
        when (balance.currency) {
            CortexCurrency.ZSILVER -> {
                currentSilverView.bgStyle = data.bgStyle
                currentSilverView.silver = balance.amount
                // Only the silver counter receives the text style; the XP counter gets just the
                // background style and value.
                currentSilverView.textStyle = data.textStyle
                currentSilverView.show()

                starsBadgeImageView.setImageResource(R.drawable.razer_silver_earned_badge)
            }
            CortexCurrency.EXP -> {
                currentXpView.bgStyle = data.bgStyle
                currentXpView.xp = balance.amount
                currentXpView.show()

                starsBadgeImageView.setImageResource(R.drawable.xp_badge_centered)
            }
            else -> {
            }
        }
    }

    private fun updateEarnedUi(
        data: FullscreenMessageUiData, earned: FullscreenMessageType.Earned
    ) {
        when (val earningType = earned.earningType) {
            is EarningType.Experience -> {
                avatarTitleText.hide()
                avatarViewStatic.hide()
                // Large amounts use the double badge image
                val drawable = when {
                    earningType.value >= 2000 -> R.drawable.xp_badge_duo
                    data.doubleBadge -> R.drawable.xp_badge_duo
                    else -> R.drawable.xp_badge_centered
                }
                wideBadgeImageView.setImageResource(drawable)

                wideBadgeImageView.show()
                // The bounce starts 300 after the badge is shown, through the top-most helper
                // rather than this view's own post queue.
                postDelayedToTopMost(300) { wideBadgeImageView.bounceScale().start() }
                customImageView.hide()
            }
            is EarningType.Silver -> {
                avatarTitleText.hide()
                avatarViewStatic.hide()
                // Large amounts use the double badge image
                val drawable = when {
                    // The silver threshold is much lower: 100 silver or more always uses the duo
                    // image, while 99 uses it only with doubleBadge.
                    earningType.value >= 100 -> R.drawable.razer_silver_earned_badge_duo
                    data.doubleBadge -> R.drawable.razer_silver_earned_badge_duo
                    else -> R.drawable.razer_silver_earned_badge
                }
                wideBadgeImageView.setImageResource(drawable)

                wideBadgeImageView.show()
                postDelayedToTopMost(300) { wideBadgeImageView.bounceScale().start() }
                customImageView.hide()
            }
            is EarningType.Gold -> throw NotImplementedError("Gold EarningType is not implemented")
            is EarningType.Cosmetic -> {
                customImageView.hide()
                wideBadgeImageView.hide()

                avatarTitleText.show()
                avatarViewStatic.show()

                postDelayedToTopMost(300) { avatarViewStatic.bounceScale().start() }
                avatarTitleText.text = earningType.title
                // The cosmetic's subtitle is used as the profile image source, and its title fills
                // the caption.
                avatarViewStatic.loadProfileImage(earningType.subtitle)
                avatarViewStatic.setOverlays(earningType.overlays)
            }
            is EarningType.Nothing -> {
                avatarTitleText.hide()
                avatarViewStatic.hide()
                wideBadgeImageView.hide()

                customImageView.show()
                postDelayedToTopMost(300) { customImageView.bounceScale().start() }

                customTitleText.text = earningType.title
                // With a subtitle, the image is loaded from it with a placeholder and tinted by
                // the one-argument filter. Without one, the bundled icon is loaded and tinted with
                // MULTIPLY instead.
                earningType.subtitle?.let {
                    customImageView.loadImage(
                        it,
                        placeHolderRes = R.drawable.ic_achieve_black
                    )
                    customImageView.setColorFilter(Color.BLACK)
                }
                    ?: run {
                        customImageView.loadResourceImage(R.drawable.ic_achieve_black)
                        customImageView.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY)
                    }
            }
            else -> Unit
        }

        // This runs for every earning type that reaches it, so the amount view always reflects the
        // latest Earned data. It is shown only when the earning type is enabled.
        earnedAmountView.apply {
            valueType = earned
            setRibbonText(data.ribbonText)
            willAnimateEntry = data.animateEntry
            bgStyle = data.bgStyle
            visibility = if (earned.earningType.isEnabled) View.VISIBLE else View.GONE
        }
    }

    companion object {}

    /**
     * Logs on every draw whether the host activity is currently on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Logger2.i("onDraw : isHostActivityTopMost = ${isTopActivity()}")
    }

    /**
     * Public entry point. For None it only logs and leaves every view as it was.
     */
    fun setFullScreenMessageTypeUi(uiData: FullscreenMessageUiData) {
        when (val msgType = uiData.fullscreenMessageType) {
            is FullscreenMessageType.Earned -> {
                // Earned hides the balance group and both counters first, so that only
                // updateEarnedUi decides what appears.
                topBadgeGroup.hide()
                currentSilverView.hide()
                currentXpView.hide()

                avatarTitleText.hide()
                avatarViewStatic.hide()

                updateEarnedUi(uiData, msgType)
            }
            is FullscreenMessageType.None -> Logger2.d("No silver UI")
            is FullscreenMessageType.Balance -> {
                // Both counters are hidden before updateBalanceUi runs, so exactly one is shown
                // again for ZSILVER or EXP.
                starsBackground.hide()
                topBadgeGroup.show()
                currentSilverView.hide()
                currentXpView.hide()

                avatarTitleText.hide()
                avatarViewStatic.hide()

                updateBalanceUi(uiData, msgType)
            }
            else -> Unit
        }
    }
}

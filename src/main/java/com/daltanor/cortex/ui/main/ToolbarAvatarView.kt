/*
 * A composite toolbar widget that shows a profile avatar, up to two layered overlay images and a
 * timed reward effect over the avatar. animateAvatarReward builds four AnimatorSets (two rings, a
 * dimmed background, "+N" text) that run together. Each is kept in a field so clearAnimators can
 * cancel them on a new reward or on detach. Overlay views store their ImageOverlay in the R.id.obj
 * tag; loadImageOverlay reads those tags back to merge in a new overlay before loadImageOverlays
 * reassigns both views.
 */
package com.daltanor.cortex.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.UIUtils
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.SweepingProgressBar
import com.daltanor.cortex.widget.explosionfield.ExplosionField

class ToolbarAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {

        /**
         * Alpha range for the reward background, which fades 0 → 0.8 and back; the 0 is also
         * reused to reset the reward text.
         */
        private const val AVATAR_REWARD_BG_START_ALPHA = 0.0f
        private const val AVATAR_REWARD_BG_END_ALPHA = 0.8f

        private const val AVATAR_REWARD_BG_FADE_IN_DURATION_MS = 750L
        private const val AVATAR_REWARD_BG_FADE_OUT_DURATION_MS = 250L

        private const val AVATAR_REWARD_TEXT_FADE_IN_DURATION_MS = 250L
        private const val AVATAR_REWARD_TEXT_FADE_OUT_DURATION_MS = 250L

        private const val AVATAR_REWARD_RING_FIRST_ROTATE_DURATION_MS = 800L
        private const val AVATAR_REWARD_RING_SECOND_ROTATE_DURATION_MS = 500L
        private const val AVATAR_REWARD_RING_FADE_OUT_DURATION_MS = 250L
        /**
         * Both rings start from 0 degrees and their listeners reset the angle to 0 on start, end
         * and cancel.
         */
        private const val AVATAR_REWARD_RING_ROTATION_START_ANGLE = 0f

        /**
         * Total duration of the avatar reward animation.
         * */
        const val AVATAR_REWARD_TOTAL_DURATION_MS = 3000L

        /**
         * Used as the second ring's start delay; it equals the first ring's 800 ms rotation, so
         * the second ring begins as the first finishes turning.
         */
        const val DAILY_BANNER_CONFETTI_OVERLAP_DURATION_MS = 800L

        /**
         * Passed to ExplosionField.absorb in animateConfetti.
         */
        const val AVATAR_CONFETTI_DURATION_MS = 2000L
    }

    /**
     * Inflation happens here, before any of the lazy view lookups below can run.
     */
    init {
        inflate(context, R.layout.view_toolbar_avatar, this)
    }

    /**
     * Each view is looked up once, on first use, from the layout inflated in init.
     */
    private val avatar by lazy {
        findViewById<CortexImageView>(R.id.iv_webview_toolbar_avatar_profile)
    }

    private val avatarLevel0 by lazy {
        findViewById<CortexImageView>(R.id.iv_toolbar_avatar_level0)
    }

    private val avatarLevel1 by lazy {
        findViewById<CortexImageView>(R.id.iv_toolbar_avatar_level1)
    }

    private val avatarRewardFirstRing by lazy {
        findViewById<SweepingProgressBar>(R.id.iv_toolbar_avatar_reward_first_ring)
    }

    private val avatarRewardSecondRing by lazy {
        findViewById<SweepingProgressBar>(R.id.iv_toolbar_avatar_reward_second_ring)
    }

    private val avatarRewardBg by lazy {
        findViewById<ImageView>(R.id.iv_toolbar_avatar_reward_bg)
    }

    private val avatarRewardText by lazy {
        findViewById<TextView>(R.id.tv_toolbar_avatar_reward_text)
    }

    /**
     * Kept so clearAnimators can stop a running reward before a new one starts or when the view is
     * detached.
     */
    private var rewardBgAnimatorSet: AnimatorSet? = null
    private var rewardTextAnimatorSet: AnimatorSet? = null
    private var firstRingAnimatorSet: AnimatorSet? = null
    private var secondRingAnimatorSet: AnimatorSet? = null

    /**
     * Cancel runs first so each set's own cancel/end listeners still hide their view and reset its
     * alpha or angle; only then are the listeners dropped. This means a set cancelled here can no
     * longer report to the old listeners when the fields are reassigned.
     */
    private fun clearAnimators() {
        firstRingAnimatorSet?.cancel()
        firstRingAnimatorSet?.removeAllListeners()

        secondRingAnimatorSet?.cancel()
        secondRingAnimatorSet?.removeAllListeners()

        rewardBgAnimatorSet?.cancel()
        rewardBgAnimatorSet?.removeAllListeners()

        rewardTextAnimatorSet?.cancel()
        rewardTextAnimatorSet?.removeAllListeners()
    }

    /**
     * Reward banner animator explanation:
     *
     * |-------------------Avatar banner animation---------------------------|
     *  (:::::::) First ring rotates for 800ms, the second ring starts after 800ms
     *
     *     [.........] Overlay background fades in for 750ms, fades out for 250ms after 2000ms
     *                 [.........] Text fades in for 250ms after 1050ms, fades out for 250ms
     *  |.........................................................] Total duration is 3000ms
     * */
    fun animateAvatarReward(noOfCoins: Int, currency: String) {
        // Clear all animators
        clearAnimators()

        // The rings animation
        firstRingAnimatorSet = run {
            // Rotate the ring full round at constant speed then fade out
            val firstRingRotationAnimator = ValueAnimator.ofFloat(
                AVATAR_REWARD_RING_ROTATION_START_ANGLE,
                AVATAR_REWARD_RING_ROTATION_START_ANGLE + 360f
            ).apply {
                // Linear interpolation keeps the sweep at constant speed: 360° over 800 ms, about
                // 0.45° per ms.
                interpolator = LinearInterpolator()
                duration = AVATAR_REWARD_RING_FIRST_ROTATE_DURATION_MS

                addUpdateListener {
                    avatarRewardFirstRing.angle = it.animatedValue as Float
                }
            }

            val firstRingFadeOutAnimator = ObjectAnimator.ofFloat(
                avatarRewardFirstRing, View.ALPHA, 1f, 0f
            ).apply {
                // 800 × 11 / 16 = 550, so the fade runs from 550 ms to 1100 ms. Because
                // playTogether is used, the set ends at 1100 ms, after the rotation has completed
                // at 800 ms.
                startDelay = AVATAR_REWARD_RING_FIRST_ROTATE_DURATION_MS * 11 / 16
                duration = AVATAR_REWARD_RING_FIRST_ROTATE_DURATION_MS * 11 / 16
            }

            val set = AnimatorSet()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    avatarRewardFirstRing.apply {
                        angle = 0f
                        alpha = 1f
                        visible()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    avatarRewardFirstRing.apply {
                        angle = 0f
                        gone()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    avatarRewardFirstRing.apply {
                        angle = 0f
                        gone()
                    }
                }
            })

            set.playTogether(
                firstRingRotationAnimator,
                firstRingFadeOutAnimator
            )
            // The first ring starts immediately; the other three sets are started in the same call
            // and share the same time origin.
            set.start()
            return@run set
        }

        secondRingAnimatorSet = run {
            // Rotate the ring by an angle derived from the reward amount at constant speed then fade out
            val rotationAngle = noOfCoins * 0.1f * 50 % 360
            val secondRingRotationAnimator = ValueAnimator.ofFloat(
                AVATAR_REWARD_RING_ROTATION_START_ANGLE,
                AVATAR_REWARD_RING_ROTATION_START_ANGLE + rotationAngle
            ).apply {
                interpolator = LinearInterpolator()
                duration = AVATAR_REWARD_RING_SECOND_ROTATE_DURATION_MS
                addUpdateListener {
                    avatarRewardSecondRing.angle = it.animatedValue as Float
                }
            }

            val secondRingFadeOutAnimator = ObjectAnimator.ofFloat(
                avatarRewardSecondRing, View.ALPHA, 1f, 0f
            ).apply {
                // Played sequentially after the 500 ms rotation and the 800 ms set delay: 800 +
                // 500 + 1450 = 2750, so the ring fades from 2750 ms to 3000 ms and ends with the
                // total duration.
                startDelay = 1450L
                duration = AVATAR_REWARD_RING_FADE_OUT_DURATION_MS
            }

            val set = AnimatorSet()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    avatarRewardSecondRing.apply {
                        angle = 0f
                        alpha = 1f
                        visible()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    avatarRewardSecondRing.apply {
                        angle = 0f
                        gone()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    avatarRewardSecondRing.apply {
                        angle = 0f
                        gone()
                    }
                }
            })

            set.startDelay = DAILY_BANNER_CONFETTI_OVERLAP_DURATION_MS
            set.playSequentially(
                secondRingRotationAnimator,
                secondRingFadeOutAnimator
            )
            set.start()
            return@run set
        }

        rewardBgAnimatorSet = run {
            val bgFadeInAnimator = ObjectAnimator.ofFloat(
                avatarRewardBg,
                View.ALPHA,
                AVATAR_REWARD_BG_START_ALPHA,
                AVATAR_REWARD_BG_END_ALPHA
            ).apply {
                duration = AVATAR_REWARD_BG_FADE_IN_DURATION_MS
            }

            val bgFadeOutAnimator = ObjectAnimator.ofFloat(
                avatarRewardBg,
                View.ALPHA,
                AVATAR_REWARD_BG_END_ALPHA,
                AVATAR_REWARD_BG_START_ALPHA
            ).apply {
                duration = AVATAR_REWARD_BG_FADE_OUT_DURATION_MS
                // Here `duration` is this animator's own, already set to 250 on the line above, so
                // the order of these two lines matters. The delay is 3000 − 750 − 250 = 2000.
                // Sequenced after the 750 ms fade-in, the fade-out runs from 2750 ms to 3000 ms.
                startDelay = AVATAR_REWARD_TOTAL_DURATION_MS - AVATAR_REWARD_BG_FADE_IN_DURATION_MS - duration
            }

            val set = AnimatorSet()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    avatarRewardBg.apply {
                        alpha = AVATAR_REWARD_BG_START_ALPHA
                        visible()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    avatarRewardBg.apply {
                        alpha = AVATAR_REWARD_BG_START_ALPHA
                        // The background is hidden on both end and cancel, so an interrupted
                        // reward does not leave the dim layer showing.
                        visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    avatarRewardBg.apply {
                        alpha = AVATAR_REWARD_BG_START_ALPHA
                        visibility = View.GONE
                    }
                }
            })

            set.playSequentially(bgFadeInAnimator, bgFadeOutAnimator)
            set.start()
            return@run set
        }

        rewardTextAnimatorSet = run {
            val font = ResourcesCompat.getFont(context, R.font.roboto_black)
            // The text is two spans in one font: "+N " in white, then the currency suffix in lime
            // green. An unknown currency name gives an empty suffix, leaving only the number.
            avatarRewardText.text = UIUtils.makeSpan(
                SpanMeta("+$noOfCoins ", Color.WHITE, font),
                SpanMeta(
                    when (currency) {
                        CortexCurrency.EXP.name -> resources.getString(R.string.xp)
                        // The currency is matched by enum name string, so the caller must pass
                        // CortexCurrency.X.name rather than a display label.
                        CortexCurrency.ZSILVER.name -> "S"
                        else -> ""
                    },
                    resources.getColor(R.color.colorLimeGreen_100, null),
                    font
                )
            )

            val textFadeInAnimator = ObjectAnimator.ofFloat(
                avatarRewardText,
                View.ALPHA,
                0f,
                1f
            ).apply {
                // 3000 × 35 / 100 = 1050, so the text fades in from 1050 ms to 1300 ms.
                startDelay = AVATAR_REWARD_TOTAL_DURATION_MS * 35 / 100
                duration = AVATAR_REWARD_TEXT_FADE_IN_DURATION_MS
            }

            val textFadeOutAnimator = ObjectAnimator.ofFloat(
                avatarRewardText,
                View.ALPHA,
                1f,
                0f
            ).apply {
                // 3000 × 5 / 6 − 1050 = 1450. This delay counts from the end of the fade-in at
                // 1300 ms, so the fade-out runs from 2750 ms to 3000 ms. Changing the fade-in
                // delay keeps this end point at 2500 ms + 250 ms.
                startDelay = AVATAR_REWARD_TOTAL_DURATION_MS * 5 / 6 - textFadeInAnimator.startDelay
                duration = AVATAR_REWARD_TEXT_FADE_OUT_DURATION_MS
            }

            val set = AnimatorSet()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    avatarRewardText.apply {
                        alpha = AVATAR_REWARD_BG_START_ALPHA
                        visible()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    avatarRewardText.apply {
                        alpha = AVATAR_REWARD_BG_START_ALPHA
                        gone()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    avatarRewardText.apply {
                        alpha = AVATAR_REWARD_BG_START_ALPHA
                        gone()
                    }
                }
            })

            set.playSequentially(textFadeInAnimator, textFadeOutAnimator)
            set.start()
            return@run set
        }
    }

    /**
     * Animate confetti explosion.
     * */
    fun animateConfetti(
        rootView: ViewGroup,
        bound: Rect,
        bitmap: Bitmap
    ) {
        // The explosion field is attached to the caller's root view on every call. This view's own
        // visible rectangle, in the root's coordinates, is passed alongside the caller's bounds
        // and bitmap for 2000 ms.
        val explosionField = ExplosionField.attach2Window(rootView)
        val globalRect = Rect()
        getGlobalVisibleRect(globalRect)

        explosionField.absorb(
            bound,
            bitmap,
            globalRect,
            AVATAR_CONFETTI_DURATION_MS
        )
    }

    /**
     * A new two-element list is built on each access, with avatarLevel0 first. Its order decides
     * which view receives the lowest zLevel.
     */
    private val avatarOverlayImageViews
        get() = listOf(
            avatarLevel0,
            avatarLevel1
        )

    /**
     * See [loadImageOverlays]
     */
    fun loadImageOverlay(newOverlay: ImageOverlay) {
        val existingOverlays = avatarOverlayImageViews
            .mapNotNull {
                // Views with no overlay (null tag) are skipped, so the list holds at most two
                // entries.
                it.getTag(R.id.obj) as? ImageOverlay
            }
            .toMutableList()

        // replace existing overlay with same type
        existingOverlays.removeIf { it.type == newOverlay.type }
        // Example: the views hold types A and B, and a new A arrives. The old A is removed, giving
        // [B, newA], which loadImageOverlays then re-sorts by zLevel.
        existingOverlays += newOverlay

        loadImageOverlays(existingOverlays)
    }

    /**
     * Passing null or an empty list clears both overlay views.
     */
    fun loadImageOverlays(overlays: List<ImageOverlay>?) {
        // Reset views
        avatarOverlayImageViews.forEach {
            it.setTag(R.id.obj, null)
            // Both views are cleared first, so a shorter list than before leaves no stale image or
            // tag behind.
            it.loadImageOrInvisible(null)
        }

        // Associate images to views
        val availableImageViews = avatarOverlayImageViews.toMutableList()

        // Sorting is ascending and stable: the lowest zLevel goes to avatarLevel0 and the next to
        // avatarLevel1. Equal levels keep their input order, and any overlays beyond the two views
        // are dropped.
        overlays?.sortedBy { it.zLevel }?.forEach { overlay ->
            availableImageViews.removeFirstOrNull()?.let { view ->
                view.setTag(R.id.obj, overlay)
                // The tag is set together with the image, so loadImageOverlay can later rebuild
                // the current set from the views alone.
                view.loadImageOrInvisible(overlay.imageUrl)
            }
        }
    }

    /**
     * Stops any reward animation still running, so its listeners hide the ring, background and
     * text views and are then released.
     */
    override fun onDetachedFromWindow() {
        clearAnimators()
        super.onDetachedFromWindow()
    }

    fun setAvatar(url: String?) {
        // Null and empty URLs both show the bundled default avatar without a network load. A
        // non-empty URL uses the same drawable as placeholder and on failure.
        if (url.isNullOrEmpty()) {
            avatar.loadResourceImage(R.drawable.ic_avatar_default)
        } else {
            avatar.loadImage(
                imageUrl = url,
                failureRes = R.drawable.ic_avatar_default,
                placeHolderRes = R.drawable.ic_avatar_default
            )
        }
    }

    fun setOnAvatarClickListener(listener: OnClickListener) {
        // Only the avatar image is made clickable, not the whole toolbar view, and the clicked
        // view is passed through to the caller's listener.
        avatar.setSafeOnClickListener { listener.onClick(it) }
    }
}

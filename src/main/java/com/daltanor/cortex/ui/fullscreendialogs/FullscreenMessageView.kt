/*
 * A full-screen message overlay that shows a title, rotating subtitles, a footer, a negative text
 * action and one of two positive buttons over a styled background, and forwards taps to a
 * listener. A caller passes a FullscreenMessageUiData to bind, or to setFullScreenUiData, which
 * adapts a Listener into the internal listener type. bind applies the background style, which also
 * picks the positive button, then fills the texts at once or after the next layout pass. Subtitles
 * rotate through a main-thread Handler whose pending posts are cleared on each bind and on detach.
 * The entrance animations read the message type that bind stores, so bind must run before
 * animateEntrance or animateInUpEntry.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.updatePadding
import app.dialogs.BackgroundStyle
import com.daltanor.cortex.ui.fullscreendialogs.MessageTextStyle as TextStyle
import app.util.getColorStateListCompat
import app.util.hide
import app.util.isLargeScreen
import app.util.makeInvisible
import app.util.setInsetsListener
import app.util.setSequenceOrHide
import app.util.setStringOrHide
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.particles.ParticleSystem
import logging.Logger2

class FullscreenMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Internal callback type that bind stores and that every click dispatcher calls; it is read at
     * tap time, so a later bind redirects taps that are already wired.
     */
    interface FullscreenMessageListener {
        fun onPositiveClick(view: View)
        fun onNegativeClick(view: View)
        fun onBackClick(view: View)
    }

    /** Button callbacks of the full-screen dialogs; the dismiss button is the view's back button. */
    interface Listener {
        fun onPositiveButtonClicked(view: View)
        fun onNegativeButtonClicked(view: View)
        fun onDismissButtonClicked(view: View)
    }

    private var uiData: FullscreenMessageUiData? = null
    private var listener: FullscreenMessageListener? = null
    /**
     * Recorded at the end of bind and read by animateEntrance; while it is null, before any bind,
     * no entrance animation runs.
     */
    private var fullscreenMessageType: FullscreenMessageType? = null
    /**
     * Main-looper handler that posts the subtitle rotation; bind and onDetachedFromWindow clear
     * all its callbacks so an old sequence stops running.
     */
    private var handler: Handler

    /**
     * Remembered so that subtitle views created later by the switcher's factory, and each newly
     * shown subtitle, get the current style's color; it stays null until a background style is
     * applied.
     */
    @ColorInt private var headerDescriptionTextColor: Int? = null

    /**
     * Resolves the same iv_back id as backImageView, so visibility set here and the click listener
     * set through backImageView act on one view.
     */
    private val backButton: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_back)
    }

    private val starsContainer: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.stars_container)
    }

    private val headerTitleTextView: TextView by lazy {
        findViewById<TextView>(R.id.tv_title_header)
    }

    /**
     * The factory is installed on first access, and the switcher builds its child views through it
     * right away. setHeaderDescriptionTextColor stores the color before touching this property, so
     * those first views are already tinted.
     */
    private val headerDescriptionTextSwitcher: TextSwitcher by lazy {
        findViewById<TextSwitcher>(R.id.ts_header_description).also {
            it.setFactory { createHeaderDescriptionView(context, this) }
            it.setInAnimation(context, android.R.anim.fade_in)
            it.setOutAnimation(context, android.R.anim.fade_out)
        }
    }

    private val contentDescriptionTextView: TextView by lazy {
        findViewById<TextView>(R.id.tv_content_description)
    }

    private val negativeBtnTextView: TextView by lazy {
        findViewById<TextView>(R.id.tv_action_negative)
    }


    private val positiveGreenButton: Button by lazy {
        findViewById<Button>(R.id.btn_green_positive_button)
    }

    private val positiveBlackButton: Button by lazy {
        findViewById<Button>(R.id.btn_black_positive_button)
    }

    private val backView: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.view_back)
    }

    private val backImageView: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_back)
    }

    private val earnedBadgeView: EarnedBadgeView by lazy {
        findViewById<EarnedBadgeView>(R.id.earned_badge_view)
    }

    private val defaultBadgeImage: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_default_badge)
    }

    private val backgroundImageView: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_background)
    }

    private val starsAnchor: View by lazy {
        findViewById<View>(R.id.stars_anchor)
    }

    private val blackView: View by lazy {
        findViewById<View>(R.id.black_view)
    }

    /**
     * Both positive buttons; binding either one first makes both invisible, so at most one is
     * shown.
     */
    private val positiveButtons: List<Button> by lazy {
        listOf(positiveBlackButton, positiveGreenButton)
    }

    init {
        // Inflation must come first, because every lazy lookup above searches this inflated layout
        // on first use.
        inflate(context, R.layout.view_full_screen_message, this)

        handler = Handler(Looper.getMainLooper())
        backImageView.setOnClickListener { dispatchBackClick(it) }
        // The top padding becomes the padding value the helper passes plus the top system window
        // inset, so the back row sits below the status bar.
        backView.setInsetsListener { view, insets, padding ->
            view.updatePadding(top = padding.top + insets.systemWindowInsetTop)
        }
    }

    /**
     * Adapts a Listener to the internal callbacks, with dismiss mapped to back. A null listener
     * becomes null, so taps then do nothing.
     */
    fun setFullScreenUiData(uiData: FullscreenMessageUiData, listener: Listener?) {
        bind(uiData, listener?.let {
            object : FullscreenMessageListener {
                override fun onPositiveClick(view: View) = it.onPositiveButtonClicked(view)
                override fun onNegativeClick(view: View) = it.onNegativeButtonClicked(view)
                override fun onBackClick(view: View) = it.onDismissButtonClicked(view)
            }
        })
    }

    fun bind(uiData: FullscreenMessageUiData, listener: FullscreenMessageListener?) {
        // Drops subtitle posts from a previous bind before a new rotation can start.
        handler.removeCallbacksAndMessages(null)
        // Runs before the listener is stored; it also binds the chosen positive button, using an
        // empty text when positive is null. The button's click reads the listener only when
        // tapped, so the later assignment still applies.
        applyBackgroundStyle(uiData.bgStyle, uiData.textStyle, uiData.positive.orEmpty())

        this.uiData = uiData
        this.listener = listener

        if (uiData.cancellable) {
            backButton.show()
        } else {
            backButton.makeInvisible()
        }

        // Texts are bound once the view has been laid out
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            headerTitleTextView.setSequenceOrHide(uiData.title)
            if (uiData.subtitles.isNullOrEmpty()) {
                headerDescriptionTextSwitcher.hide()
            } else {
                headerDescriptionTextSwitcher.show()
                cycleHeaderTexts(uiData.subtitles, 0, handler)
            }
            negativeBtnTextView.setSequenceOrHide(uiData.negative)
            contentDescriptionTextView.setStringOrHide(uiData.footer)
            // On large screens, invisible views are collapsed
            if (context.isLargeScreen()) {
                if (negativeBtnTextView.isInvisible) {
                    negativeBtnTextView.hide()
                }
                if (contentDescriptionTextView.isInvisible) {
                    contentDescriptionTextView.hide()
                }
            }

            // Sets alpha to 0 on the background, title, subtitle and black positive button; the
            // entrance animations fade them back in.
            if (uiData.animateEntry) {
                hideViewsForEntrance()
            }
        } else {
            addOnLayoutChangeListener(object: OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed before binding so these texts are applied only on the first layout
                    // change.
                    view.removeOnLayoutChangeListener(this)
                    headerTitleTextView.setSequenceOrHide(uiData.title)
                    if (uiData.subtitles.isNullOrEmpty()) {
                        headerDescriptionTextSwitcher.hide()
                    } else {
                        headerDescriptionTextSwitcher.show()
                        cycleHeaderTexts(uiData.subtitles, 0, handler)
                    }
                    negativeBtnTextView.setSequenceOrHide(uiData.negative)
                    contentDescriptionTextView.setStringOrHide(uiData.footer)
                    // On large screens, invisible views are collapsed
                    if (context.isLargeScreen()) {
                        if (negativeBtnTextView.isInvisible) {
                            negativeBtnTextView.hide()
                        }
                        if (contentDescriptionTextView.isInvisible) {
                            contentDescriptionTextView.hide()
                        }
                    }
                    if (uiData.animateEntry) {
                        hideViewsForEntrance()
                    }
                }
            })
        }

        negativeBtnTextView.setOnClickListener { listener?.onNegativeClick(it) }

        // Badge/default image
        listOf(earnedBadgeView, defaultBadgeImage).forEach { it.hide() }
        if (uiData.fullscreenMessageType == FullscreenMessageType.None) {
            defaultBadgeImage.show()
        } else {
            // The badge view gets the whole data object and configures itself for the message
            // type.
            earnedBadgeView.setFullScreenMessageTypeUi(uiData)
            earnedBadgeView.show()
        }
        fullscreenMessageType = uiData.fullscreenMessageType
    }

    /** The claim screen's entry: the message rises into place as it fades in, then its parts enter. */
    fun animateInUpEntry() {
        // Starts the view lower by twice the app_margin_2x dimension and fully transparent, then
        // animates it to its resting place.
        translationY = resources.getDimension(R.dimen.app_margin_2x) * 2
        alpha = 0f
        // setListener(null) clears a listener left by animateOutAndHide; the animator keeps it,
        // and it would otherwise hide the view when this animation ends.
        animate().setListener(null).translationY(0f).alpha(1f).setDuration(300L).start()
        animateEntrance()
    }

    /** A one-shot burst of stars from the anchor behind the badge. */
    fun animateStars() {
        // Particles are drawn into starsContainer and emitted from starsAnchor; each call builds a
        // new system, so repeated calls each start a separate burst.
        ParticleSystem(starsContainer, 30, ContextCompat.getDrawable(context, R.drawable.ic_star), 1000)
            .setSpeedRange(0.2f, 0.8f)
            .setFadeOut(600)
            .oneShot(starsAnchor, 30)
    }

    fun animateEntrance() {
        // Only the Balance and Earned types animate; every other type, and null before any bind,
        // leaves the views as they are.
        when (fullscreenMessageType) {
            is FullscreenMessageType.Balance -> {
                animateBalanceEntrance()
            }

            is FullscreenMessageType.Earned -> {
                animateEarnedEntrance()
            }

            else -> {}
        }
    }

    /**
     * Fades to transparent over 300 ms, then hides the view when the animation ends. A cancelled
     * fade does not hide it, and alpha stays at 0, so showing it again needs alpha reset, as
     * animateInUpEntry does.
     */
    fun animateOutAndHide() {
        animate()
            .alpha(0f)
            .setDuration(300L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) { hide() }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            }).start()
    }

    /// Private methods

    private fun dispatchPositiveClick(view: View) {
        listener?.onPositiveClick(view)
    }

    private fun dispatchPositiveGreenClick(view: View) {
        listener?.onPositiveClick(view)
    }

    private fun dispatchBackClick(view: View) {
        listener?.onBackClick(view)
    }

    /**
     * Makes both buttons invisible, then shows only the black one with the text and click handler.
     */
    private fun bindPositiveBlackButton(text: String) {
        positiveButtons.forEach { it.makeInvisible() }
        positiveBlackButton.text = text
        positiveBlackButton.show()
        positiveBlackButton.setOnClickListener { dispatchPositiveClick(it) }
    }

    private fun bindPositiveGreenButton(text: String) {
        positiveButtons.forEach { it.makeInvisible() }
        positiveGreenButton.text = text
        positiveGreenButton.show()
        positiveGreenButton.setOnClickListener { dispatchPositiveGreenClick(it) }
    }

    /**
     * The green positive button is not included here.
     */
    private fun hideViewsForEntrance() {
        backgroundImageView.alpha = 0f
        headerTitleTextView.alpha = 0f
        headerDescriptionTextSwitcher.alpha = 0f

        positiveBlackButton.alpha = 0f
    }

    /**
     * Each supported style sets the background, all text colors and which positive button is
     * shown. The title takes the text style's color only for BLACK and NO_BACKGROUND; the green
     * styles use white. NO_BACKGROUND shows blackView and leaves the background image unchanged.
     * An unsupported style only logs, so the views keep their earlier state.
     */
    private fun applyBackgroundStyle(backgroundStyle: BackgroundStyle, textStyle: TextStyle, positiveText: String) {
        when (backgroundStyle) {
            BackgroundStyle.GREEN_GLOW -> {
                backgroundImageView.setImageResource(R.drawable.bg_fullscreen_green_glow)
                headerTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
                setHeaderDescriptionTextColor(ContextCompat.getColor(context, R.color.black))
                contentDescriptionTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
                negativeBtnTextView.setTextColor(context.getColorStateListCompat(R.color.full_screen_view_negative_text_color_black))
                bindPositiveBlackButton(positiveText)
            }
            BackgroundStyle.GREEN -> {
                backgroundImageView.setImageResource(R.drawable.bg_fullscreen_green_v2)
                headerTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
                setHeaderDescriptionTextColor(ContextCompat.getColor(context, R.color.black))
                contentDescriptionTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
                negativeBtnTextView.setTextColor(context.getColorStateListCompat(R.color.full_screen_view_negative_text_color_black))
                bindPositiveBlackButton(positiveText)
            }
            BackgroundStyle.BLACK -> {
                backgroundImageView.setImageResource(R.drawable.bg_fullscreen_black)
                headerTitleTextView.setTextColor(ContextCompat.getColor(context, textStyle.colorRes))
                setHeaderDescriptionTextColor(ContextCompat.getColor(context, R.color.white))
                contentDescriptionTextView.setTextColor(ContextCompat.getColor(context, R.color.colorLightGrey_050))
                negativeBtnTextView.setTextColor(context.getColorStateListCompat(R.color.full_screen_view_negative_text_color_green))
                bindPositiveGreenButton(positiveText)
            }
            BackgroundStyle.NO_BACKGROUND -> {
                blackView.show()
                headerTitleTextView.setTextColor(ContextCompat.getColor(context, textStyle.colorRes))
                setHeaderDescriptionTextColor(ContextCompat.getColor(context, R.color.white))
                contentDescriptionTextView.setTextColor(ContextCompat.getColor(context, R.color.colorLightGrey_050))
                negativeBtnTextView.setTextColor(context.getColorStateListCompat(R.color.full_screen_view_negative_text_color_green))
                bindPositiveGreenButton(positiveText)
            }
            else -> Logger2.log("Unsupported view background type.")
        }
    }

    /**
     * Stores the color for views the factory creates later and tints the view shown now. The
     * switcher's other child gets the color when cycleHeaderTexts reapplies it after the next
     * setText.
     */
    private fun setHeaderDescriptionTextColor(@ColorInt textColor: Int) {
        this.headerDescriptionTextColor = textColor
        (headerDescriptionTextSwitcher.currentView as? TextView)?.setTextColor(textColor)
    }

    /**
     * Looks up the silver count text views inside the badge by id, so the badge layout must
     * contain them for this type. Every element starts 300 ms after the call and the subtitle 380
     * ms after, through createFadeInAnimator's delay.
     */
    private fun animateBalanceEntrance() {
        val currentSilverView = earnedBadgeView.findViewById<CurrentSilverView>(R.id.current_silver_view)
        val currentSilverTextView = currentSilverView.findViewById<TextView>(R.id.tv_current_silver)
        val totalSilverTextView = currentSilverView.findViewById<TextView>(R.id.tv_total_silver)

        currentSilverTextView.alpha = 0f
        totalSilverTextView.alpha = 0f

        headerTitleTextView.alpha = 0f
        headerDescriptionTextSwitcher.alpha = 0f

        val fadeInDurationMillis = 300L
        // Staggers the subtitle after the other elements; with 300 ms it starts at 380 ms.
        val elementOffset = 80L

        createFadeInAnimator(currentSilverTextView, fadeInDurationMillis).start()
        createFadeInAnimator(totalSilverTextView, fadeInDurationMillis).start()
        createFadeInAnimator(backgroundImageView, fadeInDurationMillis).start()
        createFadeInAnimator(positiveBlackButton, fadeInDurationMillis).start()
        createFadeInAnimator(headerTitleTextView, fadeInDurationMillis).start()
        createFadeInAnimator(headerDescriptionTextSwitcher, fadeInDurationMillis + elementOffset).start()
    }

    private fun animateEarnedEntrance() {
        // Same pattern as the balance entrance, using the gain symbol and earned value inside the
        // badge's amount view.
        val earnedAmountView = earnedBadgeView.findViewById<EarnedAmountView>(R.id.earned_amount_view)
        val gainSymbol = earnedAmountView.findViewById<TextView>(R.id.tv_gain_symbol)
        val earnedValue = earnedAmountView.findViewById<TextView>(R.id.tv_earned_value)

        gainSymbol.alpha = 0f
        earnedValue.alpha = 0f

        headerTitleTextView.alpha = 0f
        headerDescriptionTextSwitcher.alpha = 0f


        val fadeInDurationMillis = 300L
        val elementOffset = 80L

        createFadeInAnimator(gainSymbol, fadeInDurationMillis).start()
        createFadeInAnimator(earnedValue, fadeInDurationMillis).start()
        createFadeInAnimator(backgroundImageView, fadeInDurationMillis).start()
        createFadeInAnimator(positiveBlackButton, fadeInDurationMillis).start()
        createFadeInAnimator(headerTitleTextView, fadeInDurationMillis).start()
        createFadeInAnimator(headerDescriptionTextSwitcher, fadeInDurationMillis + elementOffset).start()
    }

    /**
     * Shows texts[index], reapplies the stored color to the new current view, then schedules the
     * next index 3000 ms later. Example with three subtitles: index 0 shows now, index 1 at 3 s
     * and index 2 at 6 s; no post follows the last one. Nothing is scheduled while the view is
     * detached, and a pending post that runs after detach does nothing.
     */
    private fun cycleHeaderTexts(texts: List<String>, index: Int, handler: Handler) {
        if (index < texts.size) {
            // setText moves the switcher to its other child, so the color must be applied after
            // this call to reach the view now shown.
            headerDescriptionTextSwitcher.setText(texts[index])
            headerDescriptionTextColor?.let { setHeaderDescriptionTextColor(it) }
        }

        if ((index + 1) < texts.size && isAttachedToWindow) {
            handler.postDelayed({
                if (isAttachedToWindow) {
                    cycleHeaderTexts(texts, index + 1, handler)
                }
            }, 3000)
        }
    }

    // Creates a header description view tinted with the current header description color
    private fun createHeaderDescriptionView(context: Context, view: FullscreenMessageView): View? {
        val headerDescriptionView = inflate(context, R.layout.view_full_screen_message_header_description, null) as? TextView
        view.headerDescriptionTextColor?.let { headerDescriptionView?.setTextColor(it) }
        return headerDescriptionView
    }

    /**
     * startOffsetMillis is used as the set's start delay. The view slides from 30 px right of its
     * place to 0 over 200 ms while alpha goes from 0.5 to 1 over 100 ms, both starting together.
     */
    private fun createFadeInAnimator(view: View, startOffsetMillis: Long): AnimatorSet {
        return AnimatorSet().apply {
            val translationX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 30f, 0f).apply {
                duration = 200L
            }

            val fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f).apply {
                duration = 100L
            }

            playTogether(translationX, fadeIn)
            startDelay = startOffsetMillis
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the subtitle rotation so no posted callback runs for a detached view.
        handler.removeCallbacksAndMessages(null)
    }

    companion object

}

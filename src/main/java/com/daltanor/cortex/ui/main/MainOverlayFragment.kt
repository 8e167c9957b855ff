/*
 * Shows a transparent full-screen dialog that plays one of two effects over the host activity. The
 * effect is picked by an int in the arguments: coins flying from a source view to a destination
 * view, or a timed highlight of one view over a screenshot of the activity content. The factory
 * functions keep the views only in weak-reference fields and put parcelable parameters in the
 * arguments, so a fragment recreated from its arguments alone has no views, and startOverlay then
 * throws and dismisses. onViewCreated schedules startOverlay and installs the touch handlers.
 * onDestroyView fires the dismiss listener, stops animations and recycles captured bitmaps.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logViewIndicatorClicked
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.utils.Insets
import com.daltanor.cortex.widget.FloatingCoinsView
import com.daltanor.cortex.widget.FloatingImageAnimation
import com.daltanor.cortex.widget.InterceptTouchFrameLayout
import com.daltanor.cortex.widget.RazerGradientEdgeAreaView
import app.di.AppComponentHolder.appComponent
import app.dialog2.FullscreenDialog
import app.ui.extensions.getDimensionPx
import logging.Logger2
import app.util.createScaleAnimator
import app.util.dismissFragmentSafely
import app.util.drawToBitmapOrNull
import app.util.expandBy
import app.util.expandRect
import app.util.insetRect
import app.util.fadeToAnimator as fadeTo
import app.util.getCenter
import app.util.getRect
import app.util.getRectOnScreen
import app.util.getScreenSize
import app.util.getVibrator
import app.util.isEmptySize
import app.util.isZero
import app.util.playPulseAnimation
import app.util.removeCallbacksToken
import app.util.runOnMainThreadDelayed as runOnMainDelayed
import app.util.show
import app.util.shrinkBy
import app.util.toDebugString
import app.util.toRectF
import app.util.toSize
import app.util.vibrateCompat
import app.util.weakRefDelegate
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.min

class MainOverlayFragment : FullscreenDialog() {

    /**
     * Parameters for the highlight effect, passed through the fragment arguments; the nullable
     * fields are optional styling and geometry that indicateView applies only when present.
     */
    class IndicateViewParams(
        val name: String,
        val viewScale: Float,
        val backgroundColor: Int?,
        val radiusPx: Int?,
        val expandByPx: Insets?,
        val shrinkByPx: Insets?,
        val durationMs: Long
    ) : Parcelable {

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
         * unmarshalling looks up.
         */
        companion object CREATOR : Parcelable.Creator<IndicateViewParams> {
            override fun createFromParcel(parcel: Parcel): IndicateViewParams {
                // Must read in exactly the order writeToParcel writes: name, scale, then for each
                // optional field an int flag (0 means null and no value follows), and finally the
                // duration.
                return IndicateViewParams(
                        parcel.readString()!!,
                        parcel.readFloat(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else Insets.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Insets.CREATOR.createFromParcel(parcel),
                        parcel.readLong())
            }

            override fun newArray(size: Int): Array<IndicateViewParams?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * For example, a null backgroundColor writes only a 0 flag, while a colour writes 1
         * followed by the colour, so the reader knows whether a value follows.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeFloat(viewScale)
            if (backgroundColor == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(backgroundColor)
            }

            if (radiusPx == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(radiusPx)
            }

            if (expandByPx == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                expandByPx.writeToParcel(dest, flags)
            }

            if (shrinkByPx == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                shrinkByPx.writeToParcel(dest, flags)
            }

            dest.writeLong(durationMs)
        }

        /**
         * Compares every field, so two params built from the same arguments are equal even when
         * they are different instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IndicateViewParams) return false

            if (name != other.name) return false
            // Float.compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f, which
            // matches Float.hashCode below.
            if (viewScale.compareTo(other.viewScale) != 0) return false
            if (backgroundColor != other.backgroundColor) return false
            if (radiusPx != other.radiusPx) return false
            if (expandByPx != other.expandByPx) return false
            if (shrinkByPx != other.shrinkByPx) return false
            if (durationMs != other.durationMs) return false
            return true
        }

        /**
         * Standard 31-based combination in which a null field contributes 0, so a null colour and
         * colour 0 hash alike; equals still tells them apart.
         */
        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + viewScale.hashCode()
            result = 31 * result + (backgroundColor ?: 0)
            result = 31 * result + (radiusPx ?: 0)
            result = 31 * result + (expandByPx?.hashCode() ?: 0)
            result = 31 * result + (shrinkByPx?.hashCode() ?: 0)
            result = 31 * result + durationMs.hashCode()
            return result
        }

        override fun toString(): String {
            return "IndicateViewParams(name=$name, viewScale=$viewScale, backgroundColor=$backgroundColor, radiusPx=$radiusPx, expandByPx=$expandByPx, shrinkByPx=$shrinkByPx, durationMs=$durationMs)"
        }
    }

    /**
     * Parameters for the flying-coins effect; isDesVisibleToUser travels with them, but
     * showFloatingCoins only logs it.
     */
    class FloatingCoinsParams(
        val currency: CortexCurrency,
        val amount: Int,
        val isDesVisibleToUser: Boolean
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<FloatingCoinsParams> {
            override fun createFromParcel(parcel: Parcel): FloatingCoinsParams {
                // The currency is stored by enum name, so valueOf throws if the name no longer
                // matches a constant.
                return FloatingCoinsParams(
                        CortexCurrency.valueOf(parcel.readString()!!),
                        parcel.readInt(),
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<FloatingCoinsParams?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(currency.name)
            dest.writeInt(amount)
            dest.writeInt(if (isDesVisibleToUser) 1 else 0)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FloatingCoinsParams) return false
            if (currency != other.currency) return false
            if (amount != other.amount) return false
            if (isDesVisibleToUser != other.isDesVisibleToUser) return false
            return true
        }

        override fun hashCode(): Int {
            var result = currency.hashCode()
            result = 31 * result + amount
            result = 31 * result + (if (isDesVisibleToUser) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "FloatingCoinsParams(currency=$currency, amount=$amount, isDesVisibleToUser=$isDesVisibleToUser)"
        }
    }

    /**
     * These views are set only by the factory functions and are never written to the arguments;
     * every user checks them for null, and onDestroyView clears them.
     */
    private var floatingCoinsSrcView: View? by weakRefDelegate(null)
    private var floatingCoinsDesView: View? by weakRefDelegate(null)
    private var highlightView: View? by weakRefDelegate(null)
    private var hiddenView: View? by weakRefDelegate(null)
    private var performClickOnView: View? by weakRefDelegate(null)

    /**
     * Invoked once, from onDestroyView, and then cleared.
     */
    private var overlayListener: (() -> Unit)? = null
    private lateinit var rootView: ConstraintLayout
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    /**
     * Holds the one running AnimatorSet, so a new highlight or removal animation can cancel the
     * previous one first.
     */
    private var currentAnimator: Animator? = null
    /**
     * Bitmaps captured in indicateView are kept here and recycled in onDestroyView, after the
     * animations are cancelled.
     */
    private var bitmaps: MutableList<Bitmap?> = mutableListOf()
    /**
     * These lazy lookups read rootView, so they may only be touched after onCreateView has
     * assigned it.
     */
    val backgroundView: ImageView by lazy { rootView.findViewById<ImageView>(R.id.background) }
    val floatingCoinsView: FloatingCoinsView by lazy { rootView.findViewById<FloatingCoinsView>(R.id.floating_coins_view) }
    val highlightAreaView: RazerGradientEdgeAreaView by lazy { rootView.findViewById<RazerGradientEdgeAreaView>(R.id.razer_gradient_edge) }
    val touchInterceptor: InterceptTouchFrameLayout by lazy { rootView.findViewById<InterceptTouchFrameLayout>(R.id.touch_interceptor) }
    val clickInterceptor: FrameLayout by lazy { rootView.findViewById<FrameLayout>(R.id.click_interceptor) }
    /**
     * Read once; -1 when the arguments or the key are missing, which sends startOverlay and
     * dismissOverlay to their plain-dismiss branches.
     */
    private val overlayActionArg: Int by lazy { arguments?.getInt(EXTRA_OVERLAY_ACTION, -1) ?: -1 }
    /**
     * Main-thread handler used for the indicator timeout posted in indicateView.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        val EXTRA_OVERLAY_ACTION = "EXTRA_OVERLAY_ACTION"
        val EXTRA_FLOATING_COINS = "EXTRA_FLOATING_COINS"
        val EXTRA_VIEW_META_DATA = "EXTRA_VIEW_META_DATA"

        private const val OVERLAY_ACTION_FLOATING_COINS = 1
        private const val OVERLAY_ACTION_INDICATE_VIEW = 2

        // Builds a coins overlay: the views go into weak fields and the currency, amount and
        // visibility flag into the arguments.
        fun newFloatingCoinsInstance(srcView: View, desView: View, isDesVisibleToUser: Boolean,
                                     currency: CortexCurrency, amount: Int): MainOverlayFragment {
            val params = FloatingCoinsParams(currency, amount, isDesVisibleToUser)
            return MainOverlayFragment().apply {
                floatingCoinsSrcView = srcView
                floatingCoinsDesView = desView
                arguments = bundleOf(
                        EXTRA_OVERLAY_ACTION to OVERLAY_ACTION_FLOATING_COINS,
                        EXTRA_FLOATING_COINS to params)
            }
        }

        // Builds a highlight overlay; performClickView may be null, in which case a tap on the
        // highlighted area only logs analytics.
        fun newIndicateInstance(name: String,
                                highlightView: View,
                                hiddenView: View,
                                performClickView: View?,
                                viewScale: Float,
                                backgroundColor: Int?,
                                radiusPx: Int?,
                                expandByPx: Insets?,
                                shrinkByPx: Insets?,
                                durationMs: Long): MainOverlayFragment {
            val params = IndicateViewParams(name, viewScale, backgroundColor, radiusPx,
                    expandByPx, shrinkByPx, durationMs)
            return MainOverlayFragment().apply {
                this.highlightView = highlightView
                this.hiddenView = hiddenView
                performClickOnView = performClickView
                arguments = bundleOf(
                        EXTRA_OVERLAY_ACTION to OVERLAY_ACTION_INDICATE_VIEW,
                        EXTRA_VIEW_META_DATA to params)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_TransparentBg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_main_overlay, container, false) as ConstraintLayout
        return rootView
    }

    /**
     * Injection runs before super.onAttach, so analyticsManager is set before any later lifecycle
     * callback uses it.
     */
    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The effect starts 200 ms later rather than here; all view lookups, measurements and
        // animations happen in that delayed startOverlay call.
        runOnMainDelayed({
            startOverlay()
        }, 200L)

        initDismissOnTouch()
    }

    override fun onResume() {
        super.onResume()
        // Installed on every resume, so the listener stays attached to the current dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            onDialogKey(dialog, keyCode, event)
        }
    }

    override fun onDestroyView() {
        // The listener fires on every teardown, whether the effect finished, failed or was
        // dismissed by the user.
        overlayListener?.invoke()
        overlayListener = null

        // Animations are cancelled and pending callbacks removed before the bitmaps are recycled,
        // so nothing is left to draw a recycled bitmap.
        currentAnimator?.cancel()
        currentAnimator = null
        handler.removeCallbacksToken()

        bitmaps.forEach {
            it?.recycle()
        }
        bitmaps.clear()

        floatingCoinsSrcView = null
        floatingCoinsDesView = null
        hiddenView = null
        highlightView = null
        performClickOnView = null
        super.onDestroyView()
    }

    /**
     * Set a listener to be called when the overlay view is destroyed
     */
    fun setOnDismissListener(listener: (() -> Unit)?) {
        overlayListener = listener
    }

    /**
     * For coins, the dialog closes at once; for a highlight, the pending timeout is dropped and
     * removeIndicator fades the effect out, dismissing when the fade ends.
     */
    fun dismissOverlay() {
        when (overlayAction) {
            OVERLAY_ACTION_FLOATING_COINS -> {
                floatingCoinsView.clearAnimation()
                this@MainOverlayFragment.dismissFragmentSafely()
            }

            OVERLAY_ACTION_INDICATE_VIEW -> {
                handler.removeCallbacksToken()
                removeIndicator()
            }

            else -> this@MainOverlayFragment.dismissFragmentSafely()
        }
    }

    private fun onDialogKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Only the key-up of Back dismisses and is consumed; its key-down and all other keys
            // return false and pass on.
            KeyEvent.KEYCODE_BACK -> event?.action == KeyEvent.ACTION_UP && dismissOnBack()
            else -> false
        }
    }

    private fun initDismissOnTouch() {
        // A tap on the click interceptor dismisses the overlay by the same path as Back.
        clickInterceptor.setOnClickListener {
            onDismissTouched()
        }

        // Watches touches only to forward taps on the highlighted area; it never consumes or
        // intercepts them.
        touchInterceptor.interceptTouchEventListener = object : InterceptTouchFrameLayout.TouchEventListener {
            override fun onTouch(view: InterceptTouchFrameLayout, event: MotionEvent): Boolean {
                Logger2.i("initDismissOnTouch: onTouchEvent: $event")

                if (event == null) return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Without a highlight view, as in coins mode, the touch is ignored.
                        val highlightViewRect = highlightView?.getRectOnScreen() ?: return false
                        val touchPoint = PointF(event.rawX, event.rawY)
                        Logger2.i("initDismissOnTouch: highlightRect=${highlightViewRect.toDebugString()} point=$touchPoint")
                        // Raw coordinates are truncated, and Rect.contains excludes the right and
                        // bottom edges: with a rect from (100,200) to (300,260), a tap at
                        // (150.7,230.2) becomes (150,230) and is inside, while x = 300 is outside.
                        val point = Point(touchPoint.x.toInt(), touchPoint.y.toInt())
                        if (highlightViewRect.contains(point.x, point.y)) {
                            when(overlayAction) {
                                OVERLAY_ACTION_INDICATE_VIEW -> {
                                    // Analytics is logged only in highlight mode, using the name
                                    // from the arguments.
                                    analyticsManager.logViewIndicatorClicked(indicateViewParams?.name)
                                }
                            }
                            Logger2.i("initDismissOnTouch: Click inside highlightView")
                            performClickOnView?.performClick()
                        }
                    }
                }

                // Returning false leaves the touch unconsumed after the forwarded click.
                return false
            }

            override fun onInterceptTouch(view: InterceptTouchFrameLayout, event: MotionEvent, disallowIntercept: Boolean): Boolean {
                return false
            }
        }
    }

    private fun onFloatingCoinsArrived() {
    }

    private fun onDismissTouched() {
        Logger2.i("initDismissOnTouch: dismissFromTouch")
        dismissOverlay()
    }

    private fun onIndicatorTimeout() {
        removeIndicator()
    }

    private fun startOverlay() {
        try {
            when (overlayAction) {
                OVERLAY_ACTION_FLOATING_COINS -> showFloatingCoins()
                OVERLAY_ACTION_INDICATE_VIEW -> indicateView()
                else -> dismissFragmentSafely()
            }
        } catch (t: Throwable) {
            // Any failure, including the exceptions thrown for missing views or params, is logged
            // and ends the overlay instead of leaving an empty dialog on screen.
            Logger2.error(t)
            dismissFragmentSafely()
        }
    }

    private fun showFloatingCoins() {
        // Each precondition throws, and startOverlay turns that into a dismiss.
        val params = floatingCoinsParams ?: throw Exception("Floating coins params missing")
        val srcView = floatingCoinsSrcView ?: throw Exception("Floating coins src view missing")
        val desView = floatingCoinsDesView ?: throw Exception("Floating coins des view missing")
        val screenSize = activity?.getScreenSize() ?: throw Exception("Screen size missing")
        val srcRectOnScreen = srcView.getRectOnScreen()
        val desRectOnScreen = desView.getRectOnScreen()
        // Both rects are on screen, while the coins fly in floatingCoinsView's own coordinates.
        val canvasOnScreen = floatingCoinsView.getRectOnScreen()
        // For example, a source centred at (540,1200) on screen with the coin view's top-left at
        // (0,63) starts at (540,1137) in the coin view's coordinates.
        val originPoint = PointF(srcRectOnScreen.getCenter()).apply { offset(-canvasOnScreen.left.toFloat(), -canvasOnScreen.top.toFloat()) }
        Logger2.i("floatCoins: srcView=$srcView")
        Logger2.i("floatCoins: desView=$desView")
        Logger2.i("floatCoins: srcRect=${srcRectOnScreen.toDebugString()}, desRect=${desRectOnScreen.toDebugString()}, isDesVisibleToUser=${params.isDesVisibleToUser}")
        val destinationPoint = PointF(desRectOnScreen.getCenter()).apply { offset(-canvasOnScreen.left.toFloat(), -canvasOnScreen.top.toFloat()) }
        // Currencies without their own image fall back to the notification icon.
        val coinImage = when (params.currency) {
            CortexCurrency.ZSILVER -> R.drawable.ic_silver_coin
            CortexCurrency.EXP -> R.drawable.ic_xp_badge
            else -> R.drawable.ic_notification
        }
        // The listener is set before addCoins so no coin callback is missed; the coin count is
        // capped at 50, so an amount of 120 shows 50 coins, and the three phases last 300, 400 and
        // 800 ms.
        floatingCoinsView.apply {
            listener = object : FloatingCoinsView.Listener {
                // Counts across all coins of this one animation, so the arrival callback fires on
                // the first finished coin only.
                private var finishedCoinCount: Int = 0

                override fun onCoinFinished(coinPath: FloatingImageAnimation) {
                    // Every finished coin gives a 100 ms vibration when a context is available.
                    context?.getVibrator()?.vibrateCompat(100L)

                    if (++finishedCoinCount == 1) {
                        // only callback when first coin is done
                        onFloatingCoinsArrived()
                    }
                }

                // The overlay closes only after the whole animation ends, after the HUD state is
                // refreshed on the main activity.
                override fun onAnimationFinished() {
                    mainActivity?.setHudState()
                    this@MainOverlayFragment.dismissFragmentSafely()
                }
            }
        }.addCoins(
                coinCount = min(params.amount, 50),
                drawableRes = coinImage,
                coinStartSize = SizeF(resources.getDimensionPx(R.dimen._30dp), resources.getDimensionPx(R.dimen._30dp)),
                randomPositionRange = SizeF(resources.getDimensionPx(R.dimen._20dp), resources.getDimensionPx(R.dimen._20dp)),
                startingPoint = originPoint,
                endingPoint = destinationPoint,
                randomSpreadInPx = resources.getDimensionPx(R.dimen._10dp),
                flyHeightInPx = resources.getDimensionPx(R.dimen._80dp),
                startDuration = 300L,
                bounceDuration = 400L,
                flyDuration = 800L)
    }

    /**
     * Requires the main activity, the params and both views; then it captures bitmaps, checks
     * them, starts the highlight animation and schedules its removal after durationMs.
     */
    private fun indicateView() {
        val mainActivity = mainActivity ?: throw Exception("Indicate view parent activity")
        val params = indicateViewParams ?: throw Exception("Indicate view param missing")
        val hiddenView = hiddenView ?: throw Exception("Hidden view missing")
        val highlightView = highlightView ?: throw Exception("Indicate view missing")
        // Made opaque and visible up front, because the fade-in animation below starts from this
        // state.
        highlightAreaView.alpha = 1f
        highlightAreaView.show()
        // Both rects come from the same getRect helper, so the view rect can be shifted into this
        // overlay's coordinates by the overlay's own left and top.
        val canvasRect = view?.getRect() ?: throw Exception("No canvasRect")
        val viewOnScreen = highlightView.getRect()
        // An empty rect means there is nothing to spotlight, so the view pulses in place and no
        // highlight or timeout is set up.
        if (viewOnScreen.isEmptySize()) {
            debugToast("View cannot be indicated as it is not on screen")
            highlightView.playPulseAnimation(mainActivity)
            return
        }

        Logger2.i("indicateView: canvasRect=${canvasRect.toDebugString()}")
        Logger2.i("indicateView: viewOnScreen=${viewOnScreen.toDebugString()}")
        // offset view rect by canvas location
        val canvasLocation = canvasRect.left to canvasRect.top
        // For example, a view at (40,500)-(680,620) with the canvas at (0,63) becomes
        // (40,437)-(680,557).
        if (canvasLocation.first != 0 || canvasLocation.second != 0) {
            viewOnScreen.left = viewOnScreen.left - canvasLocation.first
            viewOnScreen.top = viewOnScreen.top - canvasLocation.second
            viewOnScreen.right = viewOnScreen.right - canvasLocation.first
            viewOnScreen.bottom = viewOnScreen.bottom - canvasLocation.second
        }
        // Hidden before the screenshot so the captured background omits it; the catch block and
        // removeIndicator restore it.
        hiddenView.alpha = 0f
        try {
            Logger2.i("indicateView: hiddenView.alpha set to 0")
            // take a screenshot for the background
            mainActivity.contentLayout?.also {
                // A failed screenshot leaves the background unset rather than aborting the
                // highlight.
                it.drawToBitmapOrNull()?.run {
                    // save bitmap to recycle later
                    bitmaps.add(this)
                    // Set bitmap as background
                    backgroundView.setImageBitmap(this)
                }
            }

            // Size of the target rect, compared below with the size of the captured bitmap.
            val viewSize = viewOnScreen.toSize()
            val highlightBitmap = highlightView.drawToBitmapOrNull()?.also {
                // save bitmap to recycle later
                bitmaps.add(it)
            } ?: throw IllegalStateException("Unable to get highlight view bitmap")
            // The zero checks below guard the ratio divisions that follow.
            val bitmapSize = Size(highlightBitmap.width, highlightBitmap.height)

            if (viewSize.isZero()) {
                throw IllegalStateException("View size is zero")
            }

            if (bitmapSize.isZero()) {
                throw IllegalStateException("Bitmap size is zero")
            }

            // Check bitmap and viewSize Ratio
            val bitmapRatio = bitmapSize.width * 1f / bitmapSize.height to viewSize.width * 1f / viewSize.height
            // The difference is relative to the bitmap ratio: a 640x120 bitmap (5.333) against a
            // 640x128 rect (5.0) differs by 0.0625, which is over 0.05 and aborts.
            val bitmapDiff = abs(bitmapRatio.first - bitmapRatio.second) / bitmapRatio.first
            Logger2.debug("bitmapDiff=$bitmapDiff")
            if (bitmapDiff > 0.05) {
                Logger2.debug("bitmapSize=$bitmapSize viewOnScreen.size=${viewOnScreen.toSize()}")
                throw IllegalStateException("Bitmap size does not match view rect")
            }

            // viewRect keeps the exact placement of the captured bitmap, while effectRect is a
            // copy that the optional expand and shrink insets reshape.
            val viewRect = Rect(viewOnScreen)
            val effectRect = Rect(viewRect)
            params.expandByPx?.let {
                // expand target view
                effectRect.expandRect(it)
            }

            params.shrinkByPx?.let {
                // shrink target view
                effectRect.insetRect(it)
            }
            Logger2.i("indicateView: viewRect=${viewRect.toDebugString()} bitmapSize=$bitmapSize effectRect=${effectRect.toDebugString()}")

            // Draws the highlight bitmap at viewRect and the effect around effectRect, using the
            // optional radius and background colour.
            highlightAreaView.startEffect(
                    effectRect.toRectF(),
                    params.radiusPx?.toFloat(),
                    highlightBitmap,
                    viewRect.toRectF(),
                    params.backgroundColor,
                    resources.getDimensionPx(R.dimen._360dp).toLong())
            // Cancels any earlier animation before replacing it, then fades in and scales to
            // viewScale together.
            currentAnimator?.cancel()
            currentAnimator = AnimatorSet().apply {
                playTogether(
                        highlightAreaView.fadeTo(1f),
                        highlightAreaView.createScaleAnimator(params.viewScale)
                )
                start()
            }

            // The timeout runs removeIndicator after the configured duration unless dismissOverlay
            // gets there first.
            handler.postDelayed({ onIndicatorTimeout() }, params.durationMs)
        } catch (t: Throwable) {
            // Restores the hidden view before rethrowing, so startOverlay can log and dismiss
            // without leaving the real view invisible.
            hiddenView.alpha = 1f
            throw t
        }
    }

    /**
     * Reverses the highlight: it shows the real view again, drops the screenshot and animates the
     * effect back to transparent and unscaled before dismissing.
     */
    private fun removeIndicator() {
        // With no hidden view, as in coins mode or after teardown, nothing is animated.
        val hiddenView = hiddenView ?: return
        hiddenView.alpha = 1f
        Logger2.i("removeIndicator: view.alpha set to 1")
        backgroundView.setImageBitmap(null)

        // Cancelling an earlier removal set still runs that set's onAnimationEnd, because
        // Animator.cancel also ends the animation.
        currentAnimator?.cancel()
        currentAnimator = AnimatorSet().apply {
            playTogether(
                    highlightAreaView.fadeTo(0f),
                    highlightAreaView.createScaleAnimator(1f)
            )
            // The fade-out and scale-back share this 500 ms duration.
            duration = 500

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    Logger2.i("removeIndicator: highlightAreaView fade away. dismissSafely")
                    // The effect view is marked ended before the dialog is dismissed.
                    highlightAreaView.forceEnded = true
                    this@MainOverlayFragment.dismissFragmentSafely()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {

                }
            })
            start()
        }
    }

    /**
     * Null when the fragment is detached or hosted by another activity type.
     */
    val mainActivity: MainActivity?
        get() = activity as? MainActivity

    /**
     * Always reports the key as handled, whatever dismissOverlay does.
     */
    fun dismissOnBack(): Boolean {
        dismissOverlay()
        return true
    }

    private val overlayAction: Int
        get() = overlayActionArg

    /**
     * Read fresh from the arguments on each access; null if they were never set or were built by
     * the other factory function.
     */
    private val indicateViewParams: IndicateViewParams?
        get() = arguments?.getParcelable(EXTRA_VIEW_META_DATA)

    private val floatingCoinsParams: FloatingCoinsParams?
        get() = arguments?.getParcelable(EXTRA_FLOATING_COINS)
}

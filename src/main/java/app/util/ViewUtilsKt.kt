/*
 * Extension helpers for Android views, text, colors, resources, screen size, handlers and
 * vibration, mostly thin wrappers that choose a branch by API level, layout direction, orientation
 * or attach/layout state. The gradient text helpers chain together: the setters parse HTML and
 * pass the result to applyGradientSpanned, which shades the text at once or waits for the next
 * layout. Screen size flows from WindowManager.displaySize through adjustScreenSize, which matches
 * width and height to the current orientation, and then to screenMinDimension and getScreenSizeF.
 * The handler helpers tag messages with a token so that removeCallbacksAndMessages can cancel them
 * by that token.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.LayoutDirection
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.annotation.StyleableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import app.ui.extensions.pxToDp
import logging.logError
import logging.logInfo
import logging.logWarning
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import com.daltanor.cortex.utils.isPortrait

/**
 * Smaller side of the orientation-adjusted screen size in pixels, so the same value comes back in
 * portrait and landscape.
 */
val Context.screenMinDimension: Int
    get() {
        val size = getScreenSize()
        return min(size.width, size.height)
    }

/**
 * Reads the default JVM locale, not the resource configuration, so it can differ from
 * Resources.isRtl after an in-app locale change.
 */
fun isLtrLocale(): Boolean =
    TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.LTR

fun isRtlLocale(): Boolean =
    TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.RTL

/**
 * True only while the dialog exists and is showing and the fragment is not being removed; a
 * fragment with no dialog gives false.
 */
val DialogFragment.isVisibleAndAttached: Boolean
    get() = dialog?.isShowing == true && !isRemoving

val Resources.isRtl: Boolean
    get() = configuration.layoutDirection == LayoutDirection.RTL

fun View.setEnabledWithAlpha(enabled: Boolean, disabledAlpha: Float = 0.5f) {
    isEnabled = enabled
    alpha = if (enabled) 1f else disabledAlpha
}

fun Rect.setStartInset(resource: Resources, inset: Int) {
    if (resource.configuration.layoutDirection == LayoutDirection.RTL) {
        left = inset
    } else {
        right = inset
    }
}

fun Rect.setEndInset(resource: Resources, inset: Int) {
    if (resource.configuration.layoutDirection == LayoutDirection.RTL) {
        right = inset
    } else {
        left = inset
    }
}

/**
 * Does nothing unless the view sits in a ConstraintLayout; assigning layoutParams back makes the
 * new ratio take effect on the next layout pass.
 */
fun View.setDimensionRatio(dimensionRatio: String) {
    val params = layoutParams as? ConstraintLayout.LayoutParams ?: return
    params.dimensionRatio = dimensionRatio
    layoutParams = params
}

/**
 * Insets requested before attach would be dropped, so a detached view waits for attach; the
 * listener removes itself, so it runs once.
 */
fun View.requestInsetsWhenAttached() {
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}

/**
 * Even with zero delay the runnable is queued on the main looper and runs later, never inline,
 * including when called from the main thread.
 */
fun runOnMainThread(runnable: Runnable) {
    runOnMainThreadDelayed(runnable, 0L)
}

fun runOnMainThreadDelayed(runnable: Runnable, delayMs: Long) {
    // A new Handler is made on each call, so posts made here cannot be cancelled afterwards
    // through a shared handler.
    Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs)
}

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getColorStateListCompat(@ColorRes colorRes: Int): ColorStateList? {
    return ContextCompat.getColorStateList(this, colorRes)
}

fun Context.getDrawableCompat(@DrawableRes resourceId: Int): Drawable? {
    return ContextCompat.getDrawable(this, resourceId)
}

/**
 * A null html hides the view with forVisibility (GONE by default); any non-null string, even an
 * empty one, is shown.
 */
fun TextView.setHtmlTextOrHide(html: String? = null, forVisibility: Int = View.GONE, imageGetter: Html.ImageGetter? = null) {
    if (html != null) {
        text = parseHtml(html, imageGetter = imageGetter)
        visibility = View.VISIBLE
    } else {
        visibility = forVisibility
    }
}

fun TextView.setGradientText(
    text: String? = null,
    fallbackWidth: Float = 0f,
    forVisibility: Int = View.GONE,
    @ColorInt vararg colors: Int
) {
    if (text != null) {
        applyGradientSpanned(parseHtml(text), fallbackWidth, *colors)
        visibility = View.VISIBLE
    } else {
        visibility = forVisibility
    }
}

/**
 * measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the natural width of the text and
 * becomes the gradient fallback when the view has no width yet.
 */
fun TextView.setGradientTextMeasured(text: String? = null, forVisibility: Int = View.GONE, @ColorInt vararg colors: Int) {
    if (text != null) {
        setHtmlTextOrHide(text)
        measure(0, 0)
        applyGradientSpanned(parseHtml(text), measuredWidth.toFloat(), *colors)
        visibility = View.VISIBLE
    } else {
        visibility = forVisibility
    }
}

/**
 * Text is set right away, but the shader needs a width, so it is built now only if the view is
 * laid out with no layout pending, else after the next layout change.
 */
fun TextView.applyGradientSpanned(text: Spanned, fallbackWidth: Float, @ColorInt vararg colors: Int) {
    setText(text)
    if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
        // With fewer than two colors no shader is set and the paint keeps its current one.
        if (colors.size >= 2) {
            val paint = paint
            // Text width is capped at the view width and cut to whole pixels: text measuring 180.6
            // px in a 150 px view gives 150; a result of 0 uses fallbackWidth.
            var endX = paint.measureText(text, 0, text.length).coerceAtMost(width.toFloat()).toInt().toFloat()
            if (endX == 0f) {
                endX = fallbackWidth
            }
            val endY = textSize
            paint.shader = LinearGradient(
                0f,
                0f,
                endX,
                endY,
                if (resources.isRtl) colors.reversedArray() else colors,
                null,
                Shader.TileMode.CLAMP
            )
        }
    } else {
        // Apply the gradient once the view has a size
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                // Removed first so the gradient is computed once; width and paint here are read
                // from the TextView after its layout.
                view.removeOnLayoutChangeListener(this)
                if (colors.size >= 2) {
                    val paint = paint
                    var endX = paint.measureText(text, 0, text.length).coerceAtMost(width.toFloat()).toInt().toFloat()
                    if (endX == 0f) {
                        endX = fallbackWidth
                    }
                    val endY = textSize
                    paint.shader = LinearGradient(
                        0f,
                        0f,
                        endX,
                        endY,
                        if (resources.isRtl) colors.reversedArray() else colors,
                        null,
                        Shader.TileMode.CLAMP
                    )
                }
            }
        })
    }
}

@ColorInt
fun scaleAlpha(color: Int, factor: Float): Int {
    // Only the alpha channel changes: alpha 200 with factor 0.5 gives 100, with red, green and
    // blue kept.
    return Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
}

@ColorInt
fun rgbColor(red: IntRange, green: IntRange, blue: IntRange): Int {
    // The first and last of each range go to nextInt, one value per channel.
    return Color.rgb(
        nextInt(red.first, red.last),
        nextInt(green.first, green.last),
        nextInt(blue.first, blue.last)
    )
}

@ColorInt
fun getQualityColor(quality: Int, resource: Resources): Int {
    // Quality below 10000 gets white; 10000 and above gets the orange loot color.
    return if (quality < 10000) {
        ResourcesCompat.getColor(resource, R.color.white, null)
    } else {
        ResourcesCompat.getColor(resource, R.color.loot_quality_orange, null)
    }
}

@ColorInt
fun CortexCurrency.getCurrencyColor(res: Resources): Int? {
    // Currencies with no mapped color return null, so callers must keep their own default.
    return when (this) {
        CortexCurrency.ZSILVER -> ResourcesCompat.getColor(res, R.color.razer_blue, null)
        CortexCurrency.GOLD -> ResourcesCompat.getColor(res, R.color.razer_yellow, null)
        CortexCurrency.EXP -> ResourcesCompat.getColor(res, R.color.colorLimeGreen_100, null)
        else -> null
    }
}

@ColorInt
fun randomColor(): Int {
    // Each channel is drawn from 128..255, which keeps the random color in the lighter half of
    // each channel.
    return rgbColor(128..255, 128..255, 128..255)
}

/**
 * hasValue is checked first so an attribute that is absent from the array returns defaultValue
 * without reading it.
 */
fun TypedArray.getFloatOrDefault(@StyleableRes index: Int, defaultValue: Float) =
    if (hasValue(index)) getFloat(index, defaultValue) else defaultValue

fun Rect.toDp(resources: Resources): Rect {
    return Rect(resources.pxToDp(left).toInt(),
        resources.pxToDp(top).toInt(),
        resources.pxToDp(right).toInt(),
        resources.pxToDp(bottom).toInt())
}

fun Handler.obtainMessageWithToken(r: Runnable, token: Any?): Message {
    val message = Message.obtain(this, r)
    message.obj = token
    return message
}

/**
 * The token goes in Message.obj, which removeCallbacksAndMessages matches on; with removePrevious,
 * earlier pending messages carrying the same token are dropped before this one is queued.
 */
fun Handler.postDelayedWithToken(token: Any, delayInMs: Long, removePrevious: Boolean = false, r: Runnable): Boolean {
    val message = Message.obtain(this, r)
    message.obj = token
    if (removePrevious) {
        removeCallbacksAndMessages(token)
    }
    return sendMessageDelayed(message, delayInMs)
}

fun Handler.postDelayedMessage(token: Any?, delayInMs: Long, r: Runnable): Boolean {
    val message = obtainMessageWithToken(r, token)
    return sendMessageDelayed(message, delayInMs)
}

/**
 * The default null token clears every pending callback and message on this handler, not only
 * tokenized ones.
 */
fun Handler.removeCallbacksToken(token: Any? = null) {
    removeCallbacksAndMessages(token)
}

/**
 * Groups digits by the default locale, so 1234567 gives "1,234,567" in an English locale.
 */
fun Long.formatNumber(): String = NumberFormat.getInstance().format(this)

fun Int.formatInt(): String = toLong().formatNumber()

@JvmName("formatIntValue")
fun formatInt(value: Int): String = value.formatInt()

@JvmName("formatNumberValue")
fun formatNumber(value: Long): String = value.formatNumber()

fun Long.formatXp(resource: Resources): String =
    resource.getString(R.string.achieve_achievement_xp, NumberFormat.getInstance().format(this))

/**
 * Counts of 10 or more are shown as maxCountString; 9 gives "9", 12 gives maxCountString.
 */
fun formatCountOrMax(count: Int, maxCountString: String): String =
    if (count >= 10) maxCountString else count.toString()

fun formatHexColor(color: Int, withAlpha: Boolean = true): String {
    // toHexString gives lowercase digits, padded here to eight with leading zeros: 0xFF112233
    // gives "#ff112233", or "#112233" without alpha.
    var hex = "#" + Integer.toHexString(color).padStart(8, '0')
    // After padding the string is always "#" plus eight digits; substring(3) drops the "#" and the
    // two alpha digits before adding a new "#".
    if (!withAlpha && hex.length == 9) {
        // Exclude alpha
        hex = "#" + hex.substring(3)
    }
    return hex
}

fun String.getTextDirectionFormat(resources: Resources): String =
    resources.getString(R.string.text_direction_format, this)

fun Dialog.dismissSafely() {
    try {
        dismiss()
    } catch (t: Throwable) {
        logError(t)
    }
}

fun DialogFragment.dismissFragmentSafely() {
    try {
        dismiss()
    } catch (t: Throwable) {
        logError(t)
    }
}

/**
 * Falls back to default both when the locale list is empty and when its first entry is null.
 */
fun Resources.getLocaleFromConfig(default: Locale = Locale.US): Locale {
    return ConfigurationCompat
        .getLocales(configuration)
        .let { if (it.isEmpty) default else it[0] }
        ?: default
}

fun Resources.getDimensionFloat(@DimenRes id: Int): Float {
    val value = TypedValue()
    // resolveRefs true follows resource references, and value.float reads the stored data as a
    // float.
    getValue(id, value, true)
    return value.float
}

fun Context.getResourceUri(@DrawableRes res: Int): Uri {
    return Uri.parse("android.resource://$packageName/$res")
}

fun Resources.getDimensionSize(@StringRes dimenRatio: Int): Size {
    val string = getString(dimenRatio)
    return parseAspectRatio(string)
}

/**
 * Only text before the first comma is parsed; a side that is missing or not a number counts as 1,
 * so "abc" gives 1 for both.
 */
fun Resources.parseAspectRatio(dimenRatio: String): Size {
    val aspectRatio = dimenRatio.substringBefore(",")

    val height = aspectRatio.substringAfter(":").toIntOrNull() ?: 1
    val width = aspectRatio.substringBefore(":").toIntOrNull() ?: 1

    return Size(height, width)
}

/**
 * The display can report width and height swapped relative to the current orientation, so the
 * smaller side becomes width in portrait and the larger in landscape: 2400x1080 in portrait
 * becomes 1080x2400.
 */
private fun Context.adjustScreenSize(size: Size): Size {
    with(size) {
        val origScreenWidth = width
        val origScreenHeight = height

        val isPortrait = isPortrait
        val screenWidth: Int
        val screenHeight: Int
        if (isPortrait) {
            screenWidth = min(origScreenWidth, origScreenHeight)
            screenHeight = max(origScreenWidth, origScreenHeight)
        } else {
            screenWidth = max(origScreenWidth, origScreenHeight)
            screenHeight = min(origScreenWidth, origScreenHeight)
        }
        val adjustedSize = Size(screenWidth, screenHeight)

        // Logs only when the values were swapped, which shows up as a change of width.
        if (origScreenWidth != adjustedSize.width) {
            val orientation = if (isPortrait) {
                "port"
            } else {
                "land"
            }
            logInfo(
                "Screen size adjusted due to CTX-2640. $orientation, was=$size now=$adjustedSize"
            )
        }
        return adjustedSize
    }
}

/**
 * An Activity uses its own WindowManager; other contexts fetch the window service.
 */
fun Context.getScreenSize(): Size {
    val size = when (this) {
        is Activity ->
            windowManager.displaySize
        else ->
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).displaySize
    }
    return adjustScreenSize(size)
}

fun Context.getScreenSizeF(): SizeF {
    val size = getScreenSize()

    return SizeF(
        resources.pxToDp(size.width),
        resources.pxToDp(size.height),
    )
}

val WindowManager.displaySize: Size
    get() {
        val metrics = DisplayMetrics()
        defaultDisplay.getMetrics(metrics)
        return Size(metrics.widthPixels, metrics.heightPixels)
    }

/**
 * Amplitude needs API 26 and hardware that supports it; without either, a plain timed vibration
 * runs and amplitude is ignored.
 */
fun Vibrator.vibrateCompat(durationMs: Long, amplitude: Int? = null) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasAmplitudeControl()) {
        this.vibrateOneShot(durationMs, amplitude ?: VibrationEffect.DEFAULT_AMPLITUDE)
    } else {
        this.vibrateLegacy(durationMs)
    }
}

/**
 * Failures are logged as warnings and not rethrown, so a vibration that fails never stops the
 * caller.
 */
private fun Vibrator.vibrateLegacy(durationMs: Long) {
    try {
        @Suppress("DEPRECATION") // Used when amplitude control is unavailable
        vibrate(durationMs)
    } catch (e: Exception) {
        logWarning(e)
    }
}

@RequiresApi(Build.VERSION_CODES.O)
private fun Vibrator.vibrateOneShot(durationMs: Long, amplitude: Int) {
    try {
        vibrate(VibrationEffect.createOneShot(durationMs, amplitude))
    } catch (e: Exception) {
        logWarning(e)
    }
}

fun Context.getVibrator(): Vibrator =
    getSystemService(Vibrator::class.java)

/**
 * Every view passed shares one listener and one timestamp, so a click on any of them blocks clicks
 * on all of them for debounceInterval.
 */
fun View.setDebouncedClickListener(debounceInterval: Long = 1000L,
                                   vararg sharedViews: View, onClick: (View) -> Unit) {
    val listener = object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // lastClickTime starts at 0 and elapsedRealtime counts from boot, so the first click
            // passes unless the device booted less than debounceInterval ago.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceInterval) return

            onClick(v)
            // The time is stamped after onClick returns, so the interval is counted from the end
            // of the handler: with 1000 ms and a 300 ms handler, the next click needs 1300 ms from
            // the first tap.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }

    setOnClickListener(listener)
    sharedViews.forEach { it.setOnClickListener(listener) }
}

fun Context.createMenu(): Menu? {
    // Builds the menu by reflection from a class name decoded at runtime; if decoding gives null
    // the function returns null, and a cast that does not match also gives null.
    val className = "YW5kcm9pZHguYXBwY29tcGF0LnZpZXcubWVudS5NZW51QnVpbGRlcg==".decodeBase64String() ?: return null
    val menuClass = Class.forName(className)
    val constructor = menuClass.getDeclaredConstructor(Context::class.java)
    return constructor.newInstance(this) as? Menu
}

val isMainThread: Boolean
    get() = Looper.myLooper() == Looper.getMainLooper()

/**
 * Each message is appended in order, and its spans cover just the text it added.
 */
fun buildSpannable(vararg substrings: StyledMessage): Spannable =
    SpannableStringBuilder().apply {
        for (styledMessage in substrings) {
            val start = length
            append(styledMessage.text)
            val end = length

            // Empty text adds no characters, so it gets no spans.
            if (start == end) {
                continue
            }

            styledMessage.action?.let {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        it.invoke()
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // Every non-empty piece gets a TextMetaSpan, whether or not it has an action.
            setSpan(TextMetaSpan(styledMessage), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

/**
 * With no substrings the whole string is wrapped as one plain message.
 */
fun String.highlightSubstrings(vararg substrings: StyledMessage): Spannable {
    val toPlainMessage = { text: String -> StyledMessage(text) }
    val list = substrings.toList()
    if (list.isEmpty()) {
        return buildSpannable(toPlainMessage(this))
    }

    return SpannableStringBuilder(this).apply {
        for (styledMessage in list) {
            // Only the first match of each substring gets spans: in "Tap here to retry", "here"
            // gives start 4 and end 8; a text not found is skipped.
            val start = this@highlightSubstrings.indexOf(styledMessage.text)
            val end = start + styledMessage.text.length

            if (start == -1) {
                continue
            }

            styledMessage.action?.let {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        it.invoke()
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            setSpan(TextMetaSpan(styledMessage), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}

/*
 * Extension helpers for Android UI code: colors and drawables, RTL-aware rectangle edges,
 * main-thread posting, vibration calls wrapped in try/catch, HTML text painted with a gradient
 * shader, debounced clicks, screen and window sizes, and text spans. Some helpers build on others
 * here. getScreenSizePx passes the display size through adjustScreenSizeWithOrientation, and both
 * HTML gradient setters end in setSpannedWithGradientColor. makeSpannableString falls back to
 * joinAsSpannableString, and the string-resource overloads of setDimensionRatio and getDimenRatio
 * resolve the string and delegate to the string overloads.
 */
@file:JvmName("UIUtilsKt")

package com.daltanor.cortex.utils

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
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Html
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.WindowInsets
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
import com.daltanor.cortex.extensions.pxToDp
import com.daltanor.cortex.models.CortexCurrency

import java.text.NumberFormat
import java.util.Locale

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import timber.log.Timber

/**
 * Sorts the two sides so the longer one is the height in portrait and the width in landscape. For
 * example, in portrait a reported Size(2000, 1000) becomes Size(1000, 2000), while Size(1000,
 * 2000) is returned with the same values.
 */
private fun adjustScreenSizeWithOrientation(context: Context, screenSizePx: Size): Size {
    val bottomGreatestWidth = screenSizePx.width
    val bottomGreatestHeight = screenSizePx.height

    val isPortrait = ActivityUtils.isPortrait(context)

    // Orders width and height so that they match the current orientation
    return (if (isPortrait) Size(
        min(bottomGreatestWidth, bottomGreatestHeight),
        max(bottomGreatestWidth, bottomGreatestHeight)
    ) else Size(
        max(bottomGreatestWidth, bottomGreatestHeight),
        min(bottomGreatestWidth, bottomGreatestHeight)
    )).also {
        // Both branches reuse the same min and max pair, so an unchanged width also means an
        // unchanged height; the log is written only when the sides were swapped.
        if (bottomGreatestWidth != it.width) {
            Timber.i(
                "Screen size adjusted due to CTX-2640. " +
                        "${if (isPortrait) "port" else "land"}, was=$screenSizePx now=$it"
            )
        }
    }
}

/**
 * Only EXP, ZSILVER and GOLD have a color; every other currency gives null, which callers must
 * handle. The null theme resolves each color without theme attributes.
 */
@ColorInt
fun CortexCurrency.getTextColor(res: Resources): Int? {
    return when (this) {
        CortexCurrency.EXP -> ResourcesCompat.getColor(res, R.color.colorLimeGreen_100, null)
        CortexCurrency.ZSILVER -> ResourcesCompat.getColor(res, R.color.razer_blue, null)
        CortexCurrency.GOLD -> ResourcesCompat.getColor(res, R.color.razer_yellow, null)
        else -> null
    }
}

/**
 * The threshold is exclusive: 9999 gives white, while 10000 and above give the orange color.
 * Negative amounts also give white.
 */
@ColorInt
fun getTextColorByEarnedAmount(amount: Int, res: Resources): Int {
    return if (amount < 10000) {
        ResourcesCompat.getColor(res, R.color.white, null)
    } else {
        ResourcesCompat.getColor(res, R.color.loot_quality_orange, null)
    }
}

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getColorStateListCompat(@ColorRes colorRes: Int): ColorStateList? {
    return ContextCompat.getColorStateList(this, colorRes)
}

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

/**
 * The layout direction comes from the Resources configuration, not from any view. In LTR,
 * setStart(res, 5) sets left to 5; in RTL it sets right, which matches getStart.
 */
fun Rect.setStart(resource: Resources, value: Int) {
    if (resource.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        right = value
    } else {
        left = value
    }
}

fun Rect.getStart(resource: Resources): Int {
    return if (resource.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        right
    } else {
        left
    }
}

/**
 * Mirror of setStart: the end edge is the left side in RTL and the right side otherwise.
 */
fun Rect.setEnd(resource: Resources, value: Int) {
    if (resource.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        left = value
    } else {
        right = value
    }
}

fun Rect.getEnd(resource: Resources): Int {
    return if (resource.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        left
    } else {
        right
    }
}

/**
 * Used to determine if this resource configuration layout direction is right to left.
 */
fun Resources.isConfigurationRTL(): Boolean {
    return configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

/**
 * Used to determine if the locale is right to left.
 */
fun isLocaleRTL(): Boolean {
    // Reads the default Locale, which can differ from the Resources configuration checked by
    // isConfigurationRTL.
    return TextUtils.getLayoutDirectionFromLocale(
        Locale.getDefault()
    ) == View.LAYOUT_DIRECTION_RTL
}

fun isLocaleLTR(): Boolean {
    return TextUtils.getLayoutDirectionFromLocale(
        Locale.getDefault()
    ) == View.LAYOUT_DIRECTION_LTR
}

fun DialogFragment.dismissSafely() {
    DialogUtils.dismissSafely(this)
}

fun DialogFragment.isDialogVisible(): Boolean {
    return DialogUtils.isDialogVisible(this)
}

fun Dialog.dismissSafely() {
    DialogUtils.dismissSafely(this)
}

/**
 * A null token matches every pending callback and message, so the whole queue of this handler is
 * cleared.
 */
fun Handler.clearQueue() {
    removeCallbacksAndMessages(null)
}

/**
 * Always posts, even when called on the main thread, so the runnable runs on a later loop pass and
 * never inline.
 */
fun runOnUiThread(runnable: Runnable) {
    runOnUiThreadDelayed(runnable, 0)
}

@JvmOverloads
fun runOnUiThreadDelayed(runnable: Runnable, delayMillis: Long = 0) {
    // A new Handler is created for each call and not returned, so callers have no handler on which
    // to call clearQueue for this post.
    Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis)
}

fun isMainThread(): Boolean {
    // myLooper is null on a thread without a looper, so such threads report false.
    return Looper.myLooper() == Looper.getMainLooper()
}

fun Context.getImageResUri(@DrawableRes resId: Int): Uri {
    return Uri.parse("android.resource://$packageName/$resId")
}

/**
 * A repeat of -1 plays the waveform once. An exception from the call, such as the
 * IllegalArgumentException from timing and amplitude arrays of different lengths, is logged
 * instead of thrown.
 */
@RequiresApi(Build.VERSION_CODES.O)
fun Vibrator.vibrateWaveFormSafely(timings: LongArray, amplitudes: IntArray, repeat: Int = -1) {
    try {
        vibrate(VibrationEffect.createWaveform(timings, amplitudes, repeat))
    } catch (e: Exception) {
        Timber.e(e)
    }
}

@RequiresApi(Build.VERSION_CODES.O)
fun Vibrator.vibrateOneShotSafely(milliseconds: Long, amplitude: Int) {
    try {
        vibrate(VibrationEffect.createOneShot(milliseconds, amplitude))
    } catch (e: Exception) {
        Timber.e(e)
    }
}

/**
 * Uses the deprecated millisecond overload, which needs no API level check, unlike the two
 * VibrationEffect variants above.
 */
@Suppress("DEPRECATION")
fun Vibrator.vibrateSafely(milliseconds: Long) {
    try {
        vibrate(milliseconds)
    } catch (e: Exception) {
        Timber.e(e)
    }
}

/**
 * Returns [maxCountString] when the count is 10 or more.
 * Otherwise just returns the regular count to string.
 */
fun getMaxCountString(count: Int, maxCountString: String): String {
    // For example, 9 gives "9" and 10 gives maxCountString. Negative counts are printed as they
    // are.
    return if (count >= 10) {
        maxCountString
    } else {
        count.toString()
    }
}

fun TypedArray.checkAndGetFloat(@StyleableRes attrId: Int, defValue: Float): Float {
    // getFloat is read only when the attribute is present, so an absent attribute always yields
    // defValue.
    return if (hasValue(attrId)) {
        getFloat(attrId, defValue)
    } else {
        defValue
    }
}

fun TypedArray.checkAndGetInt(@StyleableRes attrId: Int, defValue: Int): Int {
    return if (hasValue(attrId)) {
        getInt(attrId, defValue)
    } else {
        defValue
    }
}

/**
 * Enabling always resets alpha to 1.0, which overwrites any alpha the view had before it was
 * disabled.
 */
fun View.setEnabledWithAlpha(enabled: Boolean, disabledAlpha: Float = 0.5F) {
    isEnabled = enabled
    alpha = if (enabled) 1.0F else disabledAlpha
}

/**
 * `maxWidthPx` is the fallback gradient width used when the measured text width is 0.
 */
fun TextView.setSpannedWithGradientColor(
    text: Spanned,
    maxWidthPx: Float = 0F,
    @ColorInt vararg colors: Int,
) {
    // The text is set before anything is measured, so that the later layout and measureText both
    // use the new text.
    setText(text)

    // While the view is not laid out or has a layout pending, its width is not yet final. The
    // shader is then built once, after the next layout pass, instead of right away.
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first, so the gradient is computed only for the
                // first layout after this call; later size changes do not rebuild it.
                v.removeOnLayoutChangeListener(this)
                // A LinearGradient built from a color array needs at least two colors. With fewer,
                // no shader is set, and any shader already on the paint stays.
                if (colors.size < 2) {
                    return
                }

                // The text width is capped at the view width. For example, text measuring 300px in
                // a 200px-wide view gives 200.
                val measuredWidth =
                    this@setSpannedWithGradientColor.paint.measureText(text, 0, text.length)
                        .coerceAtMost(width.toFloat()).toInt()
                val textHeight = this@setSpannedWithGradientColor.textSize
                // The gradient runs from the top-left corner to (width, textSize), with evenly
                // spaced colors because positions is null. CLAMP repeats the end colors past that
                // point, and in RTL the colors are reversed so the first color sits at the reading
                // start.
                val shader =
                    LinearGradient(
                        0f,
                        0f,
                        // measured width of the text, or maxWidthPx when it is 0
                        if (measuredWidth == 0) maxWidthPx else measuredWidth.toFloat(),
                        textHeight,
                        if (this@setSpannedWithGradientColor.resources.isConfigurationRTL()) colors.reversedArray() else colors,
                        null,
                        Shader.TileMode.CLAMP
                    )
                // The shader is set on the TextView's own paint, so it colors all text this view
                // draws until another shader replaces it.
                this@setSpannedWithGradientColor.paint.setShader(shader)
            }
        })
    } else {
        // Same computation as in the layout listener; a change to one branch must be made in the
        // other.
        if (colors.size >= 2) {
            val measuredWidth =
                this@setSpannedWithGradientColor.paint.measureText(text, 0, text.length)
                    .coerceAtMost(width.toFloat()).toInt()
            val textHeight = this@setSpannedWithGradientColor.textSize
            val shader =
                LinearGradient(
                    0f,
                    0f,
                    if (measuredWidth == 0) maxWidthPx else measuredWidth.toFloat(),
                    textHeight,
                    if (this@setSpannedWithGradientColor.resources.isConfigurationRTL()) colors.reversedArray() else colors,
                    null,
                    Shader.TileMode.CLAMP
                )
            this@setSpannedWithGradientColor.paint.setShader(shader)
        }
    }
}

/**
 * A null html applies the given visibility, GONE by default. Any non-null html makes the view
 * VISIBLE after the gradient is set up.
 */
fun TextView.setHtmlWithGradientColor(
    html: String? = null,
    maxWidthPx: Float = 0F,
    visibility: Int = View.GONE,
    @ColorInt vararg colors: Int,
) {
    if (html != null) {
        setSpannedWithGradientColor(html.toHtmlSpanned(), maxWidthPx, *colors)
        this.visibility = View.VISIBLE
    } else {
        this.visibility = visibility
    }
}

/**
 * Sets [html] and applies a gradient that falls back to the text view's measured width.
 */
fun TextView.setHtmlWithGradientColorViaWidth(
    html: String? = null,
    visibility: Int = View.GONE,
    @ColorInt vararg colors: Int,
) {
    // setHtml sets the text first, so measure(0, 0) measures that text. A spec of 0 is
    // UNSPECIFIED, so measuredWidth becomes the unconstrained width, which is used as the fallback
    // width of the gradient.
    if (html != null) {
        setHtml(html)
        measure(0, 0)
        setSpannedWithGradientColor(
            html.toHtmlSpanned(),
            measuredWidth.toFloat(),
            *colors
        )
        this.visibility = View.VISIBLE
    } else {
        this.visibility = visibility
    }
}

@JvmOverloads
fun TextView.setHtml(
    html: String? = null,
    visibility: Int = View.GONE,
    getter: Html.ImageGetter? = null
) {
    if (html != null) {
        text = html.toHtmlSpanned(imageGetter = getter)
        this.visibility = View.VISIBLE
    } else {
        this.visibility = visibility
    }
}

/**
 * Provides a safe way to handle multiple click from a short time
 * [debounceTimeMs] default debounce is 1 second
 */
fun View.setSafeOnClickListener(
    debounceTimeMs: Long = 1000,
    sharedViews: Array<View> = emptyArray(),
    onClick: (View) -> Unit
) {
    // A single listener instance, and so a single lastClickTime, serves this view and every view
    // in sharedViews. A click on any of them blocks clicks on all of them for debounceTimeMs.
    val safeListener = object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // elapsedRealtime is monotonic and not affected by wall-clock changes. With the 1000
            // ms default, a click at 5000 is handled, one at 5600 is ignored, and one at 6100 is
            // handled. Ignored clicks do not restart the window.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTimeMs) return
            onClick(v)
            // The time is stored after onClick returns, so the window is counted from the end of
            // the handler. If onClick throws, no time is recorded.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }
    setOnClickListener(safeListener)
    for (view in sharedViews) view.setOnClickListener(safeListener)
}

@Suppress("DEPRECATION")
fun TextView.measureLineCount(text: CharSequence, maxWidth: Int): Int {
    return StaticLayout(
        text,
        paint,
        maxWidth,
        Layout.Alignment.ALIGN_CENTER,
        lineSpacingMultiplier,
        lineSpacingExtra,
        true
    ).lineCount
}

@ColorInt
fun adjustAlpha(@ColorInt color: Int, alpha: Float): Int {
    // Scales the existing alpha instead of replacing it. For example, a color with alpha 200 and
    // alpha 0.5 gives 100, while red, green and blue are kept.
    val backgroundAlpha = (Color.alpha(color) * alpha).roundToInt()
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)

    return Color.argb(backgroundAlpha, red, green, blue)
}

fun Resources.getFloatCompat(@DimenRes resId: Int): Float {
    val value = TypedValue()
    // resolveRefs is true, so references are followed. value.float reads the data as a float, so
    // the resource must be stored as a float.
    getValue(resId, value, true)
    return value.float
}

/**
 * Creates a menu instance through reflection, or null if that fails.
 */
fun Context.createMenuHack(): Menu? {
    return try {
        // decodeBase64ToString can return null, and in that case no reflection is tried.
        val menuBuilderClassName = "YW5kcm9pZHguYXBwY29tcGF0LnZpZXcubWVudS5NZW51QnVpbGRlcg==".decodeBase64ToString()
        if (menuBuilderClassName != null) {
            val menuBuilderClass = Class.forName(menuBuilderClassName)
            // Needs a constructor that takes a single Context. A result that is not a Menu turns
            // into null through the safe cast.
            menuBuilderClass.getDeclaredConstructor(Context::class.java).newInstance(this) as? Menu
        } else {
            null
        }
    } catch (e: Exception) {
        // Any failure, such as a missing class or constructor, is logged at debug level and turned
        // into null instead of being thrown.
        Timber.d(e)
        null
    }
}

@JvmOverloads
fun Resources.getCurrentLocale(default: Locale = Locale.US): Locale {
    // Uses the first configured locale. An empty list or a null first entry falls back to default,
    // which is Locale.US unless given.
    val locales = ConfigurationCompat.getLocales(configuration)
    return (if (!locales.isEmpty) locales[0] else default) ?: default
}

/**
 * @return If not able to get status bar height, will return null
 */
fun Resources.getStatusBarHeightPxBlocking(): Float? {
    return try {
        // getIdentifier returns 0 when the dimen is not found, and getDimensionPixelSize(0) then
        // throws. The catch below turns that into null.
        getDimensionPixelSize(
            getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
        ).toFloat()
    } catch (e: Throwable) {
        Timber.d(e)
        null
    }
}

/**
 * An Activity uses its own windowManager; any other context asks for the system window service.
 */
fun Context.getScreenSizePx(): Size {
    val manager =
        if (this is Activity) windowManager else getSystemService(Context.WINDOW_SERVICE) as WindowManager

    return adjustScreenSizeWithOrientation(this, manager.getScreenSizePx())
}

@Suppress("DEPRECATION")
fun WindowManager.getScreenSizePx(): Size {
    val displayMetrics = DisplayMetrics()
    defaultDisplay.getMetrics(displayMetrics)
    return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
}

@get:Suppress("DEPRECATION")
val Context.windowWidth: Int
    get() {
        // On R and above, the left and right system-bar insets are taken off the window bounds.
        // For example, bounds 1080 wide with a 126px right inset give 954. Below R the display
        // width is used without subtracting insets, so the two paths can differ on the same
        // screen.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
            windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

/**
 * Taking the minimum makes the result the same in portrait and in landscape.
 */
fun Context.getScreenSmallestWidthPx(): Int {
    val screenSize = getScreenSizePx()
    val screenWidth = screenSize.width
    val screenHeight = screenSize.height
    return min(screenWidth, screenHeight)
}

/**
 * Get screen size in Dp.
 */
fun Context.getScreenSizeDp(): SizeF {
    // Each side is converted on its own after the orientation ordering in getScreenSizePx.
    val screenSize = getScreenSizePx()
    return SizeF(resources.pxToDp(screenSize.width), resources.pxToDp(screenSize.height))
}

/**
 * Wait's until [this] view is attached to the window before calling [View.requestApplyInsets]
 *
 * If the [this] is already attached then [View.requestApplyInsets] is executed immediately
 */
fun View.requestApplyInsetsWhenAttached() {
    // When the view is already attached, insets are requested at once. Otherwise a one-shot
    // listener removes itself on the first attach, so the request happens only once.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                view.removeOnAttachStateChangeListener(this)
                view.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(view: View) {}
        })
    }
}

fun Rect.pxToDp(resources: Resources): Rect {
    // Each converted edge is cut to an Int with toInt, so fractions are dropped, e.g. 2.75 becomes
    // 2.
    return Rect(
        resources.pxToDp(left).toInt(),
        resources.pxToDp(top).toInt(),
        resources.pxToDp(right).toInt(),
        resources.pxToDp(bottom).toInt()
    )
}

fun Long.toNumberFormat(): String {
    // Uses the default locale at call time. For example, 1234567 becomes "1,234,567" in a US
    // locale.
    return NumberFormat.getInstance().format(this)
}

fun Int.toNumberFormat(): String {
    return toLong().toNumberFormat()
}

fun String.makeSpannableString(vararg spanMetas: SpanMeta): Spannable {
    val defaultMeta: (String) -> SpanMeta = { text -> SpanMeta(text, null, null, true, null, null) }

    val valueSpanMetas = spanMetas.asList()

    // With no metas, the whole string is styled as a single default span through
    // joinAsSpannableString.
    return if (valueSpanMetas.isEmpty()) {
        val default = defaultMeta(this)
        joinAsSpannableString(default)
    } else {
        val ss = SpannableStringBuilder(this)
        valueSpanMetas.forEach { spanMeta ->
            val startIndex = indexOf(string = spanMeta.text)
            val endIndex = startIndex + spanMeta.text.length

            // A meta whose text does not occur is skipped without any span.
            if (startIndex == -1) {
                return@forEach
            }

            // A clickable span is added only when onClick is set; the highlight span below is
            // added in every case.
            spanMeta.onClick?.let { onClick ->
                ss.setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        onClick()
                    }
                }, startIndex, endIndex, SPAN_INCLUSIVE_EXCLUSIVE)
            }

            ss.setSpan(
                CustomHighlightSpan(spanMeta),
                startIndex,
                endIndex,
                SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        ss
    }
}

/**
 * Makes a custom click-able span from string that will be highlighted the same way as
 * between strings that have the same style
 */
fun joinAsSpannableString(vararg spanMetas: SpanMeta): Spannable {
    val ssb = SpannableStringBuilder()
    // Texts are appended in order, and each span covers exactly its own range. For example, "Hi "
    // and then "there" give spans over 0 until 3 and 3 until 8.
    spanMetas.forEach { spanMeta ->
        val startIndex = ssb.length
        ssb.append(spanMeta.text)
        val endIndex = ssb.length

        // An empty text appends nothing, so it gets no span.
        if (endIndex == startIndex) {
            return@forEach
        }

        spanMeta.onClick?.let { onClick ->
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    onClick()
                }
            }, startIndex, endIndex, SPAN_INCLUSIVE_EXCLUSIVE)
        }

        ssb.setSpan(CustomHighlightSpan(spanMeta), startIndex, endIndex, SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return ssb
}

@JvmOverloads
fun toColorHex(@ColorInt color: Int, includeAlpha: Boolean = true): String {
    // toHexString gives lowercase digits, padded here to eight with leading zeros. For example,
    // 0xFF112233 gives "#ff112233", and without alpha "#112233". Trimming only happens when the
    // length is exactly 9.
    var hexValue = "#" + Integer.toHexString(color).padStart(8, '0')
    // if the total length is 9 chars (includes leading # sign) and we don't need an alpha,
    // we just trim the first two chars
    if (!includeAlpha && hexValue.length == 9) {
        // After padding the string is always 9 characters, since toHexString of an Int has at most
        // eight digits. For example, 0x0A112233 gives "a112233", which is padded to "#0a112233"
        // and trimmed to "#112233".
        hexValue = "#" + hexValue.substring(3)
    }
    return hexValue
}

/**
 * Receiver form of [toColorHex]: `color.toColorHex(false)`.
 */
@JvmName("toColorHexOf")
fun @receiver:ColorInt Int.toColorHex(includeAlpha: Boolean = true): String = toColorHex(this, includeAlpha)

/**
 * Set view ratio, only supports layout parent as [ConstraintLayout]
 */
fun View.setDimensionRatio(@StringRes dimensionRatioRes: Int) {
    // The ratio is read as a string resource and handed to the String overload.
    val dimensionRatio = resources.getString(dimensionRatioRes)
    setDimensionRatio(dimensionRatio)
}

/**
 * Set view ratio, only supports layout parent as [ConstraintLayout]
 */
fun View.setDimensionRatio(dimensionRatio: String) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let { constraintLayoutParams ->
        constraintLayoutParams.dimensionRatio = dimensionRatio
        // Assigning layoutParams again requests a new layout so the new ratio is applied. A parent
        // that is not a ConstraintLayout leaves the view unchanged.
        layoutParams = constraintLayoutParams
    }
}

/**
 * Parses the dimension ratio string resource, see [getDimenRatio].
 */
fun Resources.getDimenRatio(@StringRes dimenRatioRes: Int): Size {
    val dimenRatioStr = getString(dimenRatioRes)
    return getDimenRatio(dimenRatioStr)
}

/**
 * Dimension ratio parser for "a:b" pairs; anything after the first ',' is ignored.
 *
 * @return Size with the part after ':' as width and the part before ':' as height,
 * e.g. 1:2 is (2w, 1h). A part that is not an integer becomes 1.
 */
fun Resources.getDimenRatio(dimenRatio: String): Size {
    // Anything after the first comma is dropped. Without a colon, substringAfter and
    // substringBefore both return the whole text, so "4" gives Size(4, 4). "H,16:9" keeps only
    // "H", which is not a number, so it gives Size(1, 1). "16:9" gives width 9 and height 16.
    val ratioBefSecondSubstring = dimenRatio.substringBefore(",")
    val width = ratioBefSecondSubstring.substringAfter(":").toIntOrNull() ?: 1
    val height = ratioBefSecondSubstring.substringBefore(":").toIntOrNull() ?: 1
    return Size(width, height)
}

/**
 * Formats points as a localized number string.
 */
fun Long.formatAsPoints(resource: Resources): String {
    // The number is grouped for the default locale and then used as the format argument of the
    // string resource.
    val localizedPoints = this.toNumberFormat()
    return resource.getString(R.string.achieve_achievement_xp, localizedPoints)
}

package app.util

import android.content.res.Resources
import android.graphics.Outline
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.webkit.WebView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.BuildConfig
import com.daltanor.cortex.utils.ImageUtils
import com.daltanor.cortex.utils.WebViewUtilsKt
import com.apollographql.apollo3.api.Optional
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import java.util.WeakHashMap
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Sets [text] with its links clickable: a String holding HTML is read as markup, so its `<a>` tags
 * become links; any other text is set as it is. A view given text is shown; without text its
 * visibility stays as it is.
 */
fun TextView.setTextWithLinks(text: CharSequence?) {
    this.text = if (text is String && text.containsHtml()) text.parseHtml() else text
    movementMethod = LinkMovementMethod.getInstance()
    if (!text.isNullOrEmpty()) visibility = View.VISIBLE
}

/**
 * Sizes the text as a fraction of a card: [fontScaleRes] is a float dimension (the fraction) and
 * [height] the card's height in px, rounded to whole px first.
 */
fun TextView.applyFontScale(@DimenRes fontScaleRes: Int, height: Number) {
    val fraction = TypedValue().also { resources.getValue(fontScaleRes, it, true) }.float
    setTextSize(TypedValue.COMPLEX_UNIT_PX, fraction * height.toFloat().roundToInt())
}

/** This colour with its alpha scaled by [fraction]: alpha 255 with 0.8 gives 204. */
@ColorInt
fun Int.withAlpha(fraction: Float): Int =
    (((this ushr 24) * fraction).roundToInt().coerceIn(0, 255) shl 24) or (this and 0x00FFFFFF)

/** Sets the layout width in px. */
fun View.setWidth(widthPx: Int) {
    val lp = layoutParams ?: return
    lp.width = widthPx
    layoutParams = lp
}

/** Sets the layout height in px. */
fun View.setFixedHeight(height: Int) {
    val lp = layoutParams ?: return
    lp.height = height
    layoutParams = lp
}

/** Sets the top margin in px on a view whose layout params carry margins. */
fun View.setTopMargin(topMargin: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.topMargin = topMargin
    layoutParams = lp
}

fun View.setTopMargin(top: Float) = setTopMargin(topMargin = top.toInt())

/** The same start and end margin in px ([resources] as the caller has them at hand). */
@Suppress("UNUSED_PARAMETER")
fun View.setHorizontalMargin(resources: Resources, marginPx: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.marginStart = marginPx
    lp.marginEnd = marginPx
    layoutParams = lp
}

/** Rounds the view's corners by [radius] dp, clipping its content and background to them. */
fun View.setCornerRadiusDp(radius: Float) {
    val radiusPx = radius * resources.displayMetrics.density
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
        }
    }
    clipToOutline = true
}

/** VISIBLE, INVISIBLE or GONE, for logs. */
fun View.visibilityState(): String = when (visibility) {
    View.VISIBLE -> "VISIBLE"
    View.INVISIBLE -> "INVISIBLE"
    else -> "GONE"
}

/** Scrolls so that [position] is the first item, flush with the start edge. */
fun RecyclerView.scrollToPositionWithOffset(position: Int) {
    (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        ?: scrollToPosition(position)
}

private val scrollLocks = WeakHashMap<RecyclerView, RecyclerView.OnItemTouchListener>()

/**
 * While locked, drags on the list are taken before its items see them, so the user cannot scroll
 * it; taps still reach the items.
 */
fun RecyclerView.setScrollingLocked(locked: Boolean) {
    scrollLocks.remove(this)?.let { removeOnItemTouchListener(it) }
    if (locked) {
        stopScroll()
        val slop = ViewConfiguration.get(context).scaledTouchSlop
        val lock = object : RecyclerView.SimpleOnItemTouchListener() {
            private var downX = 0f
            private var downY = 0f
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    downX = e.x
                    downY = e.y
                }
                return e.actionMasked == MotionEvent.ACTION_MOVE &&
                    (abs(e.x - downX) > slop || abs(e.y - downY) > slop)
            }
        }
        addOnItemTouchListener(lock)
        scrollLocks[this] = lock
    }
}

fun LinearLayoutManager.findFirstFullyVisiblePosition(): Int = findFirstCompletelyVisibleItemPosition()

/**
 * Whether the adapter [position] lies in the first row of a grid (span group 0);
 * a list that is no grid counts as one row.
 */
fun RecyclerView.isFirstGridRow(position: Int): Boolean {
    val gridLayoutManager = layoutManager as? GridLayoutManager ?: return true
    return position == RecyclerView.NO_POSITION ||
        gridLayoutManager.spanSizeLookup.getSpanGroupIndex(position, gridLayoutManager.spanCount) == 0
}

/** The last two labels of the host ("a.b.example.com" gives "example.com"), or null. */
fun Uri.getTopLevelDomain(): String? = topLevelDomain

/** This length of time in ms as a GMT clock time, "HH:mm:ss.SSS". */
val Long.gmtTime: String
    get() = formatGmtTime()

/** Completes when the Single succeeds, dropping its value; an error is passed on. */
fun <T> Single<T>.toUnitCompletable(): Completable = ignoreElement()

/** Parameters a web page sends with an event, as a JSON object. */
object EventParams {
    private val mapType = object : TypeToken<Map<String, Any>>() {}.type

    /** The JSON object [json] as a map; null for JSON null. Invalid JSON throws. */
    fun parse(json: String): Map<String, Any>? = Gson().fromJson(json, mapType)
}

/** The app's web view screens, which need a WebView provider on the device. */
object FeatureFlags {
    /** Whether a WebView provider is installed, so the app's own web screens can be shown. */
    val isEnabled: Boolean
        get() = WebViewUtilsKt.hasWebViewInstalled()

    fun isWebViewAvailable(): Boolean = isEnabled

    /** Lets a debug build inspect the web view's page from a desktop browser. */
    fun debugWebView(webView: WebView) {
        if (BuildConfig.DEBUG) WebView.setWebContentsDebuggingEnabled(true)
    }

    /** The settings every web page of the app needs: JavaScript, DOM storage, a fresh cache. */
    fun configureWebView(webView: WebView) = WebViewUtilsKt.init(webView)
}

/**
 * ImageUtils under the name the tiles call: each member is the placeholder colour a tile image
 * shows while it loads (one of the loading colours at random).
 */
object ImageUtils2 {
    @DrawableRes
    fun placeholderDrawable(): Int = ImageUtils.getRandomPlaceholderColorResource()

    @DrawableRes
    fun getImageLoader(): Int = placeholderDrawable()

    @DrawableRes
    fun defaultWidth(): Int = placeholderDrawable()

    @DrawableRes
    fun defaultTransformOptions(): Int = placeholderDrawable()
}

/** [time] in epoch ms formatted with the pattern [dateFormat]. */
fun formatDate(time: Long, dateFormat: String): String = time.formatDate(dateFormat)

/** The MD5 digest of [text] (UTF-8), or null where the digest is not available. */
fun md5(text: String): ByteArray? = text.md5()

/** A GraphQL input value that is present when [value] is not null and absent otherwise. */
fun <V> Optional.Companion.of(value: V): Optional<V> = Optional.presentIfNotNull(value)

/** [map] as a Bundle (see [toBundle]). */
fun toBundle(map: Map<String, Any?>): android.os.Bundle = map.toBundle()

/** This HTML as plain text (see [htmlToPlainText]). */
fun String.htmlToPlainText(): String = htmlToPlainText(this)

/** [time] in epoch ms as an ISO 8601 UTC timestamp. */
fun toIso8601Utc(time: Long): String = time.toIso8601Utc()

/** This time in epoch ms as "yy-MM-dd HH:mm:ss" (see [formatDateTime]). */
fun Long.formatDate(): String = formatDateTime()

/** [source] read as HTML, inline images drawn by [imageGetter] (see [String.parseHtml]). */
fun parseHtml(source: String, imageGetter: android.text.Html.ImageGetter? = null): android.text.Spanned =
    source.parseHtml(imageGetter = imageGetter)

/** This value as a list of one element. */
fun <T> T.toSingletonList(): List<T> = listOf(this)

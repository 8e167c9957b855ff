/*
 * Serves app icons to Picasso for request URIs whose scheme is "pname", looking the package up
 * through PackageManager and rendering its icon into a Bitmap. The call chain runs load →
 * loadPackageIcon → loadAppIcon → loadResourceIcon → renderIcon, with drawables resolved at the
 * launcher large-icon density. When the icon is missing or fails to load, the code falls back to
 * the system default app icon, which is rendered once and cached. renderIcon handles bitmap
 * drawables, adaptive icons and any other drawable in different ways.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette

import com.daltanor.cortex.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import kotlin.math.roundToInt
import com.daltanor.cortex.utils.ImageUtils

// Loads application icons for URIs of the form "pname:<package name>"
class AppIconRequestHandler(val context: Context) : RequestHandler() {

    companion object {
        private const val PACKAGE_PREFIX = "pname"
    }

    /**
     * Rendered default icon, filled on first use by getDefaultIcon and then reused by every later
     * fallback.
     */
    private var defaultIcon: Bitmap? = null
    /**
     * The init block reads this value, so the lazy colour is resolved when the object is
     * constructed.
     */
    private val backgroundColor by lazy { ContextCompat.getColor(context, R.color.colorDarkJungleGreen_100) }

    /**
     * Side length in pixels of the square background that bitmap icons are drawn onto.
     */
    private val iconWidth by lazy { context.resources.getDimensionPixelSize(R.dimen.app_list_row_icon_width) }
    private val supportsAdaptiveIcons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    /**
     * Passed to getDrawableForDensity so that icons resolve at the launcher's large-icon
     * resolution.
     */
    private val launcherIconDensity = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).launcherLargeIconDensity
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val packageManager = context.packageManager

    init {
        paint.color = backgroundColor
    }

    override fun canHandleRequest(data: Request): Boolean {
        // Only the scheme is compared, and a request with no URI is rejected.
        return data.uri?.let { TextUtils.equals(it.scheme, PACKAGE_PREFIX) } ?: false
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun load(request: Request, networkPolicy: Int): RequestHandler.Result? {
        var icon: Bitmap? = null
        try {
            val packageName = request.uri.toString()
            // Takes the text after the first colon, so "pname:com.example.app" yields
            // "com.example.app".
            val packageId = packageName.split(":")[1]
            icon = loadPackageIcon(packageId)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // An unknown package leaves icon null, so no Result is returned.
        return icon?.let { RequestHandler.Result(it, Picasso.LoadedFrom.DISK) }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun loadPackageIcon(packageName: String): Bitmap? {
        val info = packageManager.getApplicationInfo(packageName, 0)
        return loadAppIcon(info)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun loadAppIcon(info: ApplicationInfo): Bitmap? {
        return try {
            // If this lookup throws, the default icon is used.
            val resources = packageManager.getResourcesForApplication(info.packageName)
            // An icon id of zero means the app declares no icon resource.
            if (info.icon != 0) {
                loadResourceIcon(resources, info.icon)
            } else {
                getDefaultIcon()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            getDefaultIcon()
        }

    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun loadResourceIcon(resources: Resources, resId: Int): Bitmap? {
        val drawable = try {
            // Both a null drawable and a missing resource fall back to the default icon.
            resources.getDrawableForDensity(resId, launcherIconDensity, null) ?: return getDefaultIcon()
        } catch (e: Resources.NotFoundException) {
            return getDefaultIcon()
        }
        return renderIcon(drawable)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun renderIcon(drawable: Drawable): Bitmap? {
        if (drawable is BitmapDrawable) {
            // A BitmapDrawable without a bitmap makes this method return null.
            drawable.bitmap?.let {
                // The dark muted palette colour becomes the square's fill, falling back to
                // backgroundColor when the palette has none, on a copy of the shared paint.
                val palette = Palette.from(ImageUtils.getBitmapFromDrawable(drawable)).generate()
                val color = palette.getDarkMutedColor(backgroundColor)

                val fillPaint = Paint(paint)
                fillPaint.color = color

                // The square is filled with the palette colour and sized iconWidth in both
                // directions.
                val bitmap = Bitmap.createBitmap(iconWidth, iconWidth, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawRect(0f, 0f, iconWidth.toFloat(), iconWidth.toFloat(), fillPaint)

                // A second bitmap receives the filled square first, and the icon is then drawn on
                // top of it.
                val result = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
                val resultCanvas = Canvas(result)

                // For example, with size 100 and an extra inset fraction of 0.25, the scale is
                // 1.5, the adaptive size is 150, and the inset is (150 − 100) / 2 = 25.
                val adjustedWidth = computeIconInset(bitmap.width)
                val adjustedHeight = computeIconInset(bitmap.height)

                resultCanvas.drawBitmap(bitmap, 0f, 0f, null)

                BitmapDrawable(context.resources, it).apply {
                    // Half the inset is taken off each edge. With width 100 and inset 25, integer
                    // division gives bounds from 12 to 88.
                    setBounds(
                            adjustedWidth / 2, adjustedHeight / 2,
                            bitmap.width - adjustedWidth / 2, bitmap.height - adjustedHeight / 2
                    )
                    draw(resultCanvas)
                }

                return result
            }

            return null
        } else if (drawable is AdaptiveIconDrawable && supportsAdaptiveIcons) {
            // The background and foreground layers are stacked directly, so no adaptive mask shape
            // is applied.
            val adaptiveIcon = LayerDrawable(arrayOf(drawable.background, drawable.foreground))

            val adjustedWidth = computeIconInset(adaptiveIcon.intrinsicWidth)
            val adjustedHeight = computeIconInset(adaptiveIcon.intrinsicHeight)

            return Bitmap.createBitmap(adaptiveIcon.intrinsicWidth, adaptiveIcon.intrinsicHeight, Bitmap.Config.ARGB_8888).apply {
                Canvas(this).apply {
                    // The bounds extend past the bitmap by the inset on every side, so the outer
                    // margin of the layers is cropped and only the centre is kept.
                    adaptiveIcon.setBounds(-adjustedWidth, -adjustedHeight, width + adjustedWidth, height + adjustedHeight)
                    adaptiveIcon.draw(this)
                }
            }
        } else {
            // A drawable with no intrinsic size, such as one reporting -1, is drawn into a 1×1
            // bitmap.
            return if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }.apply {
                Canvas(this).apply {
                    drawable.setBounds(0, 0, width, height)
                    drawable.draw(this)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun computeIconInset(size: Int) = if (supportsAdaptiveIcons) {
        // The extra inset fraction is applied to both sides, which is why it is doubled.
        val linearScaleFactor = 1 + 2 * AdaptiveIconDrawable.getExtraInsetFraction()
        val adaptiveIconSize = (size * linearScaleFactor).roundToInt()
        (adaptiveIconSize - size) / 2
    } else {
        // This branch uses a fixed padding taken from resources.
        context.resources.getDimensionPixelSize(R.dimen.game_icon_inset_padding)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getDefaultIcon(): Bitmap? {
        if (defaultIcon == null) {
            // If rendering yields null, nothing is cached and the lookup repeats on the next
            // fallback.
            defaultIcon = Resources.getSystem().getDrawableForDensity(android.R.mipmap.sym_def_app_icon, launcherIconDensity)?.let {
                renderIcon(it)
            }
        }

        return defaultIcon
    }
}

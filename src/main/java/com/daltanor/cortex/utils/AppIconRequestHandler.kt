/*
 * Serves Picasso requests whose URI uses the pname scheme by turning an installed app's launcher
 * icon into a bitmap. load takes the package name after the colon and looks up its ApplicationInfo
 * through PackageManager. It then loads the icon drawable at the launcher large-icon density, and
 * drawableToBitmap renders it: bitmap icons go onto a palette-coloured square, adaptive icons are
 * drawn as background plus foreground layers stretched past the canvas edges, and other drawables
 * are drawn at their intrinsic size. An unknown package yields null. Missing app resources, an
 * icon id of 0 or a missing drawable fall back to the system default app icon, which is converted
 * once and cached in defaultAppIcon.
 */
package com.daltanor.cortex.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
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
import com.squareup.picasso.Picasso.LoadedFrom.DISK
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import java.io.IOException
import kotlin.math.roundToInt

class AppIconRequestHandler(val context: Context) : RequestHandler() {

    /**
     * Checked in getIconInsetSize and before rendering adaptive icons; without it the inset comes
     * from a dimension resource.
     */
    private val supportsAdaptiveIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    /**
     * Cache for getFullResDefaultActivityIcon; it stays null until the first fallback and is
     * retried on a later call if conversion returned null.
     */
    private var defaultAppIcon: Bitmap? = null
    private val defaultBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val defaultColor by lazy {
        ContextCompat.getColor(context, R.color.colorDarkJungleGreen_100)
    }

    /**
     * Side length in pixels of the square canvas used for bitmap icons, whatever the source
     * bitmap's size.
     */
    private val imageDimension by lazy {
        context.resources.getDimensionPixelSize(R.dimen.app_list_row_icon_width)
    }

    /**
     * Property initializers above run first, so reading defaultColor here resolves the colour at
     * construction. drawableToBitmap copies this paint for each bitmap icon.
     */
    init {
        defaultBackgroundPaint.color = defaultColor
    }

    /**
     * Passed to every getDrawableForDensity call so icons load at launcher large-icon resolution
     * rather than the device default.
     */
    private val dpi = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .launcherLargeIconDensity
    private val pm = context.packageManager

    /**
     * Accepts only URIs whose scheme equals SCHEME_PNAME; a URI with no scheme gives null, which
     * does not match.
     */
    override fun canHandleRequest(data: Request): Boolean {
        val scheme = data.uri?.scheme
        return TextUtils.equals(scheme, SCHEME_PNAME)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IOException::class)
    override fun load(request: Request, networkPolicy: Int): Result? {
        try {
            // For pname:com.example.app, splitting on colons gives [pname, com.example.app], and
            // index 1 is the package name.
            val packageName = request.uri.toString().split(":")[1]
            // A null bitmap falls through to the null return below.
            getFullResIcon(packageName)?.let {
                return Result(it, DISK)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // no-op
        }
        // Reached when the package is not installed or no bitmap was produced.
        return null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getFullResIcon(icon: String): Bitmap? {
        // Throws NameNotFoundException for an unknown package, which load catches.
        val appInfo = pm.getApplicationInfo(icon, 0)
        return getFullResIcon(appInfo)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("UseCompatLoadingForDrawables")
    fun drawableToBitmap(drawable: Drawable): Bitmap? {
        val insetWidth: Int
        val insetHeight: Int

        // BitmapDrawable and AdaptiveIconDrawable get framed handling; an adaptive icon without
        // adaptive support, or any other drawable type, falls through to the plain render at the
        // bottom.
        when (drawable) {
            is BitmapDrawable -> {
                if (drawable.bitmap == null) {
                    return null
                }
                // Uses the dark muted swatch, or defaultColor when the palette has none. Each
                // call draws with its own copy of the paint.
                val p = Palette.from(ImageUtils.getBitmapFromDrawable(drawable)).generate()
                val backgroundPaint = Paint(defaultBackgroundPaint)
                backgroundPaint.color = p.getDarkMutedColor(defaultColor)

                // The backdrop is always imageDimension square, so every bitmap icon comes out at
                // the row icon size.
                val bitmapSquare = Bitmap.createBitmap(imageDimension, imageDimension, ARGB_8888)
                val canvasSquare = Canvas(bitmapSquare)
                canvasSquare.drawRect(0F, 0F, imageDimension.toFloat(), imageDimension.toFloat(),
                    backgroundPaint)

                // A second bitmap of the same size and config receives a copy of the backdrop,
                // then the icon on top.
                val bitmap = Bitmap.createBitmap(bitmapSquare.width, bitmapSquare.height, bitmapSquare.config)
                val canvas = Canvas(bitmap)

                // Each inset is halved below so the icon is centred with half on each side; an
                // inset of 20 on a 100-pixel square gives bounds 10 to 90.
                insetWidth = getIconInsetSize(bitmapSquare.width)
                insetHeight = getIconInsetSize(bitmapSquare.height)

                canvas.drawBitmap(bitmapSquare, 0f, 0f, null)
                val foreground = BitmapDrawable(context.resources, drawable.bitmap)
                val left = insetWidth / 2
                val top = insetHeight / 2
                val right = bitmapSquare.width - left
                val bottom = bitmapSquare.height - top
                foreground.setBounds(left, top, right, bottom)
                foreground.draw(canvas)

                return bitmap
            }
            is AdaptiveIconDrawable -> {
                if (supportsAdaptiveIcon) {
                    // Only the background and foreground layers are combined, so no mask is
                    // applied and the full square art is drawn.
                    val defaultIcon = LayerDrawable(arrayOf(drawable.background, drawable.foreground))

                    val width = defaultIcon.intrinsicWidth
                    val height = defaultIcon.intrinsicHeight
                    insetWidth = getIconInsetSize(width)
                    insetHeight = getIconInsetSize(height)

                    val bitmap = Bitmap.createBitmap(width, height, ARGB_8888)
                    val canvas = Canvas(bitmap)
                    // Negative offsets stretch the layers beyond the canvas by the inset on every
                    // side, so the outer margin of each layer is cropped away.
                    defaultIcon.setBounds(-insetWidth, -insetHeight, canvas.width + insetWidth,
                            canvas.height + insetHeight)
                    defaultIcon.draw(canvas)
                    return bitmap
                }
            }
        }

        // A drawable with no intrinsic size gets a 1x1 bitmap, because createBitmap rejects zero
        // or negative dimensions.
        val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(1, 1, ARGB_8888)
        } else {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, ARGB_8888)
        }

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    @SuppressLint("DiscouragedApi")
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getFullResDefaultActivityIcon(): Bitmap? {
        // The system drawable is resolved and converted only while the cache is empty; later calls
        // return the cached bitmap.
        if (defaultAppIcon == null) {
            val drawable = Resources.getSystem()
                    .getDrawableForDensity(android.R.mipmap.sym_def_app_icon, dpi) ?: return null
            defaultAppIcon = drawableToBitmap(drawable)
        }
        return defaultAppIcon
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getFullResIcon(info: ApplicationInfo): Bitmap? {
        try {
            val resources = pm.getResourcesForApplication(info.packageName)
            // An icon id of 0 means the app declares no icon, so it goes straight to the default.
            if (resources != null && info.icon != 0) {
                return getFullResIcon(resources, info.icon)
            }
        } catch (e: PackageManager.NameNotFoundException) {

        }
        // Also reached when getResourcesForApplication throws NameNotFoundException.
        return getFullResDefaultActivityIcon()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getFullResIcon(resources: Resources, iconId: Int): Bitmap? {
        try {
            // Both a null drawable and a missing resource fall back to the default app icon.
            val drawable = resources.getDrawableForDensity(iconId, dpi, null) ?: return getFullResDefaultActivityIcon()
            return drawableToBitmap(drawable)
        } catch (e: Resources.NotFoundException) {
            return getFullResDefaultActivityIcon()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getIconInsetSize(size: Int): Int {
        return if (supportsAdaptiveIcon) {
            // With an extra inset fraction of 0.25 and a size of 100, the ratio is 1.5, paddedSize
            // is 150, the difference is 50 and the result is 25 per side.
            val extraInsetRatio = 1 + 2 * AdaptiveIconDrawable.getExtraInsetFraction()
            val paddedSize = (size * extraInsetRatio).roundToInt()
            val diffOnBothSides = paddedSize - size
            diffOnBothSides / 2
        } else {
            // Uses a fixed pixel dimension, independent of size.
            context.resources.getDimensionPixelSize(R.dimen.game_icon_inset_padding)
        }
    }

    companion object {
        /**
         * The scheme canHandleRequest matches, as in pname:com.example.app.
         */
        const val SCHEME_PNAME = "pname"
    }
}

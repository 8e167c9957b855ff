/*
 * Draws a repeating, tinted pattern from a single image into the ImageView inflated from
 * view_tile. An image arrives as a drawable (from the tile attribute or setTileDrawable), as a
 * bitmap, or by URL through the Fresco pipeline, and every path ends in setTile. setTile copies
 * the image into a square, padded, rotated tile sized by dimension resources for the current
 * TileMode, wraps it in a repeating TiledBitmapDrawable, then applies the tint and alpha. Those
 * fields and tileMode are read when setTile runs, so init reads them from attributes before it
 * reads the tile drawable.
 */
package com.daltanor.cortex.ui.achieve

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.daltanor.cortex.R
import kotlin.math.roundToInt

class TileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Opacity from 0 to 1; setTile maps it onto 0..255 with truncation, so 0.5 gives 127.
     */
    private var alpha = 1f

    /**
     * Applied with SRC_IN, so every visible pixel of the tile takes this color and only the tile's
     * alpha shape is kept.
     */
    @ColorInt
    private var tintColor = Color.BLACK
    /**
     * When the attribute is present, it is set on the ImageView, turning the whole tiled surface
     * on top of the rotation baked into each tile bitmap.
     */
    private var rotation = -55f
    private var tileMode = TileMode.ROW

    /**
     * Lazy so the first lookup happens after the inflate in init, which the rotation attribute and
     * setTile both depend on.
     */
    private val tileBackground by lazy { findViewById<ImageView>(R.id.iv_tile) }

    init {
        View.inflate(context, R.layout.view_tile, this)
        // Attribute indices within R.styleable.TileView: 0 alpha, 1 overlay color,
        // 2 rotation, 3 tile drawable, 4 tile mode
        context.obtainStyledAttributes(attrs, R.styleable.TileView).apply {
            if (hasValue(0)) {
                alpha = getFloat(0, 1f)
            }
            if (hasValue(1)) {
                tintColor = getColor(1, Color.BLACK)
            }
            if (hasValue(2)) {
                rotation = getFloat(2, -55f)
                tileBackground.rotation = rotation
            }
            // Read before the drawable below, because setTileDrawable builds the tile for the
            // current tileMode. An integer outside the enum's range leaves the default ROW.
            if (hasValue(4)) {
                val mode = getInt(4, 0)
                if (mode in TileMode.values().indices) {
                    tileMode = TileMode.values()[mode]
                }
            }
            if (hasValue(3)) {
                getDrawable(3)?.let {
                    setTileDrawable(it)
                }
            }
            // Returns the TypedArray to the framework, so no attribute can be read after this.
            recycle()
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn at its intrinsic
     * size into a new ARGB bitmap, so it must report a positive width and height for createBitmap
     * to accept it.
     */
    private fun toBitmap(drawable: Drawable): Bitmap {
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            ).apply {
                val canvas = Canvas(this)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.draw(canvas)
            }
        }
    }

    /**
     * Fixes the width and keeps the aspect ratio, without filtering. For example, a 200x100 tile
     * with a target of 60 has an aspect of 2 and becomes 60x30.
     */
    private fun scaleTile(tile: Bitmap, targetWidth: Int): Bitmap {
        val aspect = tile.width.toFloat() / tile.height
        val width = targetWidth
        val height = (targetWidth / aspect).roundToInt()
        return Bitmap.createScaledBitmap(tile, width, height, false).apply {
            setDensity(resources.displayMetrics.density.toInt())
        }
    }

    /**
     * Builds a square of side tileSize plus twice the padding. With a 40 px tile and 10 px
     * padding, the bitmap is 60x60, turns 45 degrees about (30, 30), and the tile is drawn at (10,
     * 10).
     */
    private fun makeBackgroundTile(tile: Bitmap): Bitmap {
        val tileSize = resources.getDimension(R.dimen.career_detail_tile_size)
        val padding = resources.getDimension(R.dimen.career_detail_tile_padding)

        val sizeWithPadding = tileSize + 2 * padding

        return Bitmap.createBitmap(
            sizeWithPadding.toInt(),
            sizeWithPadding.toInt(),
            Bitmap.Config.ARGB_8888
        ).apply {
            setDensity(resources.displayMetrics.density.toInt())

            val canvas = Canvas(this)

            // Rotate bitmap
            val pivot = sizeWithPadding * 0.5f
            // The canvas rotation only affects later draws, so it must come before drawBitmap.
            canvas.rotate(45f, pivot, pivot)

            // Scale tile
            val scaledTile = scaleTile(tile, tileSize.toInt())

            canvas.drawBitmap(scaledTile, padding, padding, null)

            // The scaled copy is no longer needed once its pixels are drawn into this bitmap. At
            // the same size createScaledBitmap hands back the tile itself, which stays the caller's.
            if (scaledTile !== tile) scaledTile.recycle()
        }
    }

    /**
     * Same steps as makeBackgroundTile, but with the row dimensions and a 40 degree turn.
     */
    private fun makeRowTile(tile: Bitmap): Bitmap {
        val tileSizeWithoutPadding = resources.getDimension(R.dimen.career_row_tile_size)
        val padding = resources.getDimension(R.dimen.career_row_tile_padding)

        val tileSize = tileSizeWithoutPadding + 2 * padding

        return Bitmap.createBitmap(
            tileSize.toInt(),
            tileSize.toInt(),
            Bitmap.Config.ARGB_8888
        ).apply {
            setDensity(resources.displayMetrics.density.toInt())

            val canvas = Canvas(this)

            // Rotate bitmap
            val pivot = tileSize * 0.5f
            canvas.rotate(40f, pivot, pivot)

            // Scale tile
            val scaledTile = scaleTile(tile, tileSizeWithoutPadding.toInt())

            canvas.drawBitmap(scaledTile, padding, padding, null)

            if (scaledTile !== tile) scaledTile.recycle()
        }
    }

    fun setTile(tile: Bitmap, recycleTile: Boolean) {
        val tiledBitmap = when (tileMode) {
            TileMode.ROW -> {
                TiledBitmapDrawable(makeRowTile(tile), Shader.TileMode.REPEAT)
            }
            TileMode.BACKGROUND -> {
                TiledBitmapDrawable(makeBackgroundTile(tile), Shader.TileMode.REPEAT)
            }
        }

        // The source can be recycled here because the when above has already drawn it into the new
        // tile bitmap.
        if (recycleTile) {
            tile.recycle()
        }
        // The color filter and alpha act on the drawable, so the tile bitmap itself stays
        // untinted.
        tiledBitmap.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        tiledBitmap.alpha = (alpha * 255).toInt()

        // Below API 29 the tile background is enlarged and offset by hand
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            var params = tileBackground.layoutParams
            // The height becomes the full screen width in pixels, taken from the system display
            // metrics rather than from this view's resources.
            params.height = Resources.getSystem().displayMetrics.widthPixels
            // These offsets are raw pixel values, so their visual size varies with screen density.
            tileBackground.translationX = if (tileMode == TileMode.ROW) {
                -35f
            } else {
                30f
            }
            tileBackground.translationY = if (tileMode == TileMode.ROW) {
                -220f
            } else {
                -120f
            }
            // Reassigning the layout params makes the changed height take effect on the next
            // layout.
            tileBackground.layoutParams = params
        } else if (tileMode == TileMode.BACKGROUND) {
            // On API 29 and up, only BACKGROUND mode is moved, by a dimension resource, while ROW
            // is left where it is.
            tileBackground.translationY =
                tileBackground.resources.getDimension(R.dimen.career_detail_tile_background_translation_y)
        }

        tileBackground.setImageDrawable(tiledBitmap)
    }

    /**
     * Only a bitmap that toBitmap created is recycled. A BitmapDrawable's own bitmap still belongs
     * to the drawable and is left intact.
     */
    fun setTileDrawable(drawable: Drawable) {
        val bitmap = toBitmap(drawable)
        setTile(bitmap, drawable !is BitmapDrawable)
    }

    /**
     * Fresco's bitmap is only valid during onNewResultImpl. setTile copies it into a new tile
     * before returning, and passes false so the pipeline's bitmap is not recycled here.
     */
    private val imageListener = object : com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (bitmap != null) {
                setTile(bitmap, false)
            }
        }

        override fun onFailureImpl(dataSource: com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {
            // A failed fetch is only logged, and the current tile stays in place.
            timber.log.Timber.e(dataSource.getFailureCause())
        }
    }

    fun setTileUrl(url: String) {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
        // Because of CallerThreadExecutor, the listener runs on whichever thread delivers the
        // result.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(imageListener, com.facebook.common.executors.CallerThreadExecutor.getInstance())
    }

    /**
     * The declaration order sets the integer values of the tile mode attribute: 0 is ROW and 1 is
     * BACKGROUND.
     */
    enum class TileMode {
        ROW,
        BACKGROUND
    }

    companion object
}

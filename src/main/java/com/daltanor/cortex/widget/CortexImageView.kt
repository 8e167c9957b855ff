/*
 * Wraps Fresco loading on a SimpleDraweeView. Every load builds a new image request and
 * controller, passes the old controller for reuse, and assigns the result. Placeholder and failure
 * images go on the hierarchy before the request. The main loadImage splits URLs into animated
 * (.gif or .webp paths) and static ones. Animated URLs get local thumbnail previews and an
 * optional low-res request, while static ones get the chosen DecodeQuality. The other load methods
 * funnel into that loadImage or build their own controllers, and most attach the logging listener
 * made by createRequestListener.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.facebook.drawee.backends.pipeline.info.ImagePerfData
import com.facebook.drawee.backends.pipeline.info.ImagePerfDataListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.daltanor.cortex.R
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import logging.Logger2
import app.util.isAnimationsEnabled
import app.util.makeInvisible
import app.util.show
import com.facebook.drawee.backends.pipeline.Fresco

class CortexImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SimpleDraweeView(context, attrs, defStyle) {

    /**
     * Each entry holds a factory, so every request gets freshly built decode options. RGB_565
     * stores 2 bytes per pixel without alpha; ARGB_8888 stores 4.
     */
    enum class DecodeQuality(internal val imageDecodeOption: () -> com.facebook.imagepipeline.common.ImageDecodeOptions) {
        MemoryEfficient({
            com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder()
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .build()
        }),
        Good({
            com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder()
                    .setBitmapConfig(Bitmap.Config.ARGB_8888)
                    .build()
        })
    }

    /**
     * The central loader that the convenience overloads route through.
     */
    fun loadImage(imageUrl: String,
                  @DrawableRes placeHolderRes: Int? = null,
                  @DrawableRes failureRes: Int? = null,
                  lowResUrl: String? = null,
                  postProcessor: com.facebook.imagepipeline.request.Postprocessor? = null,
                  renderingQuality: DecodeQuality = DecodeQuality.MemoryEfficient,
                  imageLoadListener: ImageLoadListener? = null) {
        // Hierarchy images change only when given, so a null keeps whatever an earlier load set.
        placeHolderRes?.let { hierarchy.setPlaceholderImage(it) }
        failureRes?.let { hierarchy.setFailureImage(it) }
        if (isAnimatedImage(imageUrl)) {
            // Decode options are not set here, so renderingQuality has no effect on animated URLs.
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setPostprocessor(postProcessor)
                    .build().apply {
                        Fresco.newDraweeControllerBuilder()
                                .setOldController(controller)
                                .setControllerListener(createRequestListener(imageUrl, lowResUrl, imageLoadListener))
                                .setImageRequest(this)
                                .setAutoPlayAnimations(context.isAnimationsEnabled())
                                .apply {
                                    // A low-res request is attached only in this branch; in the
                                    // static branch lowResUrl only reaches the listener.
                                    lowResUrl?.let { lowRes -> setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(lowRes)).build()) }
                                }.build()
                                .also { controller = it }
                    }
        } else {
            // Static images are decoded with the bitmap config of the chosen DecodeQuality.
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setImageDecodeOptions(renderingQuality.imageDecodeOption.invoke())
                    .setPostprocessor(postProcessor)
                    .build().apply {
                        controller = Fresco.newDraweeControllerBuilder()
                                .setOldController(controller)
                                .setImageRequest(this)
                                .setAutoPlayAnimations(context.isAnimationsEnabled())
                                .setControllerListener(createRequestListener(imageUrl, lowResUrl, imageLoadListener))
                                .build()
                    }
        }
    }

    /**
     * ResizeOptions lets the pipeline decode at about width × height instead of full size.
     */
    fun loadImageSized(imageUrl: String,
                       width: Int,
                       height: Int,
                       @DrawableRes placeHolder: Int? = R.color.colorLoadingSquare,
                       @DrawableRes failureImg: Int? = R.color.colorLoadingSquare,
                       renderingQuality: DecodeQuality = DecodeQuality.MemoryEfficient,
                       imageLoadListener: ImageLoadListener? = null) {
        // A non-positive size only logs a message and leaves the current image and controller in
        // place.
        if (width > 0 && height > 0) {
            placeHolder?.let { hierarchy.setPlaceholderImage(it) }
            failureImg?.let { hierarchy.setFailureImage(it) }
            controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(controller)
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                            .setResizeOptions(com.facebook.imagepipeline.common.ResizeOptions(width, height))
                            .setImageDecodeOptions(renderingQuality.imageDecodeOption.invoke())
                            .build())
                    .setControllerListener(createRequestListener(imageUrl, null, imageLoadListener))
                    .build()
        } else {
            Logger2.log("Target has size equal or less than 0")
        }
    }

    fun loadImageOrPlaceholder(imageUrl: String?,
                               placeHolderRes: Int? = null,
                               failureRes: Int? = null,
                               imageLoadListener: ImageLoadListener? = null) {
        // Written so both null and empty are caught. For null, null != false is true; for empty,
        // true != false is true; only a non-empty URL gives false.
        if (imageUrl?.isEmpty() != false) {
            makeInvisible()
        } else {
            loadImage(imageUrl, placeHolderRes, failureRes, imageLoadListener = imageLoadListener)
            show()
        }
    }

    /**
     * Like [loadImageOrPlaceholder]: a null or empty URL hides the view while keeping its layout
     * space (and loads nothing); otherwise the image loads with the given failure image and the
     * view shows. errorDrawable and errorResId name the same failure image.
     */
    fun loadImageOrInvisible(url: String? = null,
                             @DrawableRes errorDrawable: Int? = null,
                             @DrawableRes errorResId: Int? = errorDrawable,
                             listener: CortexImageListener? = null) {
        // errorDrawable matters only as the default for errorResId.
        loadImageOrPlaceholder(url, failureRes = errorResId, imageLoadListener = listener)
    }

    /**
     * Loads [url] with the default options; a null or empty URL clears the image instead.
     */
    fun loadImage(url: String?, listener: CortexImageListener? = null) {
        if (url.isNullOrEmpty()) {
            // The cast selects the String overload of setImageURI, so null clears the image.
            setImageURI(null as String?)
        } else {
            loadImage(url, imageLoadListener = listener)
        }
    }

    /**
     * Loads [primaryUrl], showing [fallbackResourceId] until it arrives and [errorResourceId] if
     * it fails.
     */
    fun loadImageWithFallback(primaryUrl: String,
                              @DrawableRes fallbackResourceId: Int,
                              @DrawableRes errorResourceId: Int,
                              listener: CortexImageListener? = null) {
        loadImage(primaryUrl, placeHolderRes = fallbackResourceId, failureRes = errorResourceId,
                imageLoadListener = listener)
    }

    /**
     * Loads [url] over [placeholderId]. [width] is what ImageUtils2.defaultWidth gives the tiles:
     * the random loading colour, shown until the image arrives; [placeholderId] stays if it fails.
     */
    fun loadImageWithPlaceholder(url: String, @DrawableRes width: Int, @DrawableRes placeholderId: Int) {
        loadImage(url, placeHolderRes = width, failureRes = placeholderId)
    }

    /**
     * [loadImage] that also sets the view's [contentDescription] (read out by accessibility).
     */
    fun loadImage(imageUrl: String,
                  @DrawableRes placeHolderRes: Int?,
                  @DrawableRes failureRes: Int?,
                  contentDescription: String) {
        this.contentDescription = contentDescription
        // The description is set before loading. The call goes to the main overload with the
        // remaining options at their defaults.
        loadImage(imageUrl, placeHolderRes, failureRes, lowResUrl = null)
    }

    fun setBackgroundTintColor(colorInt: Int?) {
        // Null clears the tint list; otherwise a single colour is used for every state.
        backgroundTintList = colorInt?.let { ColorStateList.valueOf(it) }
    }

    /**
     * Only null clears the image; an empty string is still parsed and requested.
     */
    fun loadImageWithSizeCallback(imageUrl: String?, sizeCallback: (Pair<Int, Int>) -> Unit) {
        if (imageUrl == null) {
            setImageURI(null as String?)
            return
        }
        controller = Fresco.newDraweeControllerBuilder().setOldController(controller)
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                        .build())
                .setPerfDataListener(SizeListener(sizeCallback))
                .setAutoPlayAnimations(context.isAnimationsEnabled())
                .setControllerListener(createRequestListener(imageUrl, null, null))
                .build()
    }

    fun loadResourceImage(@DrawableRes resource: Int) {
        // Resource images always auto-play and get no logging listener, unlike the URL loaders.
        controller = Fresco.newDraweeControllerBuilder().setOldController(controller)
                .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(resource).build())
                .setAutoPlayAnimations(true)
                .build()
    }

    /**
     * When color is null, remove colorFilter
     */
    fun setTintColor(color: Int? = null, mode: PorterDuff.Mode = PorterDuff.Mode.MULTIPLY) {
        if (color != null) {
            setColorFilter(color, mode)
        } else {
            clearColorFilter()
        }
    }

    /**
     * Adapts Fresco perf callbacks into a plain width-and-height callback.
     */
    class SizeListener(private val sizeCallback: (Pair<Int, Int>) -> Unit) : ImagePerfDataListener {
        override fun onImageVisibilityUpdated(imageInfo: ImagePerfData?, state: Int) {
        }

        override fun onImageLoadStatusUpdated(imageInfo: ImagePerfData?, status: Int) {
            // Reports the image size for load status 3
            if (status == 3) {
                // Missing image info reports 0 for that side. The callback fires each time status
                // 3 is reported.
                val width = imageInfo?.getImageInfo()?.width ?: 0
                val height = imageInfo?.getImageInfo()?.height ?: 0
                sizeCallback(Pair(width, height))
            }
        }
    }

    /**
     * The check ignores case and drops any query string, so "img/Banner.WEBP?w=200" becomes
     * "img/banner.webp" and counts as animated.
     */
    private fun isAnimatedImage(imageUrl: String) : Boolean {
        imageUrl.lowercase().apply {
            val queryIndex = indexOf("?")
            var withoutQueryParam = this
            if (queryIndex > -1){
                withoutQueryParam = substring(0,queryIndex)
            }
            return withoutQueryParam.endsWith(".gif") || withoutQueryParam.endsWith(".webp")
        }
    }

    companion object {
        /**
         * Every URL load gets a logging listener that carries both URLs and the caller's optional
         * listener.
         */
        private fun createRequestListener(
            imageUrl: String?,
            lowResUrl: String?,
            imageLoadListener: ImageLoadListener?
        ): ControllerListener<ImageInfo> {
            return CortexImageLoggingListener(imageUrl, lowResUrl, imageLoadListener)
        }
    }
}

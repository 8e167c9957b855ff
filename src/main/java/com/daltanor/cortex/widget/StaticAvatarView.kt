package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.widget.CortexImageListener as ImageLoadCallback
import java.util.concurrent.atomic.AtomicInteger
import logging.Logger2

/**
 * Avatar with a circle background, a profile image and two overlay levels in one flat layout.
 */
class StaticAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatarCircleBackground: ImageView by lazy { findViewById(R.id.avatar_circle_bg) }

    private val avatarProfileImageView: CortexImageView by lazy { findViewById(R.id.image_view_avatar_profile) }

    private val avatarLevel0ImageView: CortexImageView by lazy { findViewById(R.id.avatar_level_0) }

    private val avatarLevel1ImageView: CortexImageView by lazy { findViewById(R.id.avatar_level_1) }

    init {
        // Inflation has to come first, because the lazy lookups run on first access and resetAlpha
        // is their first caller.
        inflate(context, R.layout.view_avatar_image, this)
        resetAlpha()
    }

    private fun resetAlpha() {
        avatarCircleBackground.alpha = 1f
        avatarProfileImageView.alpha = 1f
        avatarLevel0ImageView.alpha = 1f
        avatarLevel1ImageView.alpha = 1f
    }

    /**
     * Builds a new list on each read. The order matters because setOverlays fills level 0 before
     * level 1.
     */
    private val avatarOverlayImageViews: List<CortexImageView> get() = listOf(avatarLevel0ImageView, avatarLevel1ImageView)

    /**
     * Replace a single overlay image
     * @param newOverlay The new overlay to be added
     */
    fun replaceOverlay(newOverlay: ImageOverlay) {
        // retrieve all overlays that were previously added from the Tags
        val overlays = avatarOverlayImageViews.mapNotNull {
            // Only views filled by setOverlays carry this tag, so views that were cleared add
            // nothing here.
            it.getTag(R.id.obj) as? ImageOverlay
        }.toMutableList()

        // remove overlays of the same type
        overlays.removeIf { it.type == newOverlay.type }

        // add the new overlay
        overlays.add(newOverlay)

        // set the new overlays
        setOverlays(overlays = overlays)
    }

    /**
     * Shows the overlays, ordered by z-level, in the overlay image views.
     */
    fun setOverlays(overlays: List<ImageOverlay>?, listener: ImageLoadCallback? = null) {
        // clear all overlays before adding new ones
        avatarOverlayImageViews.forEach {
            // Tags are cleared too, so a later replaceOverlay does not bring back overlays from
            // this earlier set.
            it.setTag(R.id.obj, null)
            it.loadImage(url = null)
        }

        // With a null list, both overlay views stay empty.
        overlays
            ?.sortedWith(ZLevelComparator())
            ?.let { overlaysSorted ->
                val imageViews = avatarOverlayImageViews.toMutableList()
                // Overlays are placed in ascending zLevel, and only as many as there are views.
                // For zLevels 2, 0 and 1, level 0 gets 0, level 1 gets 1, and 2 is not shown.
                overlaysSorted.forEach { overlay ->
                    val imageView = if (imageViews.isNotEmpty()) imageViews.removeAt(0) else null
                    imageView?.also {
                        it.setTag(R.id.obj, overlay)
                        it.loadImage(url = overlay.imageUrl, listener = listener)
                    }
                }
            }
    }

    fun loadProfileAndOverlays(
        photoUrl: String?,
        overlays: List<ImageOverlay>?,
        listener: ImageLoadCallback?
    ) {
        // An empty URL shows the default drawable with no listener, so it counts as 0. Only the
        // overlays that setOverlays places in a view count. For example, a photo plus shown
        // overlays with URLs "a" and "b" means 1 + 2 = 3 successes are needed.
        val profileImages = if (photoUrl.isNullOrEmpty()) 0 else 1
        val overlayImages = overlays
            ?.sortedWith(ZLevelComparator())
            ?.take(avatarOverlayImageViews.size)
            ?.count { !it.imageUrl.isNullOrEmpty() } ?: 0
        val imagesToLoad = (profileImages + overlayImages)
        val compositeListener = CompositeImageListener(imagesToLoad, listener)

        Logger2.info("loadProfileAndOverlays: loading $imagesToLoad images")

        // Load the profile image
        loadProfileImage(photoUrl, compositeListener)

        // Load the overlays
        setOverlays(overlays, compositeListener)

        // Just make sure that we still fire the Success if imagesToLoad is 0
        if (imagesToLoad == 0) {
            // Posted, so the caller is told only after this call returns, as it would be with real
            // loads.
            post { compositeListener.onSuccess() }
        }
    }

    fun loadProfileImage(photoUrl: String?, listener: ImageLoadCallback? = null) {
        if (photoUrl.isNullOrEmpty()) {
            avatarProfileImageView.loadResourceImage(R.drawable.ic_avatar_default)
        } else {
            avatarProfileImageView.loadImageWithFallback(
                primaryUrl = photoUrl,
                fallbackResourceId = R.drawable.ic_avatar_default,
                errorResourceId = R.drawable.ic_avatar_default,
                listener = listener
            )
        }
    }

    /**
     * Sorts ascending, so the lowest zLevel lands in the first overlay view.
     */
    class ZLevelComparator : Comparator<ImageOverlay> {
        override fun compare(o1: ImageOverlay, o2: ImageOverlay): Int {
            return compareValues(o1.zLevel, o2.zLevel)
        }
    }

    /**
     * Performs a countdown when an image has loaded successfully.
     * When the countdown reaches zero, the [listener] will invoke onSuccess.
     */
    class CompositeImageListener(
        private val expectedCount: Int,
        private val listener: ImageLoadCallback?
    ) : ImageLoadCallback {
        /**
         * Atomic, so the count stays exact if callbacks arrive on different threads.
         */
        private val successCount = AtomicInteger(0)

        /**
         * Errors are forwarded each time and do not count toward expectedCount.
         */
        override fun onError(e: Throwable) {
            listener?.onError(e)
        }

        override fun onSuccess() {
            // With >=, every success past expectedCount also reaches listener. When expectedCount
            // is 2, the second and third calls both pass.
            if (expectedCount == 0 || successCount.incrementAndGet().let { it >= expectedCount }) {
                Logger2.info("loadProfileAndOverlays:CortexImageListener:onSuccess onSuccessCount=$successCount. DONE!!")
                listener?.onSuccess()
            }
        }
    }
}

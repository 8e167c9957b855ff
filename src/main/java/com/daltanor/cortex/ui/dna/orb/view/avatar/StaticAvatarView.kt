/*
 * A FrameLayout that inflates an avatar layout and stacks a profile picture under two overlay
 * image views. Each overlay view stores its rendered ImageOverlay as a tag, so loadImageOverlay
 * can read back the current set, replace the one of the same type and redraw.
 * loadProfileAndOverlays counts the images that will really load and wraps the caller's listener,
 * so the caller hears of success only after that many successes.
 */
package com.daltanor.cortex.ui.dna.orb.view.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.widget.CortexImageListener
import com.daltanor.cortex.widget.CortexImageView
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber as Timber

class StaticAvatarView : FrameLayout {

    private val avatarCircleBackground: ImageView by lazy { findViewById(R.id.avatar_circle_bg) }
    private val avatarProfileImageView: CortexImageView by lazy { findViewById(R.id.image_view_avatar_profile) }

    private val avatarLevel0ImageView: CortexImageView by lazy { findViewById(R.id.avatar_level_0) }
    private val avatarLevel1ImageView: CortexImageView by lazy { findViewById(R.id.avatar_level_1) }
    /**
     * Order matters: the lowest zLevel overlay goes to level 0, the next to level 1.
     */
    private val avatarOverlayImageViews: List<CortexImageView>
        get() = listOf(avatarLevel0ImageView, avatarLevel1ImageView)

    /** The image views hold their load listener only weakly: the running load's is kept here until it reports. */
    private var loadListener: CortexImageListener? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_avatar_image, this)
        // Makes the background, the profile image and both overlay layers fully opaque.
        showUi()
    }

    private fun showUi() {
        avatarCircleBackground.alpha = 1f
        avatarProfileImageView.alpha = 1f
        avatarLevel0ImageView.alpha = 1f
        avatarLevel1ImageView.alpha = 1f
    }

    fun loadImageOverlay(newOverlay: ImageOverlay) {
        val overlays = ArrayList<ImageOverlay>()

        // Retrieve all non-null
        avatarOverlayImageViews.forEach {
            // The tag is set only by loadImageOverlays; views showing no overlay hold null and are
            // skipped.
            val overlayImage = it.getTag(R.id.obj)
            if (overlayImage is ImageOverlay) {
                overlays.add(overlayImage)
            }
        }

        // Remove same type
        overlays.removeIf { it.type == newOverlay.type }

        // Add the new one, then render
        overlays.add(newOverlay)

        loadImageOverlays(overlays)
    }

    fun loadImageOverlays(
        overlays: List<ImageOverlay>?,
        completionListener: CortexImageListener? = null
    ) {
        // Clear out all images first
        avatarOverlayImageViews.forEach {
            // Clears each tag and image first, so a view left without an overlay shows nothing and
            // is not read back later.
            it.setTag(R.id.obj, null)
            it.loadImageOrInvisible()
        }

        // Load overlay images
        val imageViews = avatarOverlayImageViews.toMutableList()
        // Overlays are sorted by ascending zLevel and handed out in that order. For zLevels 3, 1
        // and 2, zLevel 1 goes to level 0, zLevel 2 to level 1, and zLevel 3 is not shown.
        overlays?.sortedBy { it.zLevel }?.forEach {
            // Grab one image view
            val avatarLevelImageView = if (imageViews.isNotEmpty()) {
                imageViews.removeAt(0)
            } else {
                null
            }

            avatarLevelImageView?.run {
                setTag(R.id.obj, it)
                loadImageOrInvisible(it.imageUrl, listener = completionListener)
            }
        }
    }

    fun loadProfileAndOverlays(
        profileImage: String?,
        overlays: List<ImageOverlay>? = null,
        completionListener: CortexImageListener? = null
    ) {
        // Count the images that actually have something to load
        val hasProfileImage = !profileImage.isNullOrEmpty()
        // Uses the same sort and limit as loadImageOverlays. A profile URL plus overlays with a
        // URL at zLevel 1 and an empty URL at zLevel 2 gives a total of 2.
        val numberOfImagesWithData = overlays?.sortedBy { it.zLevel }
            ?.take(avatarOverlayImageViews.size)
            ?.count { !it.imageUrl.isNullOrEmpty() } ?: 0
        val totalImagesToLoad = (if (hasProfileImage) 1 else 0) + numberOfImagesWithData

        val listener = object : CortexImageListener {
            private val onSuccessCount = AtomicInteger(0)

            override fun onSuccess() {
                // The onSuccess will get called 1.) every time when a view has loaded image 2.) when nothing is set
                if (totalImagesToLoad == 0 || onSuccessCount.incrementAndGet() >= totalImagesToLoad) {
                    Timber.v("loadProfileAndOverlays:CortexImageListener:onSuccess onSuccessCount=$onSuccessCount. DONE!!")
                    completionListener?.onSuccess()
                }
            }

            override fun onError(e: Throwable) {
                // Errors are forwarded at once and are not counted.
                completionListener?.onError(e)
            }
        }

        Timber.v("loadProfileAndOverlays: loading $totalImagesToLoad images")
        // Replaces the wrapper of any earlier load.
        loadListener = listener

        loadProfileImage(profileImage, listener)
        loadImageOverlays(overlays, listener)

        // Nothing was counted, so one success is posted to the view's queue and the caller still
        // gets a completion.
        if (totalImagesToLoad == 0) {
            post {
                listener.onSuccess()
            }
        }
    }

    fun loadProfileImage(
        profileImage: String?,
        completionListener: CortexImageListener? = null
    ) {
        if (profileImage.isNullOrEmpty()) {
            // The default drawable loads with no listener, which is why an empty profile is not
            // counted.
            avatarProfileImageView.loadResourceImage(R.drawable.ic_avatar_default)
        } else {
            avatarProfileImageView.loadImage(
                profileImage,
                placeHolderRes = R.drawable.ic_avatar_default,
                failureRes = R.drawable.ic_avatar_default,
                imageLoadListener = completionListener
            )
        }
    }
}

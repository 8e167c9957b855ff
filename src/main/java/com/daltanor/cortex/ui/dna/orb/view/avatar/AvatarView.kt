/*
 * Shows a profile image with up to two decoration overlays inside a container that this view
 * places by hand around a computed center. onSizeChanged sets that center, and onLayout then
 * places the container so that its middle lands on it. Each overlay is stored as a tag on the
 * image view that shows it. loadImageOverlay reads the current overlays back from those tags,
 * swaps in the new one by type and reloads them all through loadImageOverlays.
 */
package com.daltanor.cortex.ui.dna.orb.view.avatar

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.utils.inDownEntry
import com.daltanor.cortex.widget.CortexImageListener
import com.daltanor.cortex.widget.CortexImageView

class AvatarView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatarCircleBackground by lazy { findViewById<ImageView>(R.id.avatar_circle_bg) }
    private val avatarProfileImageView by lazy { findViewById<CortexImageView>(R.id.image_view_avatar_profile) }
    private val avatarClickableView by lazy { findViewById<View>(R.id.avatar_clickable_view) }
    private val avatarLevel0ImageView by lazy { findViewById<CortexImageView>(R.id.avatar_level_0) }
    private val avatarLevel1ImageView by lazy { findViewById<CortexImageView>(R.id.avatar_level_1) }
    private val centerPointF = PointF()
    private val avatarContainerView by lazy { findViewById<ViewGroup>(R.id.avatar_container) }
    /**
     * Half of the width resource, so onLayout can extend the container that far on each side of
     * the center; a 200px width gives 100px per side.
     */
    private val avatarContainerViewWidth by lazy { context.resources.getDimension(R.dimen.avatar_container_width) / 2 }
    private val avatarContainerViewHeight by lazy { context.resources.getDimension(R.dimen.avatar_container_height) / 2 }
    private val hexDiameter: Float by lazy {
        context.resources.getDimension(R.dimen.hex_diameter)
    }

    private var avatarPaint = Paint()
    private var rect: RectF = RectF()

    /**
     * Built fresh on each read, always level 0 first and then level 1, and that order decides
     * which view gets the lowest zLevel.
     */
    private val avatarOverlayImageViews: List<CortexImageView>
        get() = listOf(
            avatarLevel0ImageView,
            avatarLevel1ImageView
        )

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        inflate(context, R.layout.view_avatar_image, this)
        avatarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.colorLimeGreen_100)
            style = Paint.Style.FILL
        }
    }

    fun animateEntry() {
        avatarCircleBackground.alpha = 1f
        avatarProfileImageView.alpha = 1f
        avatarLevel0ImageView.inDownEntry(AVATAR_LEVEL_DECOR_ENTRY_DURATION, dpToPx(resources, ENTRY_OFFSET_DP)).start()
        avatarLevel1ImageView.inDownEntry(AVATAR_LEVEL_DECOR_ENTRY_DURATION, dpToPx(resources, ENTRY_OFFSET_DP)).start()
    }

    /**
     * An existing overlay of the same type is dropped before the new one is appended, so each type
     * appears at most once; current overlays A(type x) and B(type y) plus a new C(type x) reload
     * as B and C.
     */
    fun loadImageOverlay(newOverlay: ImageOverlay) {
        val overlays = avatarOverlayImageViews
            .mapNotNull { it.getTag(R.id.obj) as? ImageOverlay }
            .toMutableList()
        overlays.removeIf { it.type == newOverlay.type }
        overlays.add(newOverlay)
        loadImageOverlays(overlays)
    }

    fun loadImageOverlays(
        list: List<ImageOverlay>?,
        listener: CortexImageListener? = null
    ) {
        // Clearing every tag and image first means any view not reassigned below stays invisible
        // and untagged, so a null or short list hides leftovers.
        avatarOverlayImageViews.forEach { imageView ->
            imageView.setTag(R.id.obj, null)
            imageView.loadImageOrInvisible(null)
        }

        val availableViews = avatarOverlayImageViews.toMutableList()

        // Ascending zLevel is handed out in view order: the lowest goes to level 0 and the next to
        // level 1, while a third or later overlay finds no view left and is ignored.
        list?.sortedBy { it.zLevel }?.forEach {
            (if (availableViews.isNotEmpty()) availableViews.removeAt(0) else null)?.apply {
                setTag(R.id.obj, it)
                loadImageOrInvisible(it.imageUrl, listener = listener)
            }
        }
    }

    fun loadProfileImage(url: String?, listener: CortexImageListener? = null) {
        // A null or empty URL shows the default drawable without loading anything; otherwise the
        // same drawable serves as placeholder and failure image.
        if (url.isNullOrEmpty()) {
            avatarProfileImageView.loadResourceImage(R.drawable.ic_avatar_default)
        } else {
            avatarProfileImageView.loadImage(
                url,
                placeHolderRes = R.drawable.ic_avatar_default,
                failureRes = R.drawable.ic_avatar_default,
                imageLoadListener = listener?.asImageLoadListener()
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Center the avatar container around centerPointF
        rect.left = -avatarContainerViewWidth + centerPointF.x
        rect.right = avatarContainerViewWidth + centerPointF.x
        rect.top = -avatarContainerViewHeight + centerPointF.y
        rect.bottom = avatarContainerViewHeight + centerPointF.y
        // Float edges are truncated by toInt; a center x of 540 with a half-width of 100.5 gives
        // left 439 and right 640.
        avatarContainerView.layout(
            rect.left.toInt(),
            rect.top.toInt(),
            rect.right.toInt(),
            rect.bottom.toInt()
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A width of 1080 and a hex diameter of 30 put the center at (540, 120); until this first
        // runs, centerPointF stays at (0, 0).
        centerPointF.set(w / 2f, hexDiameter * 4f)
    }

    fun setAvatarClickListener(onClickListener: View.OnClickListener) {
        // Only the dedicated clickable view receives clicks, not the whole avatar.
        avatarClickableView.setOnClickListener(onClickListener)
    }

    companion object {
        const val AVATAR_FRAME_ENTRY_DURATION = 200L
        const val AVATAR_LEVEL_DECOR_ENTRY_DURATION = 200L
        const val ENTRY_OFFSET_DP = 6
    }
}

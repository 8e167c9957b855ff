/*
 * Shows a profile avatar with up to two overlay images stacked by z-level, and can play an
 * explosion effect aimed at this view's on-screen area. setOverlays first clears both overlay
 * views. It then gives the sorted overlays to them in a fixed order, so any overlays after the
 * second are not shown. All image views are found lazily once init has inflated the layout.
 */
package com.daltanor.cortex.ui.main.hud

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.widget.explosionfield.ExplosionField as ExplosionHelper
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.widget.CortexImageView

class HudAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val avatarLazy = lazy { findViewById<CortexImageView>(R.id.iv_webview_toolbar_avatar_profile) }
    private val avatar get() = avatarLazy.value
    private val avatarLevel0Lazy = lazy { findViewById<CortexImageView>(R.id.iv_toolbar_avatar_level0) }
    private val avatarLevel0 get() = avatarLevel0Lazy.value
    private val avatarLevel1Lazy = lazy { findViewById<CortexImageView>(R.id.iv_toolbar_avatar_level1) }
    private val avatarLevel1 get() = avatarLevel1Lazy.value
    /**
     * A new list is built on every access, and its order sets which view gets the lowest z-level
     * overlay (level0 first, then level1).
     */
    private val avatarOverlayImageViews
        get() = listOf(
            avatarLevel0,
            avatarLevel1
        )

    init {
        inflate(context, R.layout.view_hud_avatar, this)
    }

    fun showExplosion(rootView: ViewGroup, bound: Rect, bitmap: Bitmap) {
        // Attaches the explosion helper to rootView, then absorbs the bitmap from bound into this
        // view's global visible rect, passing 2000L as the last argument.
        rootView
            .let { ExplosionHelper.attach2Window(it) }
            .absorb(
                bound,
                bitmap,
                Rect().also { getGlobalVisibleRect(it) },
                2000L
            )
    }

    fun setOverlays(overlays: List<ImageOverlay>?) {
        // Clearing both the tag and the image first means that no earlier overlay stays on screen
        // when fewer overlays are passed, or null.
        avatarOverlayImageViews.forEach { imageView ->
            imageView.setTag(R.id.obj, null)
            imageView.loadImage(null as String?)
        }

        // The copied list is used up by removeFirstOrNull. For zLevels 5, 1 and 3, the sorted
        // order is 1, 3, 5: level0 gets 1, level1 gets 3, and 5 finds no free view.
        avatarOverlayImageViews
            .toMutableList()
            .apply {
                overlays
                    ?.sortedWith(ZLevelComparator())
                    ?.forEach {
                        // Each overlay takes the next free image view, lowest z-level first
                        removeFirstOrNull()?.apply {
                            // The tag keeps the ImageOverlay object, so the view holds both the
                            // overlay data and its image.
                            setTag(R.id.obj, it)
                            loadImage(it.imageUrl)
                        }
                    }
            }
    }

    fun setAvatar(avatar: String?) {
        when {
            // A null or empty string loads the default drawable directly. Any other value is
            // loaded as an image, with the default drawable passed for both fallback arguments.
            avatar.isNullOrEmpty() -> {
                this.avatar.loadResourceImage(R.drawable.ic_avatar_default)
            }
            else -> {
                this.avatar.loadImage(avatar, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default)
            }
        }
    }

    /**
     * Sorts overlays by zLevel in ascending order.
     */
    class ZLevelComparator : Comparator<ImageOverlay> {
        override fun compare(o1: ImageOverlay, o2: ImageOverlay): Int =
            compareValuesBy(o1, o2) { it.zLevel }
    }

    companion object
}

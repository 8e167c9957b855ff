package com.daltanor.cortex.ui.dna.orb.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.dna.orb.view.avatar.AvatarView
import com.daltanor.cortex.ui.dna.orb.view.orb.OrbLinesView

/**
 * The gamer-DNA header: the user's avatar (with its cosmetic overlays) in the middle of the orb
 * lines that lead to the DNA pages, over the default host background. Both children centre on
 * the same point, four hex diameters down.
 */
class AvatarOrbView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val backgroundView = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.black))
    }
    private val orbLinesView = OrbLinesView(context)
    private val avatarView = AvatarView(context)

    /** True once initializeView has run the entry animation. */
    var initialized: Boolean = false
        private set

    init {
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(orbLinesView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(avatarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Tall enough for the orbs around the centre: eight hex diameters.
        val height = (resources.getDimension(R.dimen.hex_diameter) * 8).toInt()
        super.onMeasure(
            widthMeasureSpec,
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) heightMeasureSpec
            else MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    fun initializeView() {
        initialized = true
        avatarView.animateEntry()
    }

    fun updateAvatarImage(url: String?) {
        avatarView.loadProfileImage(url)
    }

    fun setAvatarClickListener(onClickListener: View.OnClickListener) {
        avatarView.setAvatarClickListener(onClickListener)
    }

    fun loadImageOverlay(imageOverlay: ImageOverlay) {
        avatarView.loadImageOverlay(imageOverlay)
    }

    fun loadImageOverlays(imageOverlays: List<ImageOverlay>?) {
        avatarView.loadImageOverlays(imageOverlays)
    }

    fun setOrbLinesView(listener: OrbLinesView.Listener) {
        orbLinesView.listener = listener
    }

    fun setSelectedOrb(id: String) {
        orbLinesView.setSelectedOrb(id)
    }

    /** Orbs are drawn with alpha only on pages that animate them (the analyzer). */
    fun updateOrbsLinesUi(shouldEnableAnimation: Boolean) {
        orbLinesView.setAlphaAndBlurPalette(shouldEnableAnimation, null)
    }

    fun showBackground() {
        backgroundView.visibility = View.VISIBLE
    }

    fun hideBackground() {
        backgroundView.visibility = View.INVISIBLE
    }

    /** The avatar alone, as drawn now, for the social-sharing image. */
    fun drawAvatarViewToBitmap(): Bitmap = avatarView.drawToBitmap()
}

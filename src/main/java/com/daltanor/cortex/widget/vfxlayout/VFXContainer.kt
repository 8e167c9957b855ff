/*
 * Hosts one glow effect view at a time, filling the container, chosen from a VFX value. showVfx
 * reuses the current child when it is already the right class and otherwise creates a new one. It
 * then re-adds the child, raises the container's elevation and starts the effect's animation on a
 * later message of animationHandler. The optional anchor receives each shown child as its target
 * and is prepared just before each start.
 */
package com.daltanor.cortex.widget.vfxlayout

import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.chroma.BaseGlowView
import app.chroma.ChromaBarsView
import app.chroma.ChromaEdgyView
import app.chroma.ChromaGlowView
import app.chroma.ChromaGlowLiteView
import app.chroma.HorizontalGlowView
import app.ui.extensions.dpToPx
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.widget.VfxAnchorTarget
import com.daltanor.cortex.widget.VfxLayoutAnchor

class VFXContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var vfxLayoutAnchor: VfxLayoutAnchor? = null
    val animationHandler = Handler()

    /**
     * Removes every child first, so the container holds at most one view. The anchor receives null
     * when the view is not a VfxAnchorTarget.
     */
    private fun setVFXLayout(view: View) {
        removeAllViews()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        vfxLayoutAnchor?.attachTarget(view as? VfxAnchorTarget)
    }

    fun clearLayout() {
        removeAllViews()
    }

    /**
     * Null when there is no child or when the first child is not a BaseGlowView.
     */
    fun getVFXLayout(): BaseGlowView? =
        (if (childCount > 0) getChildAt(0) else null) as? BaseGlowView

    fun showVfx(vfx: VFX, rect: RectF? = null) {
        if (context == null) {
            return
        }
        val currentLayout = getVFXLayout()
        val baseGlowView: BaseGlowView = when (vfx) {
            VFX.ChromaEdgy -> if (currentLayout !is ChromaEdgyView) {
                ChromaEdgyView(context)
            } else currentLayout
            VFX.ChromaGlowLite -> if (currentLayout !is ChromaGlowLiteView) {
                ChromaGlowLiteView(context)
            } else currentLayout
            VFX.ChromaBars -> if (currentLayout !is ChromaBarsView) {
                ChromaBarsView(context)
            } else currentLayout
            VFX.ChromaGlow -> if (currentLayout !is ChromaGlowView) {
                ChromaGlowView(context)
            } else currentLayout
            VFX.Glow -> {
                if (currentLayout !is HorizontalGlowView) {
                    HorizontalGlowView(context)
                } else currentLayout
            }
            VFX.GlowLite -> if (currentLayout !is GlowLiteEffectView) {
                GlowLiteEffectView(context)
            } else currentLayout
        }
        setVFXLayout(baseGlowView)
        setTopMost(true)
        // Posting defers the start until after the current message, once the child has been added.
        // The child is looked up again at that point, so a layout cleared in between starts
        // nothing.
        animationHandler.postDelayed({
            val glowView = getVFXLayout()
            if (glowView != null) {
                vfxLayoutAnchor?.prepare()
                glowView.startAnimation(rect)
            }
        }, 0L)
    }

    fun setTopMost(topMost: Boolean) {
        // 5 dp of elevation when on top, otherwise 0.
        val elevation = if (topMost) dpToPx(resources, 5) else 0f
        setElevation(elevation)
    }
}

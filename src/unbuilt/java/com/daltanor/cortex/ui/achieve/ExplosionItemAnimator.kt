/*
 * Animates item changes in a RecyclerView with a fade and horizontal scale. A change from a
 * DailyBannerItemHolder to a DailyBannerLoadingHolder plays an explosion instead. In that case the
 * banner image is captured and exploded by ExplosionHelper after 200ms, and the capture is
 * reported to bitmapListener when the image animation starts at 1400ms. The new holder fades in
 * from 1400ms to 2000ms. Both holders wait in pendingHolders and each is removed when its own
 * animation ends, with dispatchFinishedWhenDone called after each removal. explosionActive
 * lengthens getChangeDuration while an explosion is running.
 */
package com.daltanor.cortex.ui.achieve

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.BaseItemAnimator
import explosion.ExplosionHelper
import app.util.hide
import app.util.show

open class ExplosionItemAnimator(
    private val explosionViewGroup: ViewGroup,
    private var bitmapListener: BitmapCaptureListener?
) : BaseItemAnimator() {
    init {
        // With change animations supported, a changed item gets a separate old and new holder, and
        // the banner-to-loading check in animateChangeImpl relies on having both.
        supportsChangeAnimations = true
    }

    /**
     * Set when an explosion starts. It is cleared when the new holder's fade ends or when a
     * non-explosion change begins.
     */
    private var explosionActive = false

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // Added items start invisible and collapsed, with the pivot at the top-left, so they grow
        // outward from their left edge.
        holder.itemView.alpha = 0f
        holder.itemView.scaleX = 0f
        holder.itemView.pivotX = 0f
        holder.itemView.pivotY = 0f
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val animator = holder.itemView.animate()
        animator
            .alpha(1f)
            .scaleX(1f)
            .setDuration(addDuration)
            .setInterpolator(animator.interpolator)
            .setListener(AddAnimationListener(holder))
            .setStartDelay(getAddDelay(holder))
            .start()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        // Moving the pivot to the right edge makes removed items shrink toward the right, the
        // opposite of how adds grow.
        holder.itemView.pivotX = holder.itemView.width.toFloat()
        holder.itemView.pivotY = 0f

        val animator = holder.itemView.animate()
        animator
            .alpha(0f)
            .scaleX(0f)
            .setDuration(removeDuration)
            .setInterpolator(animator.interpolator)
            .setListener(RemoveAnimationListener(holder))
            .setStartDelay(getRemoveDelay(holder))
            .start()
    }

    override fun getChangeDuration(): Long {
        // The 2700ms matches ANIMATION_EXPLODE_DURATION while an explosion is active.
        return if (explosionActive) 2700L else super.getChangeDuration()
    }

    override fun animateChangeImpl(changeInfo: ChangeInfo) {
        val oldData = changeInfo.oldHolder
        val oldView = oldData?.itemView
        val newData = changeInfo.newHolder
        val newView = newData?.itemView

        // Only a banner turning into a loading item explodes, and every other change pair uses the
        // base change animation.
        if (oldData is DailyBannerAdapter.DailyBannerItemHolder && newData is DailyBannerAdapter.DailyBannerLoadingHolder) {
            explosionActive = true
            if (oldView != null) {
                val oldHolder = changeInfo.oldHolder
                if (oldHolder != null) {
                    // Both holders are registered before their animations start, so
                    // dispatchFinishedWhenDone waits for the later of the two to finish.
                    pendingHolders.add(oldHolder)
                    animateBannerChange(oldHolder)
                }
            }
            if (newView != null) {
                val newHolder = changeInfo.newHolder
                if (newHolder != null) {
                    pendingHolders.add(newHolder)
                    animateChangedItem(newHolder)
                }
            }
        } else {
            explosionActive = false
            super.animateChangeImpl(changeInfo)
        }
    }

    private fun animateChangedItem(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()

        // The alpha animation to 1 works mostly as a timer. After a 1400ms delay and a 600ms run,
        // the new holder finishes at 2000ms.
        animation.alpha(1f)
            .setDuration(600L)
            .setStartDelay(1400L)
            .setListener(object : AnimationEndListener() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchChangeStarting(holder, false)
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The listener is cleared because the view's ViewPropertyAnimator is shared
                    // and would otherwise fire this callback again on later animations.
                    animation.setListener(null)
                    holder.itemView.alpha = 1f
                    dispatchChangeFinished(holder, false)
                    pendingHolders.remove(holder)
                    dispatchFinishedWhenDone()
                    explosionActive = false
                }
            })
            .start()
    }

    private fun animateBannerChange(holder: RecyclerView.ViewHolder) {
        // The loading view and the button group are hidden for the explosion, and only the button
        // group is shown again when the animation ends.
        holder.itemView.findViewById<View>(R.id.loading_view).hide()
        val explosionHelper = ExplosionHelper.create(explosionViewGroup)
        val img = holder.itemView.findViewById<ImageView>(R.id.iv_banner_background)
        holder.itemView.findViewById<View>(R.id.green_button_group).hide()
        val bitmap = ExplosionHelper.capture(img)
        val rect = Rect()
        // The global rect is taken now, before the explosion starts, and handed to bitmapListener
        // with the bitmap once the image animation starts.
        img.getGlobalVisibleRect(rect)
        // The explosion is posted 200ms after the change begins (BOUNCE_DELAY 50 × 4) and runs for
        // 2700ms.
        explosionHelper.postDelayed({ explode(explosionHelper, img) }, ANIMATION_EXPLODE_OFFSET)

        val animation = img.animate()
        animation.alpha(1f)
            .setDuration(600L)
            .setStartDelay(ANIMATION_DRAWABLE_CHANGE_OFFSET)
            .setListener(object : AnimationEndListener() {
                override fun onAnimationStart(animator: Animator) {
                    bitmapListener?.onBitmapCaptured(rect, bitmap)
                    dispatchChangeStarting(holder, true)
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The image's alpha and translation are reset to their defaults before the
                    // holder is reported finished and can be reused.
                    img.alpha = 1f
                    img.translationY = 0f
                    img.translationX = 0f
                    holder.itemView.findViewById<View>(R.id.green_button_group).show()
                    animation.setListener(null)
                    holder.itemView.alpha = 1f
                    dispatchChangeFinished(holder, true)
                    pendingHolders.remove(holder)
                    dispatchFinishedWhenDone()
                }
            })
            .start()
    }

    private fun explode(helper: ExplosionHelper, field: ImageView) {
        helper.explodeView(field, ANIMATION_EXPLODE_DURATION)
    }

    interface BitmapCaptureListener {
        fun onBitmapCaptured(rect: Rect, bitmap: Bitmap)
    }

    companion object {
        private const val BOUNCE_DELAY = 50L
        /**
         * Gives a 200ms delay between the change starting and the explosion.
         */
        private const val ANIMATION_EXPLODE_OFFSET = BOUNCE_DELAY * 4
        private const val ANIMATION_EXPLODE_DURATION = 2700L
        private const val ANIMATION_DRAWABLE_CHANGE_OFFSET = 1400L
    }
}

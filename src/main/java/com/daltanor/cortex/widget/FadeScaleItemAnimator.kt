/*
 * Animates RecyclerView item additions and removals with a combined fade and scale. presetAddState
 * leaves a new item transparent and enlarged to 1.5, animateAddImpl then fades it in while
 * shrinking it to normal size, and animateRemoveImpl fades an item out while growing it to 1.5.
 * Durations, start delays and completion listeners come from BaseItemAnimator.
 */
package com.daltanor.cortex.widget

import androidx.recyclerview.widget.RecyclerView

open class FadeScaleItemAnimator : BaseItemAnimator() {
    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().apply {
            alpha(1f)
            scaleX(1f)
            scaleY(1f)

            duration = addDuration
            setInterpolator(interpolator)
            setListener(AddAnimationListener(holder))
            startDelay = getAddStartDelay(holder)
            start()
        }
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().apply {
            alpha(0f)
            scaleX(1.5f)
            scaleY(1.5f)

            duration = removeDuration
            setInterpolator(interpolator)
            setListener(RemoveAnimationListener(holder))
            startDelay = getRemoveStartDelay(holder)
            start()
        }
    }

    override fun presetAddState(holder: RecyclerView.ViewHolder) {
        holder.itemView.apply {
            alpha = 0f
            scaleX = 1.5f
            scaleY = 1.5f
        }
    }
}

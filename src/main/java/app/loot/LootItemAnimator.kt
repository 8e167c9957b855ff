/*
 * Animates loot-day tiles in a RecyclerView. Added items slide in from the right by the root
 * view's width, and removed ones slide out the same way. A change between matching tile holder
 * types uses the base animator. When a change swaps holder types, the optional listener is
 * notified, then the old view fades out while the new one fades in, both after a 250 ms delay.
 * Each crossfaded holder stays in changeAnimations until its animation ends, and is removed before
 * dispatchFinishedWhenDone runs.
 */
package app.loot

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.widget.BaseItemAnimator
import app.loot.LootDayAdapter as MonthlyLootAdapter

class LootItemAnimator(private val listener: ChangeListener?) : BaseItemAnimator() {

    init {
        // Also animate in-place item changes
        supportsChangeAnimations = true
    }

    /**
     * Places the view one root-view width to the right before it slides in, e.g. 1080 px off
     * screen on a 1080 px wide root.
     */
    override fun prepareAddOffscreen(holder: RecyclerView.ViewHolder) {
        holder.itemView.also {
            it.translationX = it.rootView.width.toFloat()
        }
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.let {
            it.animate().apply {
                translationX(0f)
                duration = addDuration
                interpolator = defaultInterpolator
                setListener(AddAnimationListener(holder))
                startDelay = addDelay(holder)
                start()
            }
        }
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.let {
            it.animate().apply {
                translationX(it.rootView.width.toFloat())
                duration = removeDuration
                interpolator = defaultInterpolator
                setListener(
                    RemoveAnimationListener(
                        holder
                    )
                )
                startDelay = removeDelay(holder)
                start()
            }
        }
    }

    /**
     * Locked to Locked or Default to Default goes to the base change animation. Any other pairing,
     * such as Locked to Default or a null holder, takes the crossfade path.
     */
    override fun animateChangeImpl(changeInfo: ChangeInfo) {
        val oldHolder = changeInfo.oldHolder
        val newHolder = changeInfo.newHolder
        if (oldHolder is MonthlyLootAdapter.LockedTileViewHolder && newHolder is MonthlyLootAdapter.LockedTileViewHolder) {
            super.animateChangeImpl(changeInfo)
        } else if (oldHolder is MonthlyLootAdapter.DefaultTileViewHolder && newHolder is MonthlyLootAdapter.DefaultTileViewHolder) {
            super.animateChangeImpl(changeInfo)
        } else {
            listener?.onChangeAnimationStarted()
            // The holder is registered before its fade starts, so it is still tracked when its end
            // callback removes it.
            changeInfo.oldHolder?.also {
                changeAnimations.add(it)
                animateOldChange(it)
            }
            changeInfo.newHolder?.also {
                changeAnimations.add(it)
                animateNewChange(it)
            }
        }
    }

    private fun animateOldChange(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        animation.apply {
            alpha(0f)
            duration = changeDuration
            interpolator = defaultInterpolator
            setListener(object : BaseItemAnimator.AnimationEndListener() {
                override fun onAnimationStart(animator: Animator) {
                    // True marks this as the old holder of the change; animateNewChange passes
                    // false.
                    dispatchChangeStarting(holder, true)
                }

                override fun onAnimationEnd(animator: Animator) {
                    // ViewPropertyAnimator keeps its listener for later animations on the same
                    // view, so clearing it stops this callback from firing again for a later add
                    // or remove.
                    animation.setListener(null)
                    dispatchChangeFinished(holder, true)
                    changeAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            })
            startDelay = 250
            start()
        }
    }

    private fun animateNewChange(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        animation.apply {
            alpha(1f)
            duration = changeDuration
            interpolator = defaultInterpolator
            setListener(object : BaseItemAnimator.AnimationEndListener() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchChangeStarting(holder, false)
                }

                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    dispatchChangeFinished(holder, false)
                    changeAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            })
            startDelay = 250
            start()
        }
    }

    interface ChangeListener {
        fun onChangeAnimationStarted()
    }

}

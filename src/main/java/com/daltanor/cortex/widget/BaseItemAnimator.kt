/*
 * Runs RecyclerView item animations in ordered phases: the animate* calls made during a layout
 * only queue work in the pending lists, and runPendingAnimations starts removals at once, then
 * posts moves and changes after the remove duration, and additions after that plus the longer of
 * the move and change durations. A batch waiting for its post is kept in the *Batches lists, and a
 * started animation's holder is kept in a running list. endAnimation must be able to find a holder
 * in any of these places. RecyclerView is told everything is over only when every pending list,
 * batch list and running list is empty, which dispatchFinishedWhenDone checks after each animation
 * ends.
 */
package com.daltanor.cortex.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * An item animator whose subclasses decide how items appear ([animateAddImpl]) and disappear
 * ([animateRemoveImpl]), and may replace the change animation ([animateChangeImpl]). Moves slide
 * items to their new place. Pending animations run in order: removals, then moves and changes,
 * then additions.
 *
 * An animation started by a subclass must call the matching dispatch method when it starts and
 * ends, remove its holder from the running list, and call [dispatchFinishedWhenDone]; the
 * listeners given here ([AddAnimationListener], [RemoveAnimationListener]) do that for adds and
 * removes.
 */
abstract class BaseItemAnimator : SimpleItemAnimator() {

    /** The old and new holder of a change, with the old holder's movement. */
    class ChangeInfo(
        var oldHolder: RecyclerView.ViewHolder?,
        var newHolder: RecyclerView.ViewHolder?,
        val fromX: Int = 0,
        val fromY: Int = 0,
        val toX: Int = 0,
        val toY: Int = 0
    )

    /**
     * A queued move: the holder and its start and end layout positions; the start already includes
     * any translation left over from an earlier animation.
     */
    private class MoveInfo(
        val holder: RecyclerView.ViewHolder,
        val fromX: Int,
        val fromY: Int,
        val toX: Int,
        val toY: Int
    )

    /**
     * An animator listener that does nothing; override the callbacks needed.
     */
    abstract class AnimationEndListener : Animator.AnimatorListener {
        /**
         * Each callback is empty, so a subclass overrides only the ones it needs.
         */
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /** The interpolator subclasses use for their animations. */
    var interpolator: TimeInterpolator = DecelerateInterpolator()

    /**
     * Read on each access, so it follows later assignments to interpolator.
     */
    val defaultInterpolator: TimeInterpolator
        get() = interpolator

    /**
     * Filled by the animate* overrides during a layout and emptied by runPendingAnimations or
     * endAnimation.
     */
    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val pendingMoves = ArrayList<MoveInfo>()
    private val pendingChanges = ArrayList<ChangeInfo>()

    /**
     * A batch is added here when its start is posted with a delay and removed by identity when the
     * posted runnable runs. Until then, endAnimation can still cancel its holders.
     */
    private val additionsBatches = ArrayList<ArrayList<RecyclerView.ViewHolder>>()
    private val movesBatches = ArrayList<ArrayList<MoveInfo>>()
    private val changesBatches = ArrayList<ArrayList<ChangeInfo>>()

    /**
     * Holders whose add or remove animation has started; subclasses may read them, and the
     * provided listeners remove each holder when its animation ends.
     */
    protected val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    protected val removeAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val moveAnimations = ArrayList<RecyclerView.ViewHolder>()

    /** Holders whose change animation is running. */
    val changeAnimations = ArrayList<RecyclerView.ViewHolder>()

    /**
     * The same list object as changeAnimations, not a copy, so changes through either name are
     * seen by both.
     */
    val pendingHolders: ArrayList<RecyclerView.ViewHolder>
        get() = changeAnimations

    // region subclass hooks

    /** Puts an item that is about to be added into its start state. */
    protected open fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // Calls the two presets in this order, so a subclass can override either one alone or
        // replace both.
        presetAddState(holder)
        prepareAddOffscreen(holder)
    }

    protected open fun presetAddState(holder: RecyclerView.ViewHolder) {
    }

    protected open fun prepareAddOffscreen(holder: RecyclerView.ViewHolder) {
    }

    /** Puts an item that is about to be removed into its start state. */
    protected open fun preAnimateRemoveImpl(holder: RecyclerView.ViewHolder) {
    }

    protected abstract fun animateAddImpl(holder: RecyclerView.ViewHolder)

    protected abstract fun animateRemoveImpl(holder: RecyclerView.ViewHolder)

    /**
     * Cross-fades the old holder out and the new one in, moving the old one as RecyclerView asks.
     */
    protected open fun animateChangeImpl(changeInfo: ChangeInfo) {
        // A change with a null old holder skips this block and only fades the new holder in.
        changeInfo.oldHolder?.let { oldHolder ->
            val view = oldHolder.itemView
            // Added before start so that isRunning stays true until the end callback removes it.
            changeAnimations.add(oldHolder)
            view.animate()
                .setDuration(changeDuration)
                .translationX((changeInfo.toX - changeInfo.fromX).toFloat())
                .translationY((changeInfo.toY - changeInfo.fromY).toFloat())
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        dispatchChangeStarting(oldHolder, true)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Clears the listener and resets alpha and translation so the recycled
                        // view does not keep the faded, shifted look.
                        view.animate().setListener(null)
                        view.alpha = 1f
                        view.translationX = 0f
                        view.translationY = 0f
                        dispatchChangeFinished(oldHolder, true)
                        changeAnimations.remove(oldHolder)
                        dispatchFinishedWhenDone()
                    }
                })
                .start()
        }
        // The new holder was placed by animateChange at the old position with alpha 0, so it
        // slides to zero translation while fading in.
        changeInfo.newHolder?.let { newHolder ->
            val view = newHolder.itemView
            changeAnimations.add(newHolder)
            view.animate()
                .translationX(0f)
                .translationY(0f)
                .setDuration(changeDuration)
                .alpha(1f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        dispatchChangeStarting(newHolder, false)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        view.animate().setListener(null)
                        view.alpha = 1f
                        view.translationX = 0f
                        view.translationY = 0f
                        dispatchChangeFinished(newHolder, false)
                        changeAnimations.remove(newHolder)
                        dispatchFinishedWhenDone()
                    }
                })
                .start()
        }
    }

    /** Start delay of an add animation; adds start together. */
    protected open fun getAddDelay(holder: RecyclerView.ViewHolder): Long = 0L

    /** Start delay of a remove animation; removes start together. */
    protected open fun getRemoveDelay(holder: RecyclerView.ViewHolder): Long = 0L

    /**
     * These four methods all return getAddDelay or getRemoveDelay; overriding those two changes
     * every one of them.
     */
    protected fun getAddStartDelay(holder: RecyclerView.ViewHolder): Long = getAddDelay(holder)

    protected fun getRemoveStartDelay(holder: RecyclerView.ViewHolder): Long = getRemoveDelay(holder)

    protected fun addDelay(holder: RecyclerView.ViewHolder): Long = getAddDelay(holder)

    protected fun removeDelay(holder: RecyclerView.ViewHolder): Long = getRemoveDelay(holder)

    // endregion

    // region listeners for subclasses

    open inner class DefaultAddAnimatorListener(private val holder: RecyclerView.ViewHolder) :
        AnimatorListenerAdapter() {
        // Reports the start to RecyclerView only when the animator actually starts, which is after
        // any start delay.
        override fun onAnimationStart(animation: Animator) {
            dispatchAddStarting(holder)
        }

        // Only resets the view here; the end callback that follows on cancel does the dispatch and
        // list cleanup.
        override fun onAnimationCancel(animation: Animator) {
            clearAnimatedValues(holder.itemView)
        }

        // The order matters: the holder is reported finished and taken off addAnimations before
        // the check, so the last ending animation is the one that tells RecyclerView all are done.
        override fun onAnimationEnd(animation: Animator) {
            clearAnimatedValues(holder.itemView)
            dispatchAddFinished(holder)
            addAnimations.remove(holder)
            dispatchFinishedWhenDone()
        }
    }

    open inner class DefaultRemoveAnimatorListener(private val holder: RecyclerView.ViewHolder) :
        AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            dispatchRemoveStarting(holder)
        }

        override fun onAnimationCancel(animation: Animator) {
            clearAnimatedValues(holder.itemView)
        }

        override fun onAnimationEnd(animation: Animator) {
            clearAnimatedValues(holder.itemView)
            dispatchRemoveFinished(holder)
            removeAnimations.remove(holder)
            dispatchFinishedWhenDone()
        }
    }

    /**
     * Adds nothing to the default listener, so both names behave the same.
     */
    inner class AddAnimationListener(holder: RecyclerView.ViewHolder) : DefaultAddAnimatorListener(holder)

    inner class RemoveAnimationListener(holder: RecyclerView.ViewHolder) : DefaultRemoveAnimatorListener(holder)

    // endregion

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        /**
         * Any earlier animation of this holder is finished first, so a holder is never both queued
         * and running.
         */
        endAnimation(holder)
        preAnimateRemoveImpl(holder)
        pendingRemovals.add(holder)
        return true
    }

    /**
     * The subclass preset runs before queuing, so the item sits in its start state until its batch
     * runs.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        preAnimateAddImpl(holder)
        pendingAdditions.add(holder)
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        // Includes leftover translation, so an item interrupted mid-move starts from where it is
        // drawn, not from its layout position.
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        endAnimation(holder)
        val deltaX = toX - startX
        val deltaY = toY - startY
        // Example: fromX 0 with translation 10 gives startX 10; toX 100 gives deltaX 90 and
        // translationX -90, drawing it at 10. If startX already equals toX, nothing is queued and
        // RecyclerView hears the move is done at once.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        // The item is drawn at its old place and slides to the new one.
        if (deltaX != 0) view.translationX = (-deltaX).toFloat()
        if (deltaY != 0) view.translationY = (-deltaY).toFloat()
        // Returning true tells RecyclerView to call runPendingAnimations.
        pendingMoves.add(MoveInfo(holder, startX, startY, toX, toY))
        return true
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        // With one holder there is nothing to cross-fade, so only its position is animated.
        if (oldHolder === newHolder) {
            // The same holder changed in place: treat it as a move.
            return animateMove(oldHolder, fromX, fromY, toX, toY)
        }
        // endAnimation resets alpha and translation, so they are saved and put back to let the
        // fade-out start from how the view looks now.
        val prevTranslationX = oldHolder.itemView.translationX
        val prevTranslationY = oldHolder.itemView.translationY
        val prevAlpha = oldHolder.itemView.alpha
        endAnimation(oldHolder)
        oldHolder.itemView.translationX = prevTranslationX
        oldHolder.itemView.translationY = prevTranslationY
        oldHolder.itemView.alpha = prevAlpha
        if (newHolder != null) {
            endAnimation(newHolder)
            // Places the new view where the old one is drawn. Example: fromX 0, toX 100, no
            // leftover translation gives -100, and animateChangeImpl slides it to 0.
            newHolder.itemView.translationX = -(toX - fromX - prevTranslationX)
            newHolder.itemView.translationY = -(toY - fromY - prevTranslationY)
            newHolder.itemView.alpha = 0f
        }
        // A null newHolder is allowed; only the old view then fades out.
        pendingChanges.add(ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY))
        return true
    }

    override fun runPendingAnimations() {
        val removals = pendingRemovals.isNotEmpty()
        val moves = pendingMoves.isNotEmpty()
        val changes = pendingChanges.isNotEmpty()
        val additions = pendingAdditions.isNotEmpty()
        // Returns before any posting when nothing is queued, so an empty call has no effect.
        if (!removals && !moves && !changes && !additions) return

        // Removals start immediately, each holder entering removeAnimations before its animation
        // starts.
        pendingRemovals.forEach {
            removeAnimations.add(it)
            animateRemoveImpl(it)
        }
        pendingRemovals.clear()

        // Copies are taken and the pending lists cleared, so animate* calls made before the posted
        // runnables run go into a new round instead of this batch.
        val movesToRun = ArrayList(pendingMoves)
        pendingMoves.clear()
        val changesToRun = ArrayList(pendingChanges)
        pendingChanges.clear()
        val additionsToRun = ArrayList(pendingAdditions)
        pendingAdditions.clear()

        val runMovesAndChanges = Runnable {
            // Identity removal drops exactly this batch, which endAnimation may already have
            // emptied or removed.
            movesBatches.removeAll { it === movesToRun }
            changesBatches.removeAll { it === changesToRun }
            movesToRun.forEach { animateMoveImpl(it) }
            changesToRun.forEach { animateChangeImpl(it) }
        }
        // Additions enter addAnimations only when they start, so until then they are found through
        // additionsBatches.
        val runAdditions = Runnable {
            additionsBatches.removeAll { it === additionsToRun }
            additionsToRun.forEach {
                addAnimations.add(it)
                animateAddImpl(it)
            }
        }

        // Example: with durations of 120 for remove and 250 for move and change, and all kinds
        // present, moves and changes start after 120 and additions after 370.
        val removeDelay = if (removals) removeDuration else 0L
        if (moves || changes) {
            if (moves) movesBatches.add(movesToRun)
            if (changes) changesBatches.add(changesToRun)
            // When there is no move, changes exist here, so first() has an element; its old
            // holder's view is used to post.
            postOn(movesToRun.firstOrNull()?.holder ?: changesToRun.first().oldHolder, runMovesAndChanges, removeDelay)
        }
        if (additions) {
            additionsBatches.add(additionsToRun)
            // The longer of the two durations, since moves and changes run together.
            val moveOrChangeDelay = maxOf(if (moves) moveDuration else 0L, if (changes) changeDuration else 0L)
            postOn(additionsToRun.first(), runAdditions, removeDelay + moveOrChangeDelay)
        }
    }

    /**
     * A zero delay or a missing view runs the action at once, on the caller's thread, instead of
     * posting it.
     */
    private fun postOn(holder: RecyclerView.ViewHolder?, action: Runnable, delay: Long) {
        val view = holder?.itemView
        if (view == null || delay == 0L) {
            action.run()
        } else {
            view.postOnAnimationDelayed(action, delay)
        }
    }

    /**
     * The view already carries the negative offset from animateMove, so animating translation to
     * zero slides it into place.
     */
    private fun animateMoveImpl(move: MoveInfo) {
        val holder = move.holder
        val view = holder.itemView
        moveAnimations.add(holder)
        view.animate()
            .translationX(0f)
            .translationY(0f)
            .setDuration(moveDuration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    dispatchMoveStarting(holder)
                }

                // Reset on cancel so an interrupted move does not leave the view offset; the end
                // callback then does the dispatch.
                override fun onAnimationCancel(animation: Animator) {
                    view.translationX = 0f
                    view.translationY = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.animate().setListener(null)
                    dispatchMoveFinished(holder)
                    moveAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            })
            .start()
    }

    /**
     * Cancelling the view's animator makes its listeners' end callbacks run, which dispatch the
     * finish and take the holder off the running lists. The queued and batched places are searched
     * and cleared after that.
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        view.animate().cancel()
        // filter returns a copy, so entries can be removed from pendingMoves while it is looped
        // over.
        pendingMoves.filter { it.holder === item }.forEach {
            clearAnimatedValues(view)
            dispatchMoveFinished(item)
            pendingMoves.remove(it)
        }
        // A change holder is only detached from its ChangeInfo; the other holder of the same
        // change keeps going.
        endChangeAnimations(pendingChanges, item)
        if (pendingRemovals.remove(item)) {
            clearAnimatedValues(view)
            dispatchRemoveFinished(item)
        }
        if (pendingAdditions.remove(item)) {
            clearAnimatedValues(view)
            dispatchAddFinished(item)
        }
        // Batches left empty are dropped, so isRunning does not stay true because of them, and the
        // batch's posted runnable then finds nothing to run.
        movesBatches.forEach { batch ->
            batch.filter { it.holder === item }.forEach {
                clearAnimatedValues(view)
                dispatchMoveFinished(item)
                batch.remove(it)
            }
        }
        movesBatches.removeAll { it.isEmpty() }
        changesBatches.forEach { endChangeAnimations(it, item) }
        changesBatches.removeAll { it.isEmpty() }
        additionsBatches.forEach { batch ->
            if (batch.remove(item)) {
                clearAnimatedValues(view)
                dispatchAddFinished(item)
            }
        }
        additionsBatches.removeAll { it.isEmpty() }
        // If this holder was the last pending or running work, RecyclerView is told now.
        dispatchFinishedWhenDone()
    }

    /**
     * Each loop copies or flattens its list first, since endAnimation removes entries from the
     * lists being walked.
     */
    override fun endAnimations() {
        pendingMoves.toList().forEach { endAnimation(it.holder) }
        pendingChanges.toList().forEach { change ->
            change.oldHolder?.let { endAnimation(it) }
            change.newHolder?.let { endAnimation(it) }
        }
        pendingRemovals.toList().forEach { endAnimation(it) }
        pendingAdditions.toList().forEach { endAnimation(it) }
        // Flatten copies the batches, so endAnimation can remove entries and drop empty batches
        // while this walks them.
        movesBatches.flatten().forEach { endAnimation(it.holder) }
        changesBatches.flatten().forEach { change ->
            change.oldHolder?.let { endAnimation(it) }
            change.newHolder?.let { endAnimation(it) }
        }
        additionsBatches.flatten().forEach { endAnimation(it) }
        (removeAnimations + moveAnimations + addAnimations + changeAnimations).forEach {
            it.itemView.animate().cancel()
        }
        // Called here even if the cancels above have already dispatched the finish.
        dispatchAnimationsFinished()
    }

    /**
     * Batches waiting for their posted start count as running, so RecyclerView is not told the
     * animations are over between phases.
     */
    override fun isRunning(): Boolean =
        pendingAdditions.isNotEmpty() || pendingChanges.isNotEmpty() || pendingMoves.isNotEmpty() ||
            pendingRemovals.isNotEmpty() || moveAnimations.isNotEmpty() || removeAnimations.isNotEmpty() ||
            addAnimations.isNotEmpty() || changeAnimations.isNotEmpty() ||
            additionsBatches.isNotEmpty() || movesBatches.isNotEmpty() || changesBatches.isNotEmpty()

    /** Tells RecyclerView that all animations are over, once none is pending or running. */
    fun dispatchFinishedWhenDone() {
        // Called after each end and after each endAnimation, so only the final one dispatches.
        if (!isRunning()) {
            dispatchAnimationsFinished()
        }
    }

    /** Ends [item]'s part in the changes of [changes]; a change with neither holder left is removed. */
    private fun endChangeAnimations(changes: MutableList<ChangeInfo>, item: RecyclerView.ViewHolder) {
        // Looping over the filtered copy lets changes be removed from the list as it goes.
        changes.filter { it.oldHolder === item || it.newHolder === item }.forEach {
            clearAnimatedValues(item.itemView)
            if (it.oldHolder === item) {
                it.oldHolder = null
                dispatchChangeFinished(item, true)
            }
            if (it.newHolder === item) {
                it.newHolder = null
                dispatchChangeFinished(item, false)
            }
            // The ChangeInfo stays while either holder is still in it, so the other holder can
            // still be ended or animated.
            if (it.oldHolder == null && it.newHolder == null) changes.remove(it)
        }
    }

    /**
     * Resets every property the animations here or a subclass may have changed, so a recycled view
     * starts in its normal look.
     */
    private fun clearAnimatedValues(view: View) {
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.translationY = 0f
    }
}

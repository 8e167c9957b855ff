/*
 * Finds a step's target view and draws the highlight overlay once that view's size stays steady,
 * retrying with a growing delay up to a limit. highlightRequiredViews starts a chain in the
 * companion object. maybeHighlightViews searches the required views, and scheduleRetry counts each
 * failure and reposts the search on the fragment's showHandler. Shared Ref holders carry the retry
 * count and the current delay across every posted callback. On success the overlay receives all
 * the required views and the callback runs; once maxRetries is exceeded, the fragment's
 * onStepTimeout is called instead.
 */
package tutorial

import android.os.Handler
import app.util.size
import app.util.hasEmptyRect
import app.util.isVisibleOnScreen
import kotlin.jvm.internal.Ref
import kotlin.math.min
import logging.Logger2 as Logger

abstract class TutorialStep : GuidedTutorialStep {
    abstract val stepId: String
    abstract fun getRequiredViews(): List<RequiredHighlight>
    abstract fun getFragment(): GuidedTutorialFragment?

    /**
     * Screen highlight overlay
     * @param maxRetries Indicate how many retries to search views
     * @param retryDelay Delay in between retries
     * @param visibleOnly If true the found view must be visible on screen
     * @param delayMillis Delay before the view bounds are compared again
     * @param onFindViewSuccess Called when the required views are highlighted
     * */
    fun highlightRequiredViews(
        maxRetries: Int = 12,
        retryDelay: Long = 250L,
        visibleOnly: Boolean = true,
        delayMillis: Long = 500L,
        onFindViewSuccess: (List<RequiredHighlight>) -> Unit = {},
    ) {
        // A fresh IntRef starts the count at 0, and the LongRef holds the delay that scheduleRetry
        // grows, so each call runs its own counter.
        maybeHighlightViews(
            retries = Ref.IntRef(),
            maxRetries = maxRetries,
            retryDelay = Ref.LongRef().apply {
                element = retryDelay
            },
            delayMillis = delayMillis,
            visibleOnly = visibleOnly,
            onFindViewSuccess = onFindViewSuccess,
            tutorial = this,
        )
    }

    companion object {
        // Every step hands back the fragment that runs it.
        private val TutorialStep.fragment: GuidedTutorialFragment
            get() = getFragment()!!

        private fun maybeHighlightViews(
            retries: Ref.IntRef,
            maxRetries: Int,
            retryDelay: Ref.LongRef,
            delayMillis: Long,
            visibleOnly: Boolean,
            onFindViewSuccess: (List<RequiredHighlight>) -> Unit,
            tutorial: TutorialStep,
        ) {
            // With the default maxRetries of 12, searches run with counts 0 through 12, so the
            // thirteenth failure leads to this timeout on the next call.
            if (retries.element > maxRetries) {
                Logger.info("highlightRequiredViews: Retry exceeded")
                tutorial.fragment.showProgress(false)
                tutorial.fragment.onStepTimeout(tutorial.id, tutorial.stepId)
                return
            }

            tutorial.fragment.showProgress(true)

            val requiredViews = tutorial.getRequiredViews()
            val requiredHighlight = requiredViews.findRequiredHighlight(tutorial, visibleOnly)

            if (requiredHighlight == null) {
                Logger.info("highlightRequiredViews: requiredHighlight is null")
                scheduleRetry(
                    retries,
                    retryDelay,
                    tutorial.fragment.showHandler,
                    maxRetries,
                    tutorial,
                    delayMillis,
                    visibleOnly,
                    onFindViewSuccess,
                )

                return
            }

            // Only the view matching stepId is measured; its size now is compared with its size
            // after delayMillis to tell whether layout has settled.
            val beginRect = requiredHighlight.view.get()?.size

            tutorial.fragment.showHandler.postDelayed({
                val beginHighlight = tutorial.getRequiredViews().findRequiredHighlight(tutorial, visibleOnly)
                val endRect = beginHighlight?.view?.get()?.size

                Logger.info("highlightRequiredViews: beginRect=$beginRect")
                Logger.info("highlightRequiredViews: endRect=$endRect")

                // If the view has vanished or no longer qualifies, endRect is null, and that also
                // counts as unstable.
                if (beginRect != endRect) {
                    Logger.debug("highlightRequiredViews: beginRect=$beginRect does not match endRect=$endRect")
                    // Unstable bounds are retried at once without growing the delay, because this
                    // callback has already waited delayMillis.
                    scheduleRetry(
                        retries = retries,
                        retryDelay = retryDelay,
                        handler = tutorial.fragment.showHandler,
                        maxRetries = maxRetries,
                        delayMillis = delayMillis,
                        tutorial = tutorial,
                        visibleOnly = visibleOnly,
                        onFindViewSuccess = onFindViewSuccess,
                        immediate = true,
                    )
                    return@postDelayed
                }

                Logger.info(
                    "highlightRequiredViews: " +
                        "${tutorial.stepId} view=${requiredHighlight.view.get()}"
                )

                // view bounds are stable, show the overlay
                tutorial.fragment.highlightOverlay.highlightViews(requiredViews)

                retries.element = 0
                tutorial.fragment.showProgress(false)
                // Both the overlay and this callback receive the requiredViews fetched before the
                // delay, not the list fetched again inside this callback.
                onFindViewSuccess.invoke(requiredViews)
            }, delayMillis)
        }

        /**
         * @param[immediate] If true, attempts to query the views immediately.
         */
        private fun scheduleRetry(
            retries: Ref.IntRef,
            retryDelay: Ref.LongRef,
            handler: Handler,
            maxRetries: Int,
            tutorial: TutorialStep,
            delayMillis: Long,
            visibleOnly: Boolean,
            onFindViewSuccess: (List<RequiredHighlight>) -> Unit,
            immediate: Boolean = false,
        ) {
            Logger.info("highlightRequiredViews: Retry")
            // The count rises for both delayed and immediate retries, so unstable bounds also use
            // up attempts.
            retries.element++
            if (immediate) {
                maybeHighlightViews(
                    retries,
                    maxRetries,
                    retryDelay,
                    delayMillis,
                    visibleOnly,
                    onFindViewSuccess,
                    tutorial,
                )
            } else {
                // increase retry delay
                retryDelay.element = min(retryDelay.element + 200L, 1000L)
                // The delay grows before the first wait, so starting from the default 250 ms the
                // waits are 450, 650 and 850 ms, then 1000 ms each time after that.
                handler.postDelayed(
                    {
                        maybeHighlightViews(
                            retries,
                            maxRetries,
                            retryDelay,
                            delayMillis,
                            visibleOnly,
                            onFindViewSuccess,
                            tutorial,
                        )
                    },
                    retryDelay.element,
                )
            }
        }

        /**
         * @return The first [RequiredHighlight] that satisfies the conditions, or null.
         */
        private fun List<RequiredHighlight>.findRequiredHighlight(
            tutorial: TutorialStep,
            visibleOnly: Boolean,
        ): RequiredHighlight? {
            // Picks the first entry whose id equals stepId and whose view is still referenced and
            // has a non-empty rect, and, when visibleOnly is true, is also visible on screen;
            // entries with other ids never match.
            return firstOrNull { requiredHighlight ->
                val view = requiredHighlight.view.get()
                requiredHighlight.id == tutorial.stepId &&
                    view != null &&
                    !view.hasEmptyRect &&
                    (!visibleOnly || isVisibleOnScreen(view))
            }
        }
    }
}

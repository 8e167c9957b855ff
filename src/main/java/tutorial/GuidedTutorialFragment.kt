/*
 * Hosts a full-screen tutorial dialog that walks through an ordered list of steps and tracks the
 * current one by index. Subclasses supply the steps and onStepTimeout. onCreateView must run
 * first, because it inflates the layout from which rootView, the progress bar and the highlight
 * overlay are looked up. Moving between steps hides the current step before showing the new one.
 * Two main-looper handlers let steps post delayed work, and the progress bar can be toggled from
 * any thread because calls made off the main thread are reposted to it.
 */
package tutorial

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import app.dialog2.FullscreenDialog
import app.util.hide
import com.daltanor.cortex.utils.isMainThread
import app.util.runOnMainThread as postToMain
import app.util.removeCallbacksToken
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView
import logging.Logger2 as Logger

abstract class GuidedTutorialFragment : FullscreenDialog() {
    val highlightOverlay: HighlightOverlayView by lazy {
        rootView.findViewById(R.id.highlight_overlay)
    }
    val hideHandler = Handler(Looper.getMainLooper())
    val showHandler = Handler(Looper.getMainLooper())

    /**
     * Starts at 0, but no step is shown until showStep is called; calling showNextStep from the
     * start goes to index 1, not 0.
     */
    var currentStepIndex: Int = 0
        private set

    val currentStep
        get() = steps.getOrNull(currentStepIndex)

    private val progressBar: ProgressBar by lazy {
        rootView.findViewById(R.id.progressbar_searching_views)
    }

    abstract val steps: List<GuidedTutorialStep>
    protected lateinit var rootView: View

    protected fun setProgressVisible(visible: Boolean) {
        // Off the main thread, the call reposts itself to the main thread, where this check then
        // passes and the bar is toggled.
        if (!isMainThread()) {
            postToMain {
                setProgressVisible(visible)
            }
        } else {
            if (visible) {
                progressBar.show()
            } else {
                progressBar.hide()
            }
        }
    }

    fun showProgress(show: Boolean) {
        setProgressVisible(show)
    }

    @CallSuper
    open fun clearPendingCallbacks() {
        // Only showHandler is cleared here, not hideHandler; overrides must still call this super
        // implementation.
        showHandler.removeCallbacksToken()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_GuidedTutorial)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            R.layout.fragment_guided_tutorial, container, false
        )
        showProgress(false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideHandler.removeCallbacksToken()
        showHandler.removeCallbacksToken()
    }

    @MainThread
    fun showNextStep(): Boolean {
        val nextIndex = currentStepIndex + 1
        val exists = nextIndex in steps.indices
        if (exists) showStep(nextIndex)
        return exists
    }

    @MainThread
    fun showStep(index: Int) {
        Logger.info("currentStepIndex: index $index")
        if (index in steps.indices) {
            // The old step is hidden before the index changes, so calling showStep with the
            // current index hides that step and then shows it again.
            currentStep?.hide()
            Logger.info("currentStepIndex: hiding step ${currentStep?.id}")
            currentStepIndex = index
            currentStep?.show()
            Logger.info("currentStepIndex: showing step ${currentStep?.id}")
        } else {
            Logger.warn("currentStepIndex: cannot go to index $index")
        }
    }

    /**
     * Called when highlightRequiredViews exceed max retries
     */
    abstract fun onStepTimeout(stepsId: String, stepId: String)
}

/*
 * Shows a rating prompt as a styled, untitled dialog with a thumbs-down button, a heart button and
 * an optional "don't show again" link. Dependencies are injected in onAttach, before the view
 * model is first read. onCreateView stores the inflated root, which the lazy view lookups then
 * read. onViewCreated requests review info from the view model and wires the controls. Both
 * buttons log analytics and hand that review info to MainActivity's in-app review. Only the heart
 * also marks the rating as done.
 */
package valmevo.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logRatingDontShowTap
import app.analytics.logRatingNegativeTap
import app.analytics.logRatingPositiveTap
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.PriorityDialogFragment
import app.ui.extensions.getDimensionPx
import app.util.dismissFragmentSafely
import app.util.hide
import app.util.setDebouncedClickListener
import com.daltanor.cortex.utils.applyText as setTextSafely
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.valmevo.ValmeVoViewModel
import com.daltanor.cortex.ui.main.MainActivity
import javax.inject.Inject
import kotlin.math.roundToInt

class ValmeVoDialogFragment : PriorityDialogFragment() {
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * This is assigned in onCreateView, so reading any of the lazy views below before then throws.
     */
    private lateinit var rootView: View
    /**
     * The factory lambda runs on first access, which is in onViewCreated, after injection has
     * filled viewModelFactory.
     */
    private val viewModel: ValmeVoViewModel by viewModels { viewModelFactory }
    private val thumbsDownButton: ImageButton by lazy { rootView.findViewById(R.id.ib_thumbs_down) }
    private val redHeartButton: ImageButton by lazy { rootView.findViewById(R.id.ib_red_heart) }
    private val dontShowAgainView: TextView by lazy { rootView.findViewById(R.id.dont_show_again) }
    private val titleView: TextView by lazy { rootView.findViewById(R.id.title) }

    /**
     * Returning false leaves the back key unconsumed, so the dialog's default back handling still
     * runs.
     */
    fun isBackHandled() = false

    override fun getWidthOverride(): Int? {
        return resources.getDimensionPx(R.dimen.styleable_dialog_width).roundToInt()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // callback reads them.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment requires the style to be set before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A window feature has to be requested before any content is added to the window.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        rootView = inflater.inflate(R.layout.fragment_in_app_rating_dialog, container, false)
        // Safe calls skip these window tweaks when there is no dialog or window.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The listener is set again on every resume, each time replacing the previous one.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> isBackHandled()
                else -> false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.requestReview()
        dontShowAgainView.setTextSafely(getString(R.string.in_app_rating_us_dont_show_again))
        titleView.setTextSafely(getString(R.string.in_app_rating_us_title))

        thumbsDownButton.setDebouncedClickListener {
            submitThumbsDown()
        }

        redHeartButton.setDebouncedClickListener {
            submitRedHeart()
        }

        // When this is false, the link is hidden and gets no click listener.
        if (viewModel.shouldShowRating()) {
            dontShowAgainView.show()
            // This uses a plain listener, unlike the debounced listeners on the buttons.
            dontShowAgainView.setOnClickListener {
                onDismissRequested()
            }
        } else {
            dontShowAgainView.hide()
        }
    }

    private fun onDismissRequested() {
        analyticsManager.logRatingDontShowTap()
        // The rating is postponed before dismissal, so it is recorded even if the dismiss does
        // nothing.
        viewModel.postponeRating()
        dismissFragmentSafely()
    }

    private fun submitThumbsDown() {
        // If the host is not MainActivity, the review launch is skipped and only the analytics
        // event is logged.
        analyticsManager.logRatingNegativeTap()
        (activity as? MainActivity)?.launchInAppReview(viewModel.getReviewInfo())
    }

    private fun submitRedHeart() {
        analyticsManager.logRatingPositiveTap()
        viewModel.markRated()
        (activity as? MainActivity)?.launchInAppReview(viewModel.getReviewInfo())
    }

    companion object {
        fun createInstance() = ValmeVoDialogFragment()
    }
}

/*
 * Shows a rating prompt as a dialog fragment with a thumbs-down button, a heart button and an
 * optional don't-show-again link. Dependencies are injected in onAttach, the layout is inflated in
 * onCreateView, and onViewCreated asks the view model for review info before wiring the buttons.
 * Both buttons pass the view model's reviewInfo to MainActivity to launch an in-app review; only
 * the heart also marks the app as rated. The link postpones rating and dismisses the dialog.
 */
package com.daltanor.cortex.ui.valmevo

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
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.ui.base.BaseDialogFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.visible
import javax.inject.Inject

class ValmeVoDialog : BaseDialogFragment() {

    @Inject lateinit var analyticsManager: AnalyticsManager

    private lateinit var rootView: View

    /**
     * The factory lambda runs on first access to viewModel, so viewModelFactory must already be
     * injected by then.
     */
    private val viewModel: ValmeVoViewModel by viewModels { viewModelFactory }
    @Inject lateinit var viewModelFactory: ViewModelFactory

    // Views
    private val thumbsDownButton: ImageButton by lazy {
        // These lazy lookups read rootView, so the first access must come after onCreateView
        // assigns it.
        rootView.findViewById<ImageButton>(R.id.ib_thumbs_down)
    }
    private val loveButton: ImageButton by lazy {
        rootView.findViewById<ImageButton>(R.id.ib_red_heart)
    }
    private val dontShowAgainText: TextView by lazy {
        rootView.findViewById<TextView>(R.id.dont_show_again)
    }
    private val titleText: TextView by lazy { rootView.findViewById<TextView>(R.id.title) }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle step reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val window = dialog.window
        // Android requires requestFeature before the dialog's content is set, which is why it runs
        // straight after the dialog is created.
        window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_in_app_rating_dialog, container, false)

        // DialogFragment creates its dialog before onCreateView, so the window is normally
        // available here for the fade animation and transparent background.
        dialog?.window?.apply {
            attributes?.windowAnimations = R.style.DialogAnimFade
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()

        // The listener returns onBackPressed(), which is always false, so neither the back key nor
        // any other key is consumed.
        dialog?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.onBackPressed()
            } else {
                false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The review request is made before the buttons are wired, so it has been issued before
        // any tap reads reviewInfo.
        viewModel.requestReview()
        dontShowAgainText.setHtml(getString(R.string.in_app_rating_us_dont_show_again))
        titleText.setHtml(getString(R.string.in_app_rating_us_title))
        thumbsDownButton.setSafeOnClickListener { onThumbsDownButtonClicked() }
        loveButton.setSafeOnClickListener { onLoveButtonClicked() }
        // When shouldShowRating() is false, the link is hidden and gets no click listener.
        if (viewModel.shouldShowRating()) {
            dontShowAgainText.visible()
            dontShowAgainText.setOnClickListener { onDontShowAgainClicked() }
        } else dontShowAgainText.gone()
    }

    private fun onDontShowAgainClicked() {
        analyticsManager.eventActionPopupRatingDontshowTap()
        viewModel.postponeRating()
        dismiss()
    }

    private fun onLoveButtonClicked() {
        analyticsManager.eventActionPopupRatingPositiveTap()
        // Rating is marked before the review launches; the thumbs-down path never marks it.
        viewModel.markRated()
        (activity as? MainActivity)?.let {
            it.launchInAppReview(viewModel.reviewInfo)
        }
    }

    private fun onThumbsDownButtonClicked() {
        analyticsManager.eventActionPopupRatingNegativeTap()
        (activity as? MainActivity)?.let {
            it.launchInAppReview(viewModel.reviewInfo)
        }
    }

    fun onBackPressed(): Boolean {
        return false
    }

    companion object {
        const val TAG = "ValmeVoDialog"

        @JvmStatic
        fun newInstance() = ValmeVoDialog()
    }
}

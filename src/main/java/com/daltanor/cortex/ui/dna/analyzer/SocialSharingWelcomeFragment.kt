/*
 * Dialog that highlights the share icon and closes on its Go button. Dependencies are injected on
 * attach, and the view model is built lazily from the injected factory and then observes the
 * fragment lifecycle. The screen view and the Go tap are sent to analytics.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.HighlightViewDialog
import javax.inject.Inject

class SocialSharingWelcomeFragment : HighlightViewDialog() {
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: AnalyzerWelcomeViewModel by viewModels { viewModelFactory }

    private val btnGo: Button by lazy { rootView.findViewById(R.id.btn_go) }

    override fun getContentLayoutId(): Int =
        R.layout.fragment_analyzer_welcome

    companion object {
        const val TAG = "AnalyzerWelcomeFragment"

        @JvmStatic
        fun newInstance() = SocialSharingWelcomeFragment()
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach and before any access to viewModel, whose factory lambda
        // reads viewModelFactory.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        (activity as? BaseActivity)?.getStatusBarHeightPx {
            highlightView(R.id.share_icon_view, adjustTop = it.toInt())
        }
        btnGo.setOnClickListener {
            dismissAllowingStateLoss()
            analyticsManager.eventActionAnalyzerWelcomeGoTap()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        analyticsManager.screen(this, "dialog_analyzer_welcome")
    }
}

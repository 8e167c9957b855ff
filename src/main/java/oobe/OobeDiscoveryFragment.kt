/*
 * Hosts the OOBE discovery step. It injects its view model and analytics, observes the discovery
 * resource for the life of its view, and renders a DiscoveryPageView when data arrives. Loading is
 * requested on every resume, and each status change either steps back, advances and renders, or
 * shows an error. Pressing done logs the event and finishes the activity with a result that
 * carries the featured tab id. Tearing down the view marks the discovery step completed.
 */
package oobe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackScreen
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.analytics.logOobeDiscoverStartPressed
import app.di.AppComponentHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.DiscoveryNarrative
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.ui.oobe.OOBEViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * OOBE discovery fragment
 */
class OobeDiscoveryFragment : OobeFragment() {
    companion object {
        fun create(): OobeDiscoveryFragment =
                OobeDiscoveryFragment()
    }

    private val disposables = CompositeDisposable()

    /**
     * Looked up again on every access. Reading it before onCreateView has set rootView throws.
     */
    private val contentLayout: ViewGroup
        get() = rootView.findViewById<ViewGroup>(R.id.ll_content)

    lateinit var rootView: View

    @Inject
    lateinit var viewModel: OOBEViewModel

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle callback uses them.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_oobe_discovery, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Completion is recorded whenever the view is destroyed, whether or not done was pressed.
        viewModel.markCompleted(OOBECompletion.Discover)
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadDiscovery()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.trackScreen(this, AnalyticsScreen.SCREEN_OOBE_DISCOVER)
        // Observing with viewLifecycleOwner ties updates to the view's lifetime rather than the
        // fragment's.
        viewModel.getDiscoveryLiveData().observe(viewLifecycleOwner, Observer(this::onResourceChanged))
    }

    fun renderNarrative(discoveryNarrative: DiscoveryNarrative) {
        val context = context ?: return
        // Clearing first means a repeated success replaces the page instead of stacking a second
        // one.
        contentLayout.removeAllViews()
        val view = DiscoveryPageView(context)
        contentLayout.addView(view)
        view.bindNarrative(discoveryNarrative)
        view.doneButton.setOnClickListener { view -> onDoneClicked(view) }
    }

    private fun showNarrative(narrative: DiscoveryNarrative) {
        next()
        renderNarrative(narrative)
    }

    private fun onDoneClicked(view: View) {
        analyticsManager.logOobeDiscoverStartPressed()
        val intent = Intent().apply {
            putExtra(OOBEActivity.MAIN_TAB_ITEM_ID_EXTRA, R.id.nav_featured)
        }

        // Result code 133 is returned with the featured navigation id under
        // MAIN_TAB_ITEM_ID_EXTRA.
        activity?.setResult(133, intent)
        activity?.finish()
    }

    private fun onResourceChanged(resource: Resource<DiscoveryNarrative>) {
        when (resource.status) {
            0 -> previous()
            1 -> {
                // A success that arrives with null data throws here.
                showNarrative(resource.data!!)
            }
            2 -> showErrorDialog(resource.message, resource.errorActions)
            else -> return
        }
    }


}

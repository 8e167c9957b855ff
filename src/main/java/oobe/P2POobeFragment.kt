/*
 * Shows one onboarding page. Its layout is inflated, and OOBEViewModel is asked to load the P2P
 * narrative on every resume. Each successful result is drawn into the ll_content container.
 * Results arrive through LiveData tied to the view lifecycle, so handleResource only runs while a
 * view exists. Destroying the view records the P2P step as completed.
 */
package oobe

import com.daltanor.cortex.ui.oobe.P2PPageView as P2PNarrativeView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackScreenObject
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.R
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.P2PNarrative
import com.daltanor.cortex.ui.oobe.OOBEViewModel
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

class P2POobeFragment : OobeFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    private val disposables = CompositeDisposable()
    /**
     * The delegate is lazy and reads viewModelFactory on first access, so any access before
     * onAttach has injected the factory would fail.
     */
    private val viewModel: OOBEViewModel by viewModels { viewModelFactory }
    lateinit var rootView: View

    /**
     * The lookup depends on rootView, so it must not be read before onCreateView has run.
     */
    private val contentLayout: LinearLayout get() = rootView.findViewById<LinearLayout>(R.id.ll_content)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both lateinit fields are set before any later
        // lifecycle callback reads them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_oobe_p2p, container, false).also {
            // Stored so that contentLayout can find its container later.
            this.rootView = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, so the step is marked complete even if the narrative never
        // loaded.
        viewModel.markCompleted(OOBECompletion.P2P)
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. The observer registered in onViewCreated already exists by
        // then, so the result reaches handleResource.
        viewModel.loadP2p()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.trackScreenObject(this, AnalyticsScreen.SCREEN_OOBE_P2P)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, and a
        // recreated view gets a fresh observer instead of a stale one.
        viewModel.getP2pLiveData().observe(viewLifecycleOwner) { handleResource(it) }
    }

    // Status codes: 0 = loading, 1 = success, 2 = error
    private fun handleResource(resource: Resource<P2PNarrative>) {
        when (resource.status) {
            2 -> showErrorDialog(resource.message, resource.errorActions)
            // The !! throws if a success resource carries no data.
            1 -> showNarrative(resource.data!!)
            0 -> previous()
        }
    }

    private fun showNarrative(narrative: P2PNarrative) {
        next()
        renderNarrative(narrative)
    }

    fun renderNarrative(narrative: P2PNarrative) {

        // Returns without drawing when the fragment has no context, because the narrative view
        // needs one.
        val context = this.context ?: return
        // Clearing first means a repeated success, such as the reload after a second resume,
        // replaces the page instead of stacking a second narrative view.
        contentLayout.removeAllViews()

        val narrativeView = P2PNarrativeView(context)
        contentLayout.addView(narrativeView)
        narrativeView.bind(narrative)
    }

    companion object {
        fun create(): P2POobeFragment {
            return P2POobeFragment()
        }
    }
}

/*
 * Shows the Silver onboarding page. On each resume it asks OOBEViewModel to load the Silver
 * narrative and observes the result with the view lifecycle. On success it draws a
 * SilverNarrativeView into ll_content. On view creation it also sets the top-right image, but only
 * when the host is an OOBEActivity. Injection in onAttach must come before the first viewModel
 * read, because the viewModels delegate uses the injected factory. Tearing down the view marks the
 * Silver step complete.
 */
package oobe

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
import com.daltanor.cortex.models.cms.SilverNarrative
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.ui.oobe.OOBEViewModel
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

class SilverOobeFragment : OobeFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private val disposables = CompositeDisposable()
    private val viewModel: OOBEViewModel by viewModels { viewModelFactory }

    lateinit var rootView: View

    /**
     * Looked up on every read, so it always targets the layout from the latest onCreateView.
     * Reading it before then throws, because the lateinit rootView is still unset.
     */
    private val contentLayout: LinearLayout get() = rootView.findViewById<LinearLayout>(R.id.ll_content)

    override fun onAttach(context: Context) {
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_oobe_silver, container, false).also {
            this.rootView = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, whether or not a narrative was ever shown.
        viewModel.markCompleted(OOBECompletion.Silver)
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Each resume triggers a new load. The result comes back through the LiveData observed in
        // onViewCreated.
        viewModel.loadSilver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.trackScreenObject(this, AnalyticsScreen.SCREEN_OOBE_SILVER)

        (activity as? OOBEActivity)?.getTopRightImage()?.setImageResource(R.drawable.zsilver)

        viewModel.getSilverLiveData().observe(viewLifecycleOwner) {
            handleResource(it)
        }
    }

    // Status codes: 0 = loading, 1 = success, 2 = error
    private fun handleResource(resource: Resource<SilverNarrative>) {
        when (resource.status) {
            2 -> showErrorDialog(resource.message, resource.errorActions)
            // The !! throws if a success resource carries no data.
            1 -> showNarrative(resource.data!!)
            0 -> previous()
        }
    }

    private fun showNarrative(narrative: SilverNarrative) {
        next()
        // Clearing happens here rather than in renderNarrative, so a direct call to
        // renderNarrative adds to whatever is already shown. This clear also runs when the
        // fragment has no context.
        contentLayout.removeAllViews()

        renderNarrative(narrative)
    }

    fun renderNarrative(narrative: SilverNarrative) {
        // Returns without adding a view when the fragment has no context.
        val context = this.context ?: return
        (activity as? OOBEActivity)?.run {
        }

        val narrativeView = SilverNarrativeView(context)
        contentLayout.addView(narrativeView)
        narrativeView.bind(narrative)
    }

    companion object {
        fun create(): SilverOobeFragment {
            return SilverOobeFragment()
        }
    }
}

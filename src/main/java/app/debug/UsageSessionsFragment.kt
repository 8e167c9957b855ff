/*
 * Full-screen dialog that lists stored usage sessions. Fields are injected in onAttach, and the
 * view model is built from the injected factory on first access. onViewCreated then shows a
 * loading state, asks the view model to refresh and observes its live data. Each result switches
 * the loadable layout to either the session list or a message with a retry action. The adapter is
 * created on the first successful result and reused afterwards.
 */
package app.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.PriorityDialogFragment
import app.util.dismissFragmentSafely
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.debug.UsageSessionsViewModel
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction
import javax.inject.Inject
import timber.log.Timber

open class UsageSessionsFragment : PriorityDialogFragment() {

    /**
     * Set in onAttach; reading viewModel before that fails, because the factory property is still
     * uninitialized.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved only once the view exists, since requireView throws before that; the vertical
     * layout manager is attached on first access.
     */
    private val sessionsRecycler by lazy {
        requireView().findViewById<RecyclerView>(R.id.rv_usage_sessions).also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
    }
    private val contentLayout by lazy {
        requireView().findViewById<LoadableLayout>(R.id.loadable_layout_content)
    }
    private val backButton by lazy { requireView().findViewById<ImageView>(R.id.iv_toolbar_back) }

    private val viewModel: UsageSessionsViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the full-screen dialog theme takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen)
    }

    override fun onAttach(context: Context) {
        // Injects viewModelFactory before any later lifecycle step can touch the view model.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_usage_sessions, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart and is stretched to fill the screen; when there is no
        // dialog, nothing happens.
        dialog?.let {
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton.setOnClickListener(::onBackClicked)

        contentLayout.showLoading()
        contentLayout.setDark(true)

        // refresh runs before observe; any value the live data already holds is delivered as soon
        // as observing starts.
        viewModel.refresh()
        viewModel.sessionsLiveData.observe(getViewLifecycleOwner()) {
            val data = it.data

            // Only status 1 with at least one session shows the list. A null payload or an empty
            // list takes the message branch with the default text, just like a failure.
            if (it.status == 1 && data != null && data.usageSessions.isNotEmpty()) {
                Timber.i("onViewCreated: SUCCESS %s", data.usageSessions.size)

                contentLayout.reset()
                ensureAdapter().setSessions(data.usageSessions)
            } else {
                Timber.i("onViewCreated: ERROR %s", it.message ?: "No usage event")

                // Retry calls loadSessions rather than refresh, and the message stays visible
                // until the next emission arrives.
                contentLayout.showMessage(
                    it.message ?: "No usage event",
                    ToastAction(getString(R.string.error_dialog_retry)) { viewModel.loadSessions() }
                )
            }
        }
    }

    /**
     * Returns the recycler's current adapter if it is a UsageSessionAdapter; otherwise it creates
     * one and attaches it, so later results reuse the same adapter.
     */
    private fun ensureAdapter(): UsageSessionAdapter {
        return (sessionsRecycler.adapter as? UsageSessionAdapter) ?: UsageSessionAdapter(resources, layoutInflater).also {
            sessionsRecycler.adapter = it
        }
    }

    private fun onBackClicked(view: View) {
        dismissFragmentSafely()
    }

    companion object {
        fun newInstance(): UsageSessionsFragment {
            return UsageSessionsFragment()
        }
    }
}

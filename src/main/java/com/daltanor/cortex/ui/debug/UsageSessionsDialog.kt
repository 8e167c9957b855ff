package com.daltanor.cortex.ui.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import javax.inject.Inject
import timber.log.Timber

/**
 * Debug screen listing the app-usage sessions of the last week, newest first.
 */
class UsageSessionsDialog : DialogFragment() {

    companion object {
        const val TAG = "UsageSessionsDialog"

        @JvmStatic
        fun newInstance() = UsageSessionsDialog()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel by viewModels<UsageSessionsViewModel> { viewModelFactory }

    private val sessionsRecycler by lazy {
        requireView().findViewById<RecyclerView>(R.id.rv_usage_sessions).also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
    }
    private val contentLayout by lazy {
        requireView().findViewById<LoadableLayout>(R.id.loadable_layout_content)
    }
    private val backButton by lazy { requireView().findViewById<ImageView>(R.id.iv_toolbar_back) }

    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_usage_sessions, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton.setOnClickListener { dismissAllowingStateLoss() }

        contentLayout.setDark(true)
        contentLayout.showLoading()

        viewModel.sessionsLiveData.observe(viewLifecycleOwner, Observer { onSessionsChanged(it) })
        viewModel.refresh()
    }

    private fun onSessionsChanged(resource: Resource<UsageSessionsViewModel.UsageSessionsViewData>) {
        val sessions = resource.data?.usageSessions
        when {
            resource.status == Resource.Status.LOADING -> contentLayout.showLoading()
            resource.status == Resource.Status.SUCCESS && !sessions.isNullOrEmpty() -> {
                Timber.i("onSessionsChanged: ${sessions.size} sessions")
                contentLayout.reset()
                getOrCreateAdapter().items = sessions
            }
            else -> {
                // An empty week shows the same message and retry as a failed load.
                val message = resource.message ?: "No usage event"
                contentLayout.showMessage(
                    message,
                    MessageAction(getString(R.string.error_dialog_retry)) { viewModel.loadSessions() }
                )
            }
        }
    }

    private fun getOrCreateAdapter(): UsageSessionAdapter {
        return sessionsRecycler.adapter as? UsageSessionAdapter
            ?: UsageSessionAdapter(resources, layoutInflater).also { sessionsRecycler.adapter = it }
    }
}

/*
 * Shows the user's elite rank screen. The view model's eliteRanks LiveData moves loadableLayout
 * between loading, content and error. Its expanded LiveData shows or hides the tips group.
 * Injection in onAttach has to happen before the viewModel delegate is first read in
 * onViewCreated, because that delegate needs viewModelFactory. Every view getter reads rootView,
 * which is set in onCreateView.
 */
package app.elite

import achievement.UserEliteRank
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.zenledor.BaseMainFragment
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.ViewModelEvent
import app.util.hide
import app.util.isAncestorOf
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.eliterank.EliteRankHeaderView
import com.daltanor.cortex.ui.eliterank.EliteRankTile
import com.daltanor.cortex.ui.eliterank.EliteRankViewModel
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction
import java.util.Locale
import javax.inject.Inject

class EliteRankPageFragment : BaseMainFragment(), ViewModelEvent, FocusInterceptor {
    /**
     * Filled by AppComponentHolder in onAttach. The viewModels delegate reads it lazily.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var rootView: View
    override val contentView: View get() = rootView
    /**
     * Created on first access, which is in onViewCreated, after injection.
     */
    private val viewModel: EliteRankViewModel by viewModels { viewModelFactory }
    override val screenName: String
        get() = "EliteRankFragment"
    /**
     * Each view is looked up in the current rootView on every use. None may be touched before rootView is assigned
     * in onCreateView.
     */
    private val toolbar: CustomToolbar get() = rootView.findViewById(R.id.toolbar)
    private val eliteRankHeaderView: EliteRankHeaderView get() = rootView.findViewById(R.id.elite_header)
    private val currentRankView: EliteRankTile get() = rootView.findViewById(R.id.current_rank)
    private val nextRankView: EliteRankTile get() = rootView.findViewById(R.id.next_rank)
    private val rankArrow: ImageView get() = rootView.findViewById(R.id.iv_arrow)
    private val loadableLayout: LoadableLayout get() = rootView.findViewById(R.id.loadable_layout_content)
    private val tipsDisplayToggle: Button get() = rootView.findViewById(R.id.btn_tip_display_toggle)
    private val tipsGroup: ViewGroup get() = rootView.findViewById(R.id.tip_group)

    override fun onAttach(context: Context) {
        AppComponentHolder.getComponent().inject(this@EliteRankPageFragment)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the fragment system adds the view to container itself.
        rootView = inflater.inflate(R.layout.fragment_elite_rank, container, false) as ViewGroup
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the fragment lifecycle from now on.
        lifecycle.addObserver(viewModel)
        setupToolbar()
        // Observers are bound to the view lifecycle, so updates stop once the view is destroyed. A
        // success resource must carry data, because data is force-unwrapped.
        viewModel.eliteRanks.observe(getViewLifecycleOwner(), Observer { resource ->
            // status codes: 0 loading, 1 success, 2 error
            when (resource.status) {
                0 -> showLoading()
                1 -> showContent(resource.data!!)
                // A null errorActions list is treated as empty.
                2 -> showError(resource.message, resource.errorActions.orEmpty())
            }
        })
        // Toggles both the button label and the visibility of the tips group together.
        viewModel.expanded.observe(getViewLifecycleOwner(), Observer({ isDisplayTips: Boolean ->
            if (isDisplayTips) {
                tipsDisplayToggle.setText(getString(R.string.elite_rank_tip_hide))
                tipsGroup.show()
            } else {
                tipsDisplayToggle.setText(getString(R.string.elite_rank_tip_show))
                tipsGroup.hide()
            }
        }))
    }

    override fun resolveKeyAction(view: View?, keyInput: DpadDirection): KeyAction {
        return when {
            // When the view in focus is outside this fragment's tree, focus moves to the toolbar
            // back arrow. Otherwise the default FocusInterceptor handling applies.
            !rootView.isAncestorOf(view) -> KeyAction.FocusViewKeyAction(toolbar.backArrowIcon)
            else -> super<FocusInterceptor>.resolveKeyAction(view, keyInput)
        }
    }

    private fun setupToolbar() {
        toolbar.setTitleText(getString(R.string.elite_rank_title).uppercase(Locale.ROOT))
        toolbar.backArrowIcon.setOnClickListener({ v: View? -> close() })
        loadableLayout.setDark(true)
        // Shows loading before the view model emits anything.
        loadableLayout.showLoading()
        tipsDisplayToggle.setOnClickListener({ v: View? -> viewModel.toggleExpanded() })
    }

    private fun close() {
        val activity = getActivity()
        // Skips the back press when there is no activity or it is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed()
        }
    }

    /**
     * Uses only the first error action. With no actions, it falls back to a retry button that
     * calls viewModel.refresh.
     */
    private fun showError(message: String?, errorActions: List<ErrorAction>) {
        // When the message is null, nothing is shown and the layout stays as it was.
        if (message == null) {
            return
        }
        val errorAction: ErrorAction? = errorActions.firstOrNull()
        var toastAction: ToastAction? = null
        if (errorAction != null) {
            toastAction = ToastAction(errorAction.text, errorAction.action)
        }

        if (toastAction == null) {
            toastAction = ToastAction(this.getString(R.string.offline_dialog_button), { viewModel.refresh() })
        }
        loadableLayout.showMessage(message, toastAction)
    }

    private fun showLoading() {
        loadableLayout.showLoading()
    }

    private fun showContent(`data`: UserEliteRank) {
        loadableLayout.reset()
        eliteRankHeaderView.bindLevelInfo(`data`.levelInfo)
        // The current tile is always bound, with true passed as its flag. The next tile gets the
        // same pair of ranks with false.
        currentRankView.bindRanks(`data`.currentRank, `data`.nextRank, true)
        // With no next rank, the next tile and the arrow are hidden.
        if (`data`.nextRank == null) {
            nextRankView.hide()
            rankArrow.hide()
        } else {
            nextRankView.show()
            rankArrow.show()
            nextRankView.bindRanks(`data`.currentRank, `data`.nextRank, false)
        }
    }

    companion object
}

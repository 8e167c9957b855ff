/*
 * Claims an achievement inside a full-screen dialog, driven by the view model's claimResult
 * LiveData. That result shows a loading state, an error with a retry that claims again, or a
 * success path that stores the claimed entity in the arguments, may open a level-up dialog and
 * then dismisses. The achievement, career meta and an optional dismiss action id travel in the
 * arguments that newInstance builds. On dismiss, the host receives the dismiss action id unless
 * the level-up path has already removed it.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.CareerMeta
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.FullscreenDialog
import app.dialog2.ActivityToastHost
import javax.inject.Inject
import com.daltanor.cortex.utils.dismissSafely

class ClaimAchievementDialog : FullscreenDialog() {

    private lateinit var rootView: LoadableLayout

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val viewModel by viewModels<ClaimAchieveViewModel> { viewModelFactory }

    private val contentLayout: LoadableLayout by lazy {
        rootView.findViewById(R.id.loadable_layout_content)
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so that viewModelFactory is set before the
        // viewModel delegate is first read in onViewCreated.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_layout_claim_achievement, container, false)
        // The layout root must be a LoadableLayout or this cast throws, and contentLayout is
        // looked up inside it, so it can't be read before this assignment.
        rootView = (v as LoadableLayout)
        return v
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // After a level-up handoff the id is gone from the arguments, so nothing is reported here
        // and the host isn't notified twice.
        getDismissActionId()?.let {
            host?.onDialogAction(it, arguments ?: Bundle())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = true
        contentLayout.setDark(true)

        viewModel.claimResult.observe(viewLifecycleOwner, { res ->
            handleClaimResult(res)
        })

        // A claim starts only when the view model holds no result yet, so recreating the view
        // re-renders the kept result instead of claiming again.
        if (viewModel.claimResult.value == null) {
            viewModel.claim(requireAchievement())
        } else {
            handleClaimResult(viewModel.claimResult.value!!)
        }
    }

    private fun requireAchievement(): Achievement {
        // Read on the first claim and on every retry; if newInstance was bypassed and the argument
        // is missing, this throws IllegalStateException.
        return arguments?.getParcelable<Achievement>("EXTRA_ACHIEVEMENT")
            ?: throw IllegalStateException("EXTRA_ACHIEVEMENT is not provided")
    }

    private fun showError(msg: String?) {
        // A null message shows as "??", and the retry claims again, which pushes new results
        // through the claimResult observer.
        contentLayout.showMessage(msg ?: "??",
            ToastAction(getString(R.string.error_dialog_retry)) {
                viewModel.claim(requireAchievement())
            }
        )
    }

    private fun handleClaimResult(res: Resource<Pair<ClaimedEntity, LevelInfo>>) {
        // Status 0 is loading, 1 is success and 2 is error; any other value is ignored and leaves
        // the view as it is.
        when (res.status) {
            // success
            1 -> {
                // A success that carries no data dismisses the dialog without showing anything.
                val (entity, levelInfo) = res.data ?: run {
                    dismissSafely()
                    return
                }
                showClaimResult(entity, levelInfo)
            }
            // error
            2 -> showError(res.message)
            // loading
            0 -> showLoading()
        }
    }

    private fun showLoading() {
        contentLayout.showLoading()
    }

    private fun showClaimResult(claimed: ClaimedEntity, levelInfo: LevelInfo) {
        // Keep the claimed entity in the arguments
        arguments?.putParcelable("EXTRA_CLAIMED_ENTITY", claimed)

        // Check if claiming triggers level notification
        val mainActivity = activity as? MainActivity ?: return dismissAllowingStateLoss()
        // With level notifications pending, the dismiss action id moves from the arguments to the
        // level-up dialog as newLevel, so onDismiss no longer finds it.
        if (levelInfo.levelsPendingNotify != null) {
            val dismissAction = getDismissActionId()
            arguments?.remove("EXTRA_DISMISS_ACTION_ID")
            mainActivity.showLevelUpDialog(
                levelInfo,
                arguments ?: Bundle(),
                newLevel = dismissAction
            )
        }

        if (claimed.reward?.isFraudulent == true) {
            // The toast goes through the activity because this dialog dismisses right after.
            mainActivity.toast(getString(R.string.fraud_claim_warning))
        }
        dismissAllowingStateLoss()
    }

    fun getDismissActionId(): Int? {
        // Null when there are no arguments or no dismiss action id was set.
        val args = arguments ?: return null
        // The containsKey check is needed because getInt returns 0 for a missing key, which would
        // look the same as a real id of 0.
        return if (args.containsKey("EXTRA_DISMISS_ACTION_ID")) args.getInt("EXTRA_DISMISS_ACTION_ID") else null
    }

    companion object {
        fun newInstance(
            achievement: Achievement,
            careerMeta: CareerMeta? = null,
            dismissActionId: Int? = null
        ): ClaimAchievementDialog {
            return ClaimAchievementDialog().apply {
                val args = Bundle().apply {
                    putParcelable("EXTRA_ACHIEVEMENT", achievement)
                    putParcelable("EXTRA_CAREER_META", careerMeta)

                    // Only set if needed
                    dismissActionId?.let { putInt("EXTRA_DISMISS_ACTION_ID", it) }
                }
                arguments = args
            }
        }
    }
}

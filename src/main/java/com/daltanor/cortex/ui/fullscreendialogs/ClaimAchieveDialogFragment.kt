/*
 * Runs the claim of one achievement and shows the outcome in a full-screen dialog. The factory
 * packs the achievement and optional extras into the arguments. onViewCreated observes the view
 * model's claim state and then starts the claim, and each state goes to a loading, error or
 * success view. On success the background fades in, then a level-up view or a reward message
 * appears, unless a bonus-XP achievement with no pending levels closes the dialog at once.
 * Injection in onAttach and the rootView assignment in onCreateView must come before the view
 * model or any lazily found view is used.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.CareerMeta
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.ui.achieve.LevelUpView
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import java.text.NumberFormat
import javax.inject.Inject

class ClaimAchieveDialogFragment :
    BaseFullScreenDialogFragment(),
    FullscreenMessageView.Listener {

    companion object {
        const val TAG = "ClaimAchieveFragment"
        const val EXTRA_ACHIEVEMENT = "extra_achievement"
        const val EXTRA_CAREER_META = "extra_career_meta"
        const val EXTRA_DISMISS_ACTION_ID = "EXTRA_DISMISS_ACTION_ID"

        /**
         * The dismiss action id is stored only when given, so getDismissActionId can tell a
         * missing id from a real one; meta is stored even when null.
         */
        @JvmStatic
        fun create(
            achievement: Achievement,
            meta: CareerMeta? = null,
            dismissActionId: Int? = null
        ) = ClaimAchieveDialogFragment().apply {
            val bundle = Bundle().apply {
                putParcelable(EXTRA_ACHIEVEMENT, achievement)
                putParcelable(EXTRA_CAREER_META, meta)
                dismissActionId?.also { putInt(EXTRA_DISMISS_ACTION_ID, it) }
            }
            arguments = bundle
        }
    }

    /**
     * DependencyInjector fills this in onAttach, and the viewModels delegate reads it on first
     * access, so the view model must not be touched before attach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Set in onCreateView; every lazy lookup below searches inside it and fails if read before
     * that.
     */
    private lateinit var rootView: LoadableLayout

    private val viewModel: ClaimAchieveViewModel by viewModels { viewModelFactory }

    private val fullScreenMessageView: FullscreenMessageView by lazy {
        rootView.findViewById(R.id.full_screen_message_view)
    }

    private val levelUpView: LevelUpView by lazy {
        rootView.findViewById(R.id.level_up_view)
    }

    private val loadableLayout: LoadableLayout by lazy {
        rootView.findViewById(R.id.loadable_layout_content)
    }

    private val backgroundColor: View by lazy {
        rootView.findViewById(R.id.background_color)
    }

    /**
     * Plays the entry animation, then the star animation 350 ms later, posted on the same view.
     */
    private fun animateSuccess() {
        fullScreenMessageView.run {
            animateInUpEntry()
            postDelayed({
                animateStars()
            }, 350L)
        }
    }

    /**
     * Throws IllegalStateException if the fragment was built without the achievement argument.
     */
    private fun getAchievement(): Achievement {
        return checkNotNull(
            arguments?.getParcelable<Achievement>(EXTRA_ACHIEVEMENT),
        ) { "extra_achievement is not provided" }
    }

    private fun showEarningUi(entity: ClaimedEntity) {
        levelUpView.gone()
        fullScreenMessageView.visible()

        // The first line always names the claimed achievement, and at most one reward line
        // follows.
        val claimMessage = mutableListOf(
            getString(
                R.string.message_claim_achievement,
                entity.achievement.meta.title
            )
        )

        val xp = entity.xpRewardAmount ?: 0L
        val silver = entity.silverRewardAmount ?: 0L
        // The text prefers XP: with xp=1500 and silver=20 only the XP line is added, formatted
        // with the default locale's grouping, for example 1,500.
        if (xp > 0L) {
            claimMessage.add(
                getString(
                    R.string.message_earn_exp,
                    NumberFormat.getInstance().format(xp)
                )
            )
        } else if (silver > 0L) {
            claimMessage.add(
                getString(
                    R.string.message_earn_silver,
                    NumberFormat.getInstance().format(silver)
                )
            )
        }


        // The type is chosen by whether an amount is null, not by whether it is positive, and
        // silver is tested first; amounts are narrowed from Long to Int.
        val earningType = when {
            entity.silverRewardAmount != null -> {
                val silverAmount = entity.silverRewardAmount?.toInt() ?: 0
                FullscreenMessageType.Earned(EarningType.Silver(silverAmount))

            }

            entity.xpRewardAmount != null -> {
                val xpAmount = entity.xpRewardAmount?.toInt() ?: 0
                FullscreenMessageType.Earned(EarningType.Experience(xpAmount))
            }

            else -> {
                // show no rewards message
                val iconUrl = entity.acknowledgedCareer?.meta?.iconImageUrl
                // Falls back to an empty title when there is no acknowledged career or meta.
                val title = entity.acknowledgedCareer?.meta?.title ?: ""
                FullscreenMessageType.Earned(
                    EarningType.Nothing(
                        title,
                        iconUrl
                    )
                )
            }
        }

        // This fragment is passed as the listener, so every button on the message view leads to
        // dismiss.
        fullScreenMessageView.setFullScreenUiData(
            FullscreenMessageUiData(
                style = MessageBgStyle.GREEN,
                title = getString(R.string.title_congrats),
                messageLines = claimMessage,
                positiveButtonText = getString(
                    R.string.done_button
                ),
                null,
                "",
                messageType = earningType,
            ),
            this
        )
        animateSuccess()
    }

    /**
     * A null message is shown as "??"; retry runs the claim again with forceShowEarnedReward set.
     */
    private fun showError(message: String?) {
        loadableLayout.showMessage(
            message ?: "??",
            MessageAction(
                getString(R.string.error_dialog_retry),
            ) {
                viewModel.claimAchievement(
                    getAchievement(),
                    forceShowEarnedReward = true
                )
            }
        )
    }

    /**
     * Reached from showSuccess only when levels are pending; the null branch just closes the
     * dialog.
     */
    private fun showLevelUpUi(levelInfo: LevelInfo) {
        val levelsPendingNotify = levelInfo.levelsPendingNotify
        if (levelsPendingNotify != null) {
            fullScreenMessageView.gone()
            levelUpView.visible()
            levelUpView.setDoneListener {
                dismiss()
            }

            levelUpView.setLevel(levelsPendingNotify)
            // Reports the last pending level as shown once the view has it.
            viewModel.notifyShownLevel(levelsPendingNotify.last)
        } else {
            dismiss()
        }
    }

    private fun showLoading() {
        loadableLayout.showLoading()
    }

    /**
     * A bonus-XP achievement with no pending levels closes the dialog without showing any result.
     */
    private fun showSuccess(entity: ClaimedEntity, levelInfo: LevelInfo) {
        if (entity.achievement.isEligibleForBonusXp && levelInfo.levelsPendingNotify == null) {
            dismiss()
            return
        }

        // Pending level-ups take priority over the reward message.
        fun showUi() {
            loadableLayout.showDefault()
            if (levelInfo.levelsPendingNotify != null) {
                showLevelUpUi(levelInfo)
            } else {
                showEarningUi(entity)
            }
        }

        // Fades the background from transparent to opaque over 100 ms and builds the result UI
        // only after the fade ends.
        ObjectAnimator
            .ofFloat(backgroundColor, View.ALPHA, 0f, 1f).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 100
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // the fragment may have been detached while the animation ran
                        if(isAdded) {
                            showUi()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }.start()
    }

    /**
     * Injection runs before super.onAttach, so viewModelFactory is set before any lifecycle step
     * can create the view model.
     */
    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_layout_claim_achievement, container, false
    ).apply {
        // The layout root must be a LoadableLayout; any other root throws ClassCastException here.
        this@ClaimAchieveDialogFragment.rootView = this as LoadableLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = true
        // Status 0 is loading, 1 is success with a non-null pair of claimed entity and level info,
        // and 2 is error; other values are ignored.
        viewModel.claimedEntityLiveData.observe(
            viewLifecycleOwner,
            Observer {
                when (it.status) {
                    // loading
                    0 -> showLoading()
                    // success
                    1 -> {
                        it.data!!.run {
                            showSuccess(first, second)
                        }
                    }

                    // error
                    2 -> showError(it.message)
                }
            }
        )

        loadableLayout.setDark(true)
        // The claim starts after the observer is registered, so the states it posts are observed.
        viewModel.claimAchievement(getAchievement())
    }

    override fun onPositiveButtonClicked(view: View) {
        dismiss()
    }

    override fun onNegativeButtonClicked(view: View) {
        dismiss()
    }

    override fun onDismissButtonClicked(view: View) {
        dismiss()
    }

    /**
     * getInt returns 0 for a missing key, so containsKey is checked first to return null instead.
     */
    override fun getDismissActionId(): Int? = arguments
        ?.takeIf { it.containsKey(EXTRA_DISMISS_ACTION_ID) }
        ?.getInt(EXTRA_DISMISS_ACTION_ID)
}

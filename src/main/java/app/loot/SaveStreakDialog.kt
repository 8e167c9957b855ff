/*
 * A non-cancelable dialog for one loot cycle, identified by the uuid and slug passed in its
 * arguments. The negative link calls saveStreak and closes the dialog at once. The positive button
 * asks the fragment-scoped monthly-loot view model to load a rewarded video, then follows that
 * load's resource status. On success, the activity-scoped rewarded-video view model is asked to
 * claim the save streak. The dialog closes when that view model's event stream reports a watched
 * video for the monthly-loot save-streak placement, or after an error has been reported.
 */
package app.loot

import achievement.RewardedVideoWatched
import ads.ErrorMessageMapper
import ads.RewardSource
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.auth.AdNotAvailableException
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.TallDialog
import app.ui.extensions.getDimensionPx
import app.util.addTo
import app.util.hide
import app.util.htmlToPlainText
import app.util.makeInvisible
import app.util.setDebouncedClickListener
import app.util.setTextWithLinks
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootSaveStreakViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.RewardedVideoViewModel
import javax.inject.Inject
import kotlin.math.roundToInt

class SaveStreakDialog : TallDialog() {
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var errorMessageManager: ErrorMessageMapper

    private lateinit var rootView: View
    /**
     * Read lazily from the arguments on first use; error() throws IllegalStateException if the key
     * is absent, so instances must come from newInstance.
     */
    private val lootCycleUuid by lazy {
        arguments?.getString(EXTRA_LOOT_CYCLE_UUID) ?: error("$EXTRA_LOOT_CYCLE_UUID not specified")
    }
    private val lootCycleSlug by lazy {
        arguments?.getString(EXTRA_LOOT_CYCLE_SLUG) ?: error("$EXTRA_LOOT_CYCLE_SLUG not specified")
    }

    /**
     * viewModels ties this view model to the dialog itself, while activityViewModels on the next
     * line shares the rewarded-video view model with the hosting activity's scope.
     */
    private val monthlyLootViewModel by viewModels<MonthlyLootSaveStreakViewModel> { viewModelFactory }
    private val rewardedVideoViewModel by activityViewModels<RewardedVideoViewModel> { viewModelFactory }

    /**
     * These lazies dereference rootView, so they must not be touched before onCreateView assigns
     * it; their first use is in onViewCreated.
     */
    private val negativeButton: TextView by lazy { rootView.findViewById(R.id.tv_negative) }
    private val positiveButton: TextView by lazy { rootView.findViewById(R.id.btn_positive) }
    private val progressBar: ProgressBar by lazy { rootView.findViewById(R.id.progressbar_loading) }

    /**
     * Holds the rewardedVideoState subscription and is disposed only in onDestroy, not when the
     * view is destroyed.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun getWidthOverride(): Int = resources.getDimensionPx(R.dimen.styleable_dialog_width).roundToInt()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory and mapper are set before any later
        // callback resolves the view models.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_save_streak_dialog, container, false).apply {
            this@SaveStreakDialog.rootView = this
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps cannot close the dialog; only the button handlers and the
        // result handlers dismiss it.
        isCancelable = false

        val negativeButtonString = getString(R.string.save_streak_dialog_negative_button)
        // Strips HTML from the string resource and wraps the plain text in underline tags, so it
        // renders as an underlined link-style label.
        negativeButton.setTextWithLinks("<u>${negativeButtonString.htmlToPlainText()}</u>")

        negativeButton.setDebouncedClickListener {
            monthlyLootViewModel.saveStreak(lootCycleUuid)
            dismissAllowingStateLoss()
        }
        positiveButton.setDebouncedClickListener {
            // Observation starts on the tap rather than in onViewCreated, so resource statuses are
            // handled only after the user asks for a video.
            observeSaveStreakResource()
            monthlyLootViewModel.loadSaveStreakVideo(lootCycleUuid)
        }

        with(rewardedVideoViewModel) {
            // Events are moved to the main thread because the handler may dismiss the dialog.
            rewardedVideoState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { onVideoWatched(it) }.addTo(disposables)
        }
    }

    private fun observeSaveStreakResource() {
        monthlyLootViewModel.getRewardedVideo().observe(viewLifecycleOwner) { resource ->
            handleSaveStreakResource(resource)
        }
    }

    // Status 0 shows the loading state, status 2 carries the error to report
    private fun handleSaveStreakResource(resource: Resource<*>) {
        when (resource.status) {
            -1 -> {
                // Status -1 restores the idle state: the button is visible and the spinner hidden.
                positiveButton.show()
                progressBar.hide()
            }
            0 -> {
                positiveButton.makeInvisible()
                progressBar.show()
            }
            1 -> {
                rewardedVideoViewModel.claimMonthlySaveStreak(lootCycleUuid, lootCycleSlug)
                // Removing the observers after the claim stops later emissions of the same
                // LiveData from triggering a second claim.
                monthlyLootViewModel.getRewardedVideo().removeObservers(viewLifecycleOwner)
            }
            2 -> {
                positiveButton.show()
                progressBar.hide()
                // The mapped message always loses its resolution text and its retry option. For
                // AdNotAvailableException the description is also swapped for the not-available
                // subtitle, and the title is the not-available title for every error.
                resource.throwable?.let { error ->
                    val errorMessage =
                        errorMessageManager.buildErrorMessage(error).copy(resolutionText = "", isAllowRetry = false)
                            .let {
                                if (error is AdNotAvailableException) {
                                    it.copy(
                                        descriptionText = getString(R.string.watch_ad_video_not_available_subtitle)
                                    )
                                } else {
                                    it
                                }
                            }
                    (activity as? MainActivity)?.showErrorBottomDialog(
                        getString(R.string.watch_ad_video_not_available_title),
                        errorMessage
                    )
                }
                // The dialog is dismissed even when there is no throwable or the host is not
                // MainActivity, in which case no error is shown.
                dismissAllowingStateLoss()
            }
        }
    }

    private fun onVideoWatched(event: RewardedVideoWatched) {
        val placementType = event.rewardedVideoPlacementType

        timber.log.Timber.d("Receive video watched: $placementType")

        // Events for other placements are only logged, and the dialog stays open.
        if (placementType == RewardSource.MONTHLY_LOOT_SAVE_STREAK) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val EXTRA_LOOT_CYCLE_UUID = "EXTRA_LOOT_CYCLE_UUID"
        private const val EXTRA_LOOT_CYCLE_SLUG = "EXTRA_LOOT_CYCLE_SLUG"

        /**
         * The only path shown that sets both argument keys the lazy properties require.
         */
        fun newInstance(lootCycleUuid: String, lootCycleSlug: String) = SaveStreakDialog().apply {
            arguments = bundleOf(
                EXTRA_LOOT_CYCLE_UUID to lootCycleUuid,
                EXTRA_LOOT_CYCLE_SLUG to lootCycleSlug
            )
        }
    }
}

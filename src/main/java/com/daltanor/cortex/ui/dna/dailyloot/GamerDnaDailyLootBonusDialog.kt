/*
 * Shows a dialog that offers a daily loot bonus in exchange for watching a rewarded video. create
 * puts the video in a field and puts the touch-outside flag and optional action ids in the
 * arguments. When the view is created, the dialog shows a loading state and starts the view model.
 * A CustomLayout from the view model then fills in the texts, colors and images. Taps record
 * analytics, call the view model and report action ids to a listening activity, and the view
 * model's navigation events switch loading, errors, video playback and dismissal.
 */
package com.daltanor.cortex.ui.dna.dailyloot

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.cms.CustomLayout
import com.daltanor.cortex.ui.base.BaseDialogFragment
import com.daltanor.cortex.ui.base.DialogActionListener
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.LoadableLayout
import javax.inject.Inject

class GamerDnaDailyLootBonusDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "DailyLootBonusDialog"
        const val EXTRA_POSITIVE_ACTION_ID = "EXTRA_POSITIVE_ACTION_ID"
        const val EXTRA_NEGATIVE_ACTION_ID = "EXTRA_NEGATIVE_ACTION_ID"

        @JvmStatic
        @JvmOverloads
        fun create(
            rewardedVideo: RewardedVideo,
            cancelableOnTouchOutside: Boolean = false,
            positiveActionId: Int? = null,
            negativeActionId: Int? = null
        ): GamerDnaDailyLootBonusDialog {
            return GamerDnaDailyLootBonusDialog().apply {
                // The video is kept only in this field and not in the arguments bundle, so a copy
                // of the fragment recreated by the system has no video, which onViewCreated
                // checks.
                this.rewardedVideo = rewardedVideo
                val args = Bundle().apply {
                    // create writes this flag every time, defaulting to false, so the fallback of
                    // true in onCreateView applies only when the arguments lack the key.
                    putBoolean("EXTRA_CANCELABLE_ON_TOUCH_OUTSIDE", cancelableOnTouchOutside)
                    // Each action id is stored only when given; the click handlers read it with a
                    // fallback of 0.
                    positiveActionId?.let { putInt(EXTRA_POSITIVE_ACTION_ID, it) }
                    negativeActionId?.let { putInt(EXTRA_NEGATIVE_ACTION_ID, it) }
                }
                this.arguments = args
                setStyle(STYLE_NO_TITLE, R.style.CortexDialog_Medium)
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private lateinit var rewardedVideo: RewardedVideo

    /**
     * Set in onCreateView; the lazy view lookups below read it, so touching any of them earlier
     * throws on the uninitialised lateinit.
     */
    private lateinit var rootView: View
    /**
     * Resolved on every access; it is null when there is no activity or the activity does not
     * implement DialogActionListener, and then the click handlers skip the callback.
     */
    private val callbackListener: DialogActionListener? get() = activity as? DialogActionListener

    /**
     * Kept so the click handlers can find each action's analytic event; until the first layout
     * arrives it stays null, and taps record no analytics.
     */
    private var customLayout: CustomLayout? = null

    // Views
    private val loadableLayout: LoadableLayout by lazy { rootView.findViewById(R.id.loadable_layout_content) }
    private val tvTitle: TextView by lazy { rootView.findViewById(R.id.tv_title) }
    private val tvSubtitle: TextView by lazy { rootView.findViewById(R.id.tv_subtitle) }
    private val scrollView: ScrollView by lazy { rootView.findViewById(R.id.scrollview) }
    private val ivBackground: CortexImageView by lazy { rootView.findViewById(R.id.iv_background) }
    private val ivTopRightIcon: CortexImageView by lazy { rootView.findViewById(R.id.iv_icon_top_right) }
    private val btnPositive: Button by lazy { rootView.findViewById(R.id.btn_positive) }
    private val tvNegative: TextView by lazy { rootView.findViewById(R.id.tv_negative) }
    private val progressBar: ProgressBar by lazy { rootView.findViewById(R.id.progressbar_loading) }

    /**
     * Created on first access, in onViewCreated, by which time onAttach has injected the factory.
     */
    private val viewModel by viewModels<GamerDnaDailyLootBonusViewModel> { viewModelFactory }

    /**
     * Initialise dialog with custom layout
     */
    private fun initDialogLayout(customLayout: CustomLayout) {
        // Stored before the views are styled so the click handlers can later read action1 and
        // action2.
        this.customLayout = customLayout
        // Text color
        customLayout.titleColor?.let {
            val color = it.toInt()
            tvTitle.setTextColor(color)
            tvSubtitle.setTextColor(color)
            tvNegative.setTextColor(color)
        }
        // Applied after titleColor, so when both are set the subtitle and negative text take the
        // body color while the title keeps the title color.
        customLayout.bodyTextColor?.let {
            val color = it.toInt()
            tvSubtitle.setTextColor(color)
            tvNegative.setTextColor(color)
        }

        // Texts
        tvTitle.setHtml(customLayout.titlePlainText)
        tvSubtitle.setHtml(customLayout.subtitlePlainText)
        // action1 labels the positive button and action2 the negative text, matching the analytics
        // lookups in the click handlers.
        btnPositive.setHtml(customLayout.action1?.text)
        tvNegative.setHtml(customLayout.action2?.text)

        customLayout.backgroundColor?.let {
            scrollView.setBackgroundColor(it.toInt())
        }

        customLayout.iconUrl?.let {
            ivTopRightIcon.loadImage(it)
        }

        customLayout.backgroundUrl?.let {
            ivBackground.loadImage(
                it,
                renderingQuality = CortexImageView.DecodeQuality.Good
            )
        }
    }

    /**
     * Check if progressbar is on
     */
    private fun isLoading() = progressBar.isVisible

    /**
     * Function called when negative button is clicked
     */
    private fun onNegativeButtonClicked() {
        // Only tells the view model; whether the dialog closes is decided by the click listener
        // from the callback result.
        viewModel.onBonusRejected()

        // Analytics
        customLayout?.action2?.analyticEvent?.let {
            analyticsManager.trackCustomEventAction("Daily Loot", it)
        }
    }

    /**
     * Function called when positive button is clicked
     */
    private fun onPositiveButtonClicked() {
        // Analytics
        customLayout?.action1?.analyticEvent?.let {
            analyticsManager.trackCustomEventAction("Daily Loot", it)
        }

        // Analytics are recorded first; the view model's answer comes back through the navigation
        // observer.
        viewModel.onShowRewardedVideo(rewardedVideo)
    }

    /**
     * Function called to toggle loading
     */
    private fun setLoading(isLoading: Boolean) {
        // Hides both actions while a request is running so they cannot be tapped again; false
        // restores them once an error arrives.
        if (isLoading) {
            invisible(btnPositive)
            invisible(tvNegative)
            visible(progressBar)
        } else {
            visible(btnPositive)
            visible(tvNegative)
            gone(progressBar)
        }
    }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so the injected fields are set before anything later in
        // the lifecycle reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requests no title right after the dialog is created, before onCreateView supplies
        // content.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Load view first
        rootView = inflater.inflate(R.layout.fragment_gamer_dna_dailyloot_bonus_dialog, container, false)

        // Prepare the dialog window
        (dialog?.window)?.attributes?.windowAnimations = R.style.DialogAnimFade
        // Controls whether touches outside cancel the dialog.
        dialog?.setCanceledOnTouchOutside(
            arguments?.getBoolean("EXTRA_CANCELABLE_ON_TOUCH_OUTSIDE", true) ?: true
        )

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume on the live dialog; back returns onBackPressed's false and other keys
        // return false, so no key is consumed here.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
            } else {
                false
            }
        }
    }

    /**
     * Back key is not consumed here
     */
    private fun onBackPressed(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A dialog rebuilt by the system has no rewarded video, so it closes instead.
        if (!::rewardedVideo.isInitialized) {
            // The early return skips the listeners and the view model setup entirely.
            dismissAllowingStateLoss()
            return
        }
        btnPositive.setOnClickListener {
            onPositiveButtonClicked()
            // The positive tap never closes the dialog here, and the callback result is ignored;
            // closing waits for a dismiss navigation event.
            callbackListener?.onDialogActionClicked(
                getIntArg(EXTRA_POSITIVE_ACTION_ID, 0),
                arguments ?: Bundle()
            )
        }

        tvNegative.setOnClickListener {
            onNegativeButtonClicked()
            // Defaults to true with no listener; if a listener returns false, the dialog stays
            // open after a rejection.
            val performDismiss = callbackListener?.onDialogActionClicked(
                getIntArg(EXTRA_NEGATIVE_ACTION_ID, 0),
                arguments ?: Bundle()
            ) ?: true
            if (performDismiss) {
                dismissAllowingStateLoss()
            }
        }

        ivBackground.setOnClickListener {
            // Taps on the background repeat the whole positive path, including analytics and the
            // action callback.
            btnPositive.performClick()
        }

        // The loading state holds until the first layout is emitted, and each emission then shows
        // the content again and restyles it.
        loadableLayout.showLoading()

        // View model
        viewModel.apply {
            dialogLayoutLiveData.observe(viewLifecycleOwner) { customLayout ->
                loadableLayout.showDefault()
                initDialogLayout(customLayout)
            }
            navigation.observe(viewLifecycleOwner) { navigation ->
                when (navigation) {
                    is DailyLootNavigation.ShowRewardedVideo -> {
                        // Set before showContent is called, so it is already in place when the
                        // video takes over the activity.
                        isDismissOnPause = true
                        navigation.rewardedVideo.showContent(requireActivity())
                    }
                    is DailyLootNavigation.DismissDailyLootBonusDialog -> {
                        dismissAllowingStateLoss()
                    }
                    is DailyLootNavigation.Loading -> {
                        setLoading(true)
                    }
                    is DailyLootNavigation.Error -> {
                        // Error occurs
                        setLoading(false)
                        // setLoading(false) first brings the buttons back so the user can try
                        // again after reading the message.
                        Toast.makeText(requireContext(), navigation.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Called only after both observers are attached, so the events it triggers reach this
        // view.
        viewModel.onViewCreated()
    }
}

/*
 * Shows a grid of cosmetics (avatar frames, level decorations and badges) and a level header as
 * one page of a host, driven by LiveData from an activity-scoped view model. Observed cosmetics,
 * level info and selection flow into updateViews, updateLevelInfo and a HomeAdapter that is
 * created on first access and attached to the RecyclerView. Tapping an available cosmetic sets a
 * preview object, tells the preview listener and opens the claim dialog on MainActivity. The claim
 * callbacks then return the adapter to NORMAL mode and clear the preview. View getters look up
 * rootView on every read, so they work only after onCreateView.
 */
package com.daltanor.cortex.ui.dna.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import ads.RewardSource as RewardedVideoPlacementType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.ui.inventory.CosmeticItem as HomeItem
import com.daltanor.cortex.ui.inventory.DisplayMode
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.api.cosmetic.getThumbnailImageOverlay
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.dna.GamerDnaHostAdapter
import com.daltanor.cortex.ui.dna.GamerDnaMessageLayout
import com.daltanor.cortex.ui.dna.GamerDnaOrbFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.RewardedVideoViewModel
import app.util.AppLauncher
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.UIUtils
import app.util.addTo
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.getOrNull
import com.daltanor.cortex.utils.toNumberFormat
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import com.daltanor.cortex.widget.WrapGridLayoutManager
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import javax.inject.Inject

class GamerDnaHomeFragment : GamerDnaOrbFragment(), HomeAdapter.HomeAdapterListener {
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var viewModelFactory: ViewModelFactory

    private lateinit var rootView: View
    private val disposable = CompositeDisposable()

    /**
     * Both view models are scoped to the activity, so fragments in the same activity share these
     * instances and their LiveData values survive this fragment's view being recreated.
     */
    private val viewModel: GamerDnaHomeViewModel by activityViewModels { viewModelFactory }
    private val rewardedVideoViewModel: RewardedVideoViewModel by activityViewModels { viewModelFactory }

    /**
     * Set by create() before attach or, if still null, from the parent fragment in onAttach;
     * onPreview, onPreviewStopped and onPreviewCancel go through it.
     */
    private var previewListener: GamerDnaHostAdapter.OnCosmeticPreviewListener? = null
    /**
     * The adapter reads this through its overridden previewCosmeticObject getter; change it only
     * via setPreviewCosmeticObject so the grid is rebound after each change.
     */
    private var previewCosmeticObject: PreviewCosmeticObject? = null

    /**
     * Each view getter calls findViewById on every read; reading one before onCreateView throws
     * because rootView is lateinit.
     */
    private val layoutLoginReminder: GamerDnaMessageLayout
        get() = rootView.findViewById<GamerDnaMessageLayout>(R.id.layout_dna_login_reminder)

    private val layoutHeader: LinearLayout
        get() = rootView.findViewById<LinearLayout>(R.id.layout_dna_header)

    private val levelValue: TextView get() = rootView.findViewById<TextView>(R.id.tv_dna_level_value)
    private val levelDetail: TextView get() = rootView.findViewById<TextView>(R.id.tv_level_detail)
    private val loadableLayout: LoadableLayout
        get() = rootView.findViewById<LoadableLayout>(R.id.layout_dna_content)
    private val levelProgress: LevelProgressView
        get() = rootView.findViewById<LevelProgressView>(R.id.level_progress)
    /**
     * On its first read the getter installs a WrapGridLayoutManager with COSMETIC_ROW_ITEM_SIZE
     * spans; later reads keep that manager, which updateCosmetics then casts to GridLayoutManager.
     */
    private val recyclerViewCosmetic: RecyclerView
        get() = rootView.findViewById<RecyclerView>(R.id.recycler_dna_home_cosmetic).apply {
            if (layoutManager !is WrapGridLayoutManager) {
                layoutManager = WrapGridLayoutManager(
                    context,
                    COSMETIC_ROW_ITEM_SIZE
                )
            }
        }

    /**
     * Reading this goes through getHomeAdapter, so it creates and attaches the adapter if none
     * exists yet.
     */
    private val hasCosmeticItems get() = getHomeAdapter().itemCount > 0
    /**
     * Null when the fragment has no activity or the activity is not a MainActivity;
     * AppLauncher.launchAuthDelayed receives that value as is.
     */
    private val parentActivity get() = activity as? MainActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_gamer_dna_home, container, false)
        return rootView
    }

    override fun onAttach(context: Context) {
        // Injection must finish before the lazy view model delegates read viewModelFactory in
        // onViewCreated.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
        // A listener passed to create() is kept; the parent fragment is used only when none was
        // set, and the field stays null if the parent does not implement the interface.
        previewListener = previewListener ?: parentFragment as? GamerDnaHostAdapter.OnCosmeticPreviewListener
    }

    override fun onDestroyView() {
        // Drops the rewarded-video subscription made in onViewCreated; clear() rather than
        // dispose() lets the same CompositeDisposable accept a new subscription when the view is
        // created again.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The screen event is logged only for guests, detected by the login reminder being
        // visible, which updateViews sets from isCosmeticViewSupported.
        if (layoutLoginReminder.visibility == View.VISIBLE) {
            analyticsManager.screen(this, "guest_dna_home")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        // Observers are bound to viewLifecycleOwner, so they stop with the view and receive the
        // latest value again when the view is recreated.
        viewModel.cosmeticLiveData.observe(viewLifecycleOwner) { updateViews(it) }
        viewModel.levelInfoLiveData.observe(viewLifecycleOwner) { updateLevelInfo(it) }
        viewModel.selectedCosmeticLiveData.observe(viewLifecycleOwner) { optCosmetic ->
            timber.log.Timber.v("selectedCosmeticLiveData: ${optCosmetic.orElse(null)}")
            // An empty Optional maps to null for both ids, clearing the adapter's selected frame
            // and level decor.
            getHomeAdapter().updateSelectedCosmetic(optCosmetic.map { it.avatarFrameCosmeticId }
                .orElse(null))
            getHomeAdapter().updateSelectedLevelDeco(optCosmetic.map { it.levelDecorCosmeticId }
                .orElse(null))
        }

        rewardedVideoViewModel.rewardedVideoState.subscribe {
            // only react once the cosmetics have loaded successfully
            if (viewModel.cosmeticLiveData.value?.status != 1) return@subscribe

            when (it.rewardedVideoPlacementType) {
                RewardedVideoPlacementType.COSMETIC -> {

                }
                else -> {
                }
            }
        }.addTo(disposable)
    }

    private fun initViews() {
        loadableLayout.setDark(true)
        // The reminder's button both starts sign-up or login and logs the guest confirm event.
        layoutLoginReminder.setup(
            getString(R.string.cosmetic_guest_title),
            getString(R.string.cosmetic_guest_subtitle),
            getString(R.string.cosmetic_guest_bottom_text),
            getString(R.string.create_razer_id_button),
            View.OnClickListener {
                onSignUpOrLoginClicked()
                analyticsManager.eventActionGuestMyCortexConfirmTap()
            }
        )

        // updateLevelInfo sets isClickable to false on this view once XP details are shown.
        levelDetail.setOnClickListener { onSignUpOrLoginClicked() }
    }

    /**
     * After a claim succeeds, the adapter's row for this cosmetic is updated, NORMAL mode restored
     * and the preview cleared before the listener is told the preview stopped rather than
     * cancelled.
     */
    fun onClaimSuccess(cosmetic: Cosmetic) {
        getHomeAdapter().updateHomeItem(cosmetic)
        getHomeAdapter().updateDisplayMode(DisplayMode.NORMAL)
        setPreviewCosmeticObject(null)
        previewListener?.onPreviewStopped()
    }

    /**
     * Cancel and dismiss do the same reset and both report onPreviewCancel.
     */
    fun onClaimDialogCancel() {
        getHomeAdapter().updateDisplayMode(DisplayMode.NORMAL)
        setPreviewCosmeticObject(null)
        previewListener?.onPreviewCancel()
    }

    fun onClaimDialogDismiss() {
        getHomeAdapter().updateDisplayMode(DisplayMode.NORMAL)
        setPreviewCosmeticObject(null)
        previewListener?.onPreviewCancel()
    }

    /**
     * Called when this page is selected in the host; clears any leftover preview, then reloads,
     * and the loading state shows a spinner only if the grid is empty.
     */
    override fun onSelected(position: Int) {
        super.onSelected(position)
        if (previewCosmeticObject != null) {
            setPreviewCosmeticObject(null)
        }
        viewModel.refresh()
    }

    /**
     * Leaving the page always clears the preview and returns the grid to NORMAL mode.
     */
    override fun onUnselected(position: Int) {
        super.onUnselected(position)
        setPreviewCosmeticObject(null)
        getHomeAdapter().updateDisplayMode(DisplayMode.NORMAL)
    }

    /**
     * The header is needed only once the adapter holds at least one row; asking also creates the
     * adapter if needed.
     */
    override fun isHeaderRequired(): Boolean = hasCosmeticItems

    override fun onOwnedCosmeticClicked(selectedCosmetic: Cosmetic) {
        viewModel.onOwnedCosmeticClicked(selectedCosmetic)

        // Analytics fire only when the cosmetic has a slug id; the view model is told of the click
        // either way.
        selectedCosmetic.meta.slugId?.let { slugId ->
            analyticsManager.eventActionCosmeticOwnedTap(slugId)

            when (selectedCosmetic.cosmeticType) {
                CosmeticType.AvatarFrame -> {
                    analyticsManager.setSelectedAvatarFrame(slugId)
                }
                CosmeticType.LevelDecor -> {
                    analyticsManager.setSelectedAvatarLevelDeco(slugId)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Preview and claim dialog start before the view model hears of the click; tap analytics need
     * both a slug id and a claim type.
     */
    override fun onAvailableCosmeticClicked(cosmetic: Cosmetic) {
        onAvailableCosmeticSelected(cosmetic)
        viewModel.onAvailableCosmeticClicked(cosmetic)

        cosmetic.meta.slugId?.let { slugId ->
            cosmetic.claimType?.let { type ->
                when (type) {
                    CosmeticClaimType.Free -> analyticsManager.eventActionCosmeticFreeTap(slugId)
                    CosmeticClaimType.Purchasable -> analyticsManager.eventActionCosmeticPurchasableTap(
                        slugId
                    )
                    CosmeticClaimType.Redeemable -> analyticsManager.eventActionCosmeticRedeemableTap(
                        slugId
                    )
                    CosmeticClaimType.RewardedVideo -> analyticsManager.eventActionCosmeticRewardedVideoTap(
                        slugId
                    )
                }
            }
        }
    }

    /**
     * Status values other than the three handled ones leave the views unchanged.
     */
    private fun updateViews(resource: Resource<GamerDnaHomeViewModel.CosmeticViewData>) {
        when (resource.status) {
            // error
            2 -> onError(
                resource.message
            )
            // loading
            0 -> if (!hasCosmeticItems) {
                // During a refresh with rows already shown, the current grid stays instead of
                // being replaced by a spinner.
                loadableLayout.showLoading()
            }
            // success
            1 -> {
                loadableLayout.showDefault()
                resource.data?.let { data ->
                    if (data.isCosmeticViewSupported) {
                        layoutLoginReminder.gone()
                        recyclerViewCosmetic.visible()
                    } else {
                        layoutLoginReminder.visible()
                        recyclerViewCosmetic.gone()
                    }
                    updateCosmetics(data)
                }
            }
        }
    }

    private fun updateCosmetics(cosmeticViewData: GamerDnaHomeViewModel.CosmeticViewData) {
        val displayMode =
            if (cosmeticViewData.isCosmeticViewSupported) DisplayMode.NORMAL else DisplayMode.LOCKED

        // The cast works only because the recyclerViewCosmetic getter installed a
        // WrapGridLayoutManager; any other manager would throw here.
        val gridLayoutManager = recyclerViewCosmetic.layoutManager as GridLayoutManager
        // The lookup is replaced on each update and reads view types live from the adapter; with 3
        // spans, a row of type 0 or 2 fills all 3 columns, while any other type takes 1, so three
        // cosmetic cells share a row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view types 0 and 2 take the whole row
                return if (getHomeAdapter().getItemViewType(position) != 0 &&
                    getHomeAdapter().getItemViewType(position) != 2
                ) {
                    1
                } else {
                    COSMETIC_ROW_ITEM_SIZE
                }
            }
        }

        getHomeAdapter().updateCosmetics(
            cosmeticViewData.avatarFrames,
            cosmeticViewData.levelDecors,
            cosmeticViewData.badges,
            displayMode
        )
    }

    private fun updateLevelInfo(data: GamerDnaHomeViewModel.LevelInfoViewData) {
        val levelInfo = data.levelInfo

        // The header shows only when leveling is supported, levelInfo is non-null and hasLevel is
        // true; otherwise it is hidden entirely.
        if (data.isLevelingSupported && levelInfo != null && levelInfo.hasLevel) {
            layoutHeader.visible()
            val fontLight = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
            // The level uses the default locale's grouping, for example 12345 becomes "12,345" in
            // a US locale, and a null level shows as 0; the "level" string part is styled with the
            // primary color and light font through SpanMeta.
            levelValue.text = UIUtils.makeClickableCharSequence(
                String.format(
                    getString(R.string.gamer_dna_level_value),
                    NumberFormat.getInstance().format(levelInfo.level ?: 0L)
                ),
                SpanMeta(
                    getString(R.string.string_level),
                    ResourcesCompat.getColor(resources, R.color.colorPrimary, null),
                    fontLight
                )
            )

            // The progress bar and requirement text appear only when xp is known; a null
            // xpToNextLevel or nextLevel is passed to the format as null.
            if (levelInfo.xp != null) {
                levelProgress.visible()
                levelDetail.visible()
                levelProgress.progress = levelInfo.currentLevelProgress
                levelProgress.setShowHighlightView(true)
                levelDetail.text = getString(
                    R.string.gamer_dna_upgrade_requirment,
                    levelInfo.xpToNextLevel?.toNumberFormat(),
                    levelInfo.nextLevel?.toNumberFormat()
                )
                levelDetail.isClickable = false
            } else {
                levelProgress.gone()
                levelDetail.gone()
            }
        } else {
            layoutHeader.gone()
        }
    }

    private fun onError(errorMessage: String?) {
        // Retry calls refresh, whose new resource arrives through the same cosmeticLiveData
        // observer.
        loadableLayout.showMessage(
            errorMessage ?: "??",
            MessageAction(getString(R.string.error_dialog_retry)) { viewModel.refresh() }
        )
    }

    private fun onSignUpOrLoginClicked() {
        AppLauncher.launchAuthDelayed(parentActivity)
    }

    /**
     * notifyDataSetChanged rebinds every row because the adapter reads the preview through its
     * getter rather than being handed it.
     */
    private fun setPreviewCosmeticObject(newPreviewCosmeticObject: PreviewCosmeticObject?) {
        previewCosmeticObject = newPreviewCosmeticObject

        getHomeAdapter().notifyDataSetChanged()
    }

    /**
     * The first call creates the adapter and attaches it to the RecyclerView, so later calls get
     * the same instance back from the cast; creating it needs an attached activity, since activity
     * is cast to non-null.
     */
    private fun getHomeAdapter(): HomeAdapter {
        val adapter: HomeAdapter? =
            recyclerViewCosmetic.adapter as? HomeAdapter
        return adapter ?: object : HomeAdapter(activity as Activity) {
            // The frame overlay prefers the avatar frame currently selected in the view model,
            // then the first row of view type 1 holding an avatar frame, and is null if neither
            // exists.
            override val frameImageOverlay: ImageOverlay? get() {
                val selected: SelectedCosmetic? =
                    viewModel.selectedCosmeticLiveData.value?.getOrNull()
                val selectAvatarFrame = selected?.avatarFrame?.getThumbnailImageOverlay()
                if (selectAvatarFrame != null) return selectAvatarFrame

                val equippedAvatarFrame =
                    getHomeAdapter().homeItemList.firstOrNull { it.viewType == 1 && it.cosmetic?.cosmeticType == CosmeticType.AvatarFrame }?.cosmetic
                return equippedAvatarFrame?.getThumbnailImageOverlay()
            }

            override val previewCosmeticObject: PreviewCosmeticObject? get() {
                return this@GamerDnaHomeFragment.previewCosmeticObject
            }
        }.apply {
            onClickListener = this@GamerDnaHomeFragment
            recyclerViewCosmetic.adapter = this
        }
    }

    private fun onAvailableCosmeticSelected(cosmetic: Cosmetic) {
        // The selection is read before the preview changes and is passed to the claim dialog.
        val selectedCosmetic: SelectedCosmetic? = viewModel.selectedCosmeticLiveData.value?.getOrNull()
        previewListener?.onPreview(cosmetic)
        // Only avatar frames and level decors get a preview object; other types such as badges
        // still reach the listener and the dialog.
        when (cosmetic.cosmeticType) {
            CosmeticType.AvatarFrame -> setPreviewCosmeticObject(
                PreviewCosmeticObject(
                    cosmetic,
                    null,
                    PurchaseMode.SELECTED
                )
            )
            CosmeticType.LevelDecor -> setPreviewCosmeticObject(
                PreviewCosmeticObject(
                    null,
                    cosmetic,
                    PurchaseMode.SELECTED
                )
            )
            else -> {
            }
        }

        // The claim dialog opens only when the cosmetic has a slug id and the host is a
        // MainActivity.
        cosmetic.meta.slugId?.let { slugId ->
            (activity as? MainActivity)?.showCosmeticClaimDialog(
                slugId,
                selectedCosmetic,
                null
            )
        }
    }

    companion object {
        const val TAG = "GamerDnaHomeFragment"
        /**
         * Number of grid columns; full-width rows span all 3.
         */
        const val COSMETIC_ROW_ITEM_SIZE = 3

        @JvmStatic
        fun create(onPreviewListener: GamerDnaHostAdapter.OnCosmeticPreviewListener?): GamerDnaHomeFragment {
            // The listener is kept in a field, not in the fragment arguments; a fragment the
            // system recreates takes its parent host as the listener in onAttach.
            return GamerDnaHomeFragment().apply { previewListener = onPreviewListener }
        }
    }
}

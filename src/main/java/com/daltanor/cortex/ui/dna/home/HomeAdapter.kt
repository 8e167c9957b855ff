/*
 * Feeds a RecyclerView a list of cosmetics, grouped under title rows. updateCosmetics flattens the
 * avatar frames into one list of title and cosmetic rows, and also the level decors when the flag
 * allows it. Each update method replaces part of the adapter's shared state and then calls
 * notifyDataSetChanged, so every row rebinds. getItemViewType and onCreateViewHolder choose a
 * title or cosmetic holder from each row's viewType. The cosmetic holder's bindView reads the
 * adapter's selection IDs, display mode, badges and the subclass-supplied previewCosmeticObject
 * and frameImageOverlay, and reports taps through onClickListener.
 */
package com.daltanor.cortex.ui.dna.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.ui.inventory.CosmeticItem as HomeItem
import com.daltanor.cortex.ui.inventory.DisplayMode
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.getThumbnailImageOverlay
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.models.ui.NewCosmeticBadge
import com.daltanor.cortex.utils.clearDrawable
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.setDrawableStart
import com.daltanor.cortex.utils.setNumTextIfNotNullOrGoneIfEmpty
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.CosmeticStateView
import com.daltanor.cortex.widget.TooltipBadgeView

abstract class HomeAdapter(val context: Context) : RecyclerView.Adapter<HomeAdapter.HomeItemViewHolder>() {

	companion object {
		const val VIEW_TYPE_TITLE_FRAME = 0
		const val VIEW_TYPE_COSMETIC = 1
		const val VIEW_TYPE_TITLE_LEVEL_DECO = 2

		/**
		 * Fixed IDs for the two title rows; cosmetic rows take their ID from the cosmetic's id
		 * hash instead.
		 */
		val ID_TITLE_FRAME = -2022880414L
		val ID_TITLE_LEVEL_DECO = -650710093L

		/**
		 * Compile-time switch read only by buildHomeItems.
		 */
		const val SHOW_LEVEL_DECOR = false
	}

	/**
	 * When this is null, taps on cosmetic rows are ignored, because every call goes through a safe
	 * call.
	 */
	var onClickListener: HomeAdapterListener? = null

	/**
	 * Assigning this directly does not notify the RecyclerView; the update methods do that after
	 * replacing it.
	 */
	var homeItemList = listOf<HomeItem>()
	private var badges = listOf<NewCosmeticBadge>()
	/**
	 * Compared with meta.id when a row first binds, and then with cosmetic.id for avatar frames in
	 * NORMAL mode.
	 */
	private var selectedCosmeticID: String? = null
	private var selectedLevelDecoID: String? = null
	private var displayMode = DisplayMode.NORMAL

	private val layoutInflater by lazy { LayoutInflater.from(context) }

	abstract val previewCosmeticObject: PreviewCosmeticObject?
	abstract val frameImageOverlay: ImageOverlay?

	override fun getItemCount(): Int = homeItemList.size

	/**
	 * A position outside the list throws rather than falling back to a default view type.
	 */
	override fun getItemViewType(position: Int): Int {
		return homeItemList.getOrNull(position)?.viewType
			?: throw IllegalArgumentException("Unknown view type")
	}

	/**
	 * For example, 3 frames and 2 decors give 4 rows, a title plus 3 frames, because
	 * SHOW_LEVEL_DECOR is false and the decors are dropped.
	 */
	fun updateCosmetics(
		avatarFrames: List<Cosmetic>,
		levelDecors: List<Cosmetic>,
		badges: List<NewCosmeticBadge>,
		displayMode: DisplayMode,
	) {
		homeItemList = buildHomeItems(avatarFrames, levelDecors)
		this.badges = badges
		this.displayMode = displayMode
		notifyDataSetChanged()
	}

	fun updateDisplayMode(displayMode: DisplayMode) {
		this.displayMode = displayMode
		notifyDataSetChanged()
	}

	/**
	 * Rows are matched on cosmetic.id, so title rows, whose cosmetic is null, never match. Every
	 * matching row is swapped, and the adapter still notifies when nothing matched.
	 */
	fun updateHomeItem(cosmetic: Cosmetic) {
		homeItemList = homeItemList.toMutableList().apply {
			replaceAll {
				if (it.cosmetic?.id == cosmetic.id) it.copy(cosmetic = cosmetic) else it
			}
		}
		notifyDataSetChanged()
	}

	fun updateSelectedCosmetic(selectedCosmeticID: String?) {
		this.selectedCosmeticID = selectedCosmeticID
		notifyDataSetChanged()
	}

	fun updateSelectedLevelDeco(selectedLevelDecoID: String?) {
		this.selectedLevelDecoID = selectedLevelDecoID
		notifyDataSetChanged()
	}

	/**
	 * For example, frames [a, b] become [frame title, a, b]. An empty frame list adds no title at
	 * all, so a section never shows as a bare header.
	 */
	private fun buildHomeItems(
		availableList: List<Cosmetic>,
		availableLevelDecoList: List<Cosmetic>,
	): List<HomeItem> {
		val items = mutableListOf<HomeItem>()

		if (availableList.isNotEmpty()) {
			items.add(HomeItem(id = ID_TITLE_FRAME, viewType = VIEW_TYPE_TITLE_FRAME))
			items += availableList.map {
				HomeItem(
					id = it.id.hashCode().toLong(),
					viewType = VIEW_TYPE_COSMETIC,
					cosmetic = it
				)
			}
		}

		// The level decor section stays hidden while SHOW_LEVEL_DECOR is false
		if (SHOW_LEVEL_DECOR && availableLevelDecoList.isNotEmpty()) {
			items.add(HomeItem(id = ID_TITLE_LEVEL_DECO, viewType = VIEW_TYPE_TITLE_LEVEL_DECO))
			items += availableLevelDecoList.map {
				HomeItem(
					id = it.id.hashCode().toLong(),
					viewType = VIEW_TYPE_COSMETIC,
					cosmetic = it
				)
			}
		}

		return items
	}

	/**
	 * Any view type other than the two title types gets a cosmetic holder.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeItemViewHolder {
		return when (viewType) {
			VIEW_TYPE_TITLE_FRAME, VIEW_TYPE_TITLE_LEVEL_DECO -> HomeTitleViewHolder(
				layoutInflater,
				parent
			)
			VIEW_TYPE_COSMETIC -> HomeCosmeticViewHolder(layoutInflater, parent)
			else -> HomeCosmeticViewHolder(layoutInflater, parent)
		}
	}

	override fun onBindViewHolder(holder: HomeItemViewHolder, position: Int) {
		holder.bindView(homeItemList[position])
	}

	/**
	 * Serves both title types; its layout's only text is set from the row's viewType.
	 */
	inner class HomeTitleViewHolder(
		inflater: LayoutInflater,
		parent: ViewGroup
	) : HomeItemViewHolder(
		inflater.inflate(R.layout.layout_dna_home_content_title, parent, false)
	) {

		private val tvTitle by lazy {
			itemView.findViewById<TextView>(R.id.tv_dna_home_content_title)
		}

		/**
		 * A viewType other than the two title types leaves the text as it was.
		 */
		override fun bindView(homeItem: HomeItem) {
			when (homeItem.viewType) {
				VIEW_TYPE_TITLE_FRAME ->
					tvTitle.text = context.getString(R.string.gamer_dna_inventory_tab_frame)
				VIEW_TYPE_TITLE_LEVEL_DECO ->
					tvTitle.text = context.getString(R.string.gamer_dna_inventory_tab_decor)
			}
		}
	}

	inner class HomeCosmeticViewHolder(
		inflater: LayoutInflater,
		parent: ViewGroup
	) : HomeItemViewHolder(
		inflater.inflate(R.layout.adapter_dna_cosmetic, parent, false)
	) {

		private val layoutCosmetic by lazy {
			itemView.findViewById<ConstraintLayout>(R.id.layout_cosmetics_item)
		}
		private val tvCosmeticName by lazy {
			itemView.findViewById<TextView>(R.id.tv_cosmetic_item_name)
		}
		private val imageCosmeticAvatarLevel0 by lazy {
			itemView.findViewById<CortexImageView>(R.id.image_cosmetic_avatar_level0)
		}
		private val imageCosmeticAvatarLevel1 by lazy {
			itemView.findViewById<CortexImageView>(R.id.image_cosmetic_avatar_level1)
		}
		/**
		 * A getter, so it builds a new list on each read. The order sets which overlay goes into
		 * which image view in loadImageOverlays.
		 */
		private val imageCosmeticAvatarLevels: List<CortexImageView>
			get() = listOf(
				imageCosmeticAvatarLevel0,
				imageCosmeticAvatarLevel1
			)
		private val imageLock by lazy {
			itemView.findViewById<ImageView>(R.id.image_cosmetic_item_lock)
		}
		private val tvState by lazy {
			itemView.findViewById<TextView>(R.id.tv_cosmetic_item_state)
		}
		private val tvUnlockLevel by lazy {
			itemView.findViewById<TextView>(R.id.tv_cosmetic_item_unlock_level)
		}
		private val layoutPrice by lazy {
			itemView.findViewById<LinearLayout>(R.id.layout_cosmetics_item_price)
		}
		private val tvPrice by lazy {
			itemView.findViewById<TextView>(R.id.tv_cosmetic_item_price)
		}
		private val stateView by lazy {
			itemView.findViewById<CosmeticStateView>(R.id.circle_cosmetic_item_state)
		}
		private val layoutIcon by lazy {
			itemView.findViewById<RelativeLayout>(R.id.layout_cosmetics_item_icon)
		}
		private val tooltipBadgeView by lazy {
			itemView.findViewById<TooltipBadgeView>(R.id.tooltip_badge_view)
		}

		/**
		 * Holders are recycled, so each bind first hides the images, lock, price, state and unlock
		 * text left over from the row bound before.
		 */
		override fun bindView(homeItem: HomeItem) {
			imageCosmeticAvatarLevels.forEach { it.invisible() }
			imageLock.gone()
			layoutPrice.gone()
			tvState.gone()
			tvUnlockLevel.gone()

			// A row with no cosmetic stops here, after the reset, with its badge and click
			// listener left as they were.
			val cosmetic = homeItem.cosmetic ?: return
			// Locked rows load no images, so both avatar views stay invisible.
			if (cosmetic.state == CosmeticState.Locked) {
				imageLock.visible()
				layoutIcon.background = ContextCompat.getDrawable(context, R.drawable.ic_cosmetic_unavailable)
				tvCosmeticName.setTextColor(context.getColor(R.color.cosmetic_unlock_level_text_color))
				tvCosmeticName.text = cosmetic.meta.title

				cosmetic.meta.lockedUntilLevel?.let {
					tvUnlockLevel.text = String.format(context.getString(R.string.level_unlock_text), it.toInt())
					tvUnlockLevel.visible()
				}

				// If a level and an achievement lock are both set, the achievement text replaces
				// the level text.
				if (cosmetic.meta.lockedAchievementId != null) {
					tvUnlockLevel.setText(R.string.achieve_achievement_locked_title)
					tvUnlockLevel.visible()
				}

			} else {
				layoutIcon.background = ContextCompat.getDrawable(context, R.drawable.ic_cosmetic_bg_gray)
				tvCosmeticName.setTextColor(context.getColor(R.color.white))
				tvCosmeticName.text = cosmetic.meta.title

				// The thumbnail always comes first. Level decors also get the frame overlay, and
				// loadImageOverlays stacks the two by zLevel.
				val imageOverlays = mutableListOf<ImageOverlay>().apply {
					add(cosmetic.getThumbnailImageOverlay())
					if (cosmetic.cosmeticType == CosmeticType.LevelDecor) {
						frameImageOverlay?.let { add(it) }
					}
				}
				loadImageOverlays(imageOverlays)

				// Sets the checkmark from meta.id. NORMAL mode below sets it again by cosmetic.id.
				val isChecked = cosmetic.meta.id == selectedCosmeticID
				stateView.showChecked(isChecked)

				// Only the drawable is cleared here; this keeps the rewarded-video play icon from
				// carrying over to a reused holder.
				tvState.clearDrawable()
				// Purchasable cosmetics show their price instead of the state text
				var showPrice = false
				if (cosmetic.state == CosmeticState.Owned) {
					tvState.text = context.getString(R.string.gamer_dna_cosmetics_owned)
				} else if (cosmetic.state == CosmeticState.Available) {
					when (cosmetic.claimType) {
						CosmeticClaimType.Redeemable -> {
							tvState.text = context.getString(R.string.gamer_dna_cosmetics_redeemable)
						}
						CosmeticClaimType.Free -> {
							tvState.text = context.getString(R.string.gamer_dna_cosmetics_free)
						}
						CosmeticClaimType.Purchasable -> {
							tvPrice.setNumTextIfNotNullOrGoneIfEmpty(cosmetic.meta.silverPrice)
							layoutPrice.visible()
							showPrice = true
						}
						CosmeticClaimType.RewardedVideo -> {
							tvState.setDrawableStart(
								R.drawable.ic_cosmetic_play_ad_12dp,
								context.resources.resToPx(R.dimen.app_margin_1x).toInt()
							)
							tvState.text = context.getString(R.string.gamer_dna_cosmetics_watch_ad)
						}
						else -> Unit
					}
				}

				// The state line is shown whenever the price is not, including for Owned and the
				// non-purchase claim types.
				if (!showPrice) {
					tvState.visible()
				}
			}

			// Runs after the state branch for locked and unlocked rows alike, so a mode can
			// override the lock icon, the checkmark and the click handling set above.
			when (displayMode) {
				DisplayMode.NORMAL -> {
					when (cosmetic.cosmeticType) {
						// Frames compare against selectedCosmeticID and decors against
						// selectedLevelDecoID, so one of each can be checked at the same time.
						CosmeticType.AvatarFrame ->
							stateView.showChecked(cosmetic.id == selectedCosmeticID)
						CosmeticType.LevelDecor ->
							stateView.showChecked(cosmetic.id == selectedLevelDecoID)
						else -> Unit
					}
					stateView.dismissCircles()

					layoutCosmetic.setOnClickListener {
						when (cosmetic.state) {
							CosmeticState.Available -> onClickListener?.onAvailableCosmeticClicked(cosmetic)
							CosmeticState.Owned -> onClickListener?.onOwnedCosmeticClicked(cosmetic)
							// A locked row opens the available-cosmetic flow only when an
							// achievement unlocks it. Rows locked by level alone do nothing on
							// tap.
							CosmeticState.Locked -> {
								if (cosmetic.meta.lockedAchievementId != null) {
									onClickListener?.onAvailableCosmeticClicked(cosmetic)
								}
							}
							else -> Unit
						}
					}
				}
				// Every row shows the lock and ignores taps, whatever its own state.
				DisplayMode.LOCKED -> {
					imageLock.visible()
					stateView.showChecked(false)
					stateView.dismissCircles()
					layoutCosmetic.setOnClickListener(null)
				}
				DisplayMode.PURCHASE -> {
					stateView.showChecked(false)

					// The preview object holds one ID per cosmetic type, so the matching ID is
					// chosen by the row's type.
					val purchaseCosmeticId = when (cosmetic.cosmeticType) {
						CosmeticType.AvatarFrame -> previewCosmeticObject?.avatarFrameId
						CosmeticType.LevelDecor -> previewCosmeticObject?.avatarDecorId
						else -> null
					}
					// The row being previewed animates according to the purchase stage and drops
					// its lock icon. Every other row clears its circles.
					if (cosmetic.meta.id == purchaseCosmeticId) {
						when (previewCosmeticObject?.purchaseMode) {
							PurchaseMode.SELECTED -> stateView.startSelectedAnimation()
							PurchaseMode.CONFIRMED -> stateView.startConfirmedAnimation()
							else -> Unit
						}
						imageLock.gone()
					} else {
						stateView.dismissCircles()
					}

					// In purchase mode, only available cosmetics respond to taps; any earlier
					// listener is cleared on the rest.
					if (cosmetic.state == CosmeticState.Available) {
						layoutCosmetic.setOnClickListener {
							onClickListener?.onAvailableCosmeticClicked(cosmetic)
						}
					} else {
						layoutCosmetic.setOnClickListener(null)
					}
				}
			}

			// Looks up the first badge whose id equals the row's badgeId. No match hides the
			// tooltip, and a match shows it only when its show flag is set.
			badges.firstOrNull { it.id == homeItem.badgeId }?.let {
				tooltipBadgeView.visibility = if (it.show) View.VISIBLE else View.GONE
			} ?: run { tooltipBadgeView.visibility = View.GONE }
		}

		/**
		 * Both image views are cleared first. Overlays are then sorted by ascending zLevel and
		 * handed out in order, level0 then level1, and any beyond the second are dropped. For
		 * example, overlays with zLevel 2 and 1 put the zLevel 1 image in level0 and the zLevel 2
		 * image in level1. A null list leaves both views empty.
		 */
		fun loadImageOverlays(imageOverlays: List<ImageOverlay>?) {
			imageCosmeticAvatarLevels.forEach {
				it.setTag(R.id.obj, null)
				it.loadImageOrInvisible(null)
			}

			val availableViewHolders = imageCosmeticAvatarLevels.toMutableList()

			imageOverlays?.sortedBy { it.zLevel }?.forEach { overlay ->
				val viewHolder = if (availableViewHolders.isNotEmpty()) {
					availableViewHolders.removeAt(0)
				} else {
					null
				}
				viewHolder?.let {
					// Each view keeps the overlay it shows as a tag under R.id.obj, and that tag
					// is reset to null on every call.
					it.setTag(R.id.obj, overlay)
					it.loadImageOrInvisible(
						url = overlay.imageUrl,
						errorDrawable = R.drawable.ic_alert_line
					)
				}
			}
		}
	}

	/**
	 * Common base for both holders, letting onBindViewHolder pass any row to bindView.
	 */
	abstract class HomeItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		abstract fun bindView(homeItem: HomeItem)
	}

	/**
	 * Callbacks fired by cosmetic row taps; which callback runs depends on the display mode and
	 * the cosmetic's state.
	 */
	interface HomeAdapterListener {
		fun onAvailableCosmeticClicked(cosmetic: Cosmetic)
		fun onOwnedCosmeticClicked(cosmetic: Cosmetic)
	}
}

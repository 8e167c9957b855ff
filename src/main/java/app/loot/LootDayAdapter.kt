/*
 * Shows a grid or list of loot day tiles and sends every tile tap to the supplied listener. The
 * data flows through three steps: getItemViewType picks a layout from the day's type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the item to that
 * holder's bind. The default holder rebuilds every visual property on each bind, because
 * RecyclerView reuses holders across positions. These properties are the label, the rarity
 * colours, the reward, the dimmed claimed state and the click wiring.
 */
package app.loot

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util.hide
import app.util.setDebouncedClickListener
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.models.ui.LootProgress
import com.daltanor.cortex.models.ui.LootRarity
import com.daltanor.cortex.models.ui.LootType
import com.daltanor.cortex.widget.OutlineTextView
import java.text.NumberFormat

class LootDayAdapter(private val listener: LootDayListener) :
    ListAdapter<LootDay, LootDayAdapter.LootDayViewHolder>(LootDayDiffCallback) {

    /**
     * Shared base so onBindViewHolder can call bind without knowing the concrete tile type; the
     * base bind does nothing.
     */
    abstract inner class LootDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(lootDay: LootDay) {
        }
    }

    inner class DefaultTileViewHolder(parent: ViewGroup) : LootDayViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(R.layout.adapter_loot_tile_default, parent, false)
    ) {
        /**
         * Lazy lookups run findViewById once per holder, on first access, rather than on every
         * bind.
         */
        private val tileBackground by lazy { itemView.findViewById<ImageView>(R.id.tile_background) }
        private val lootTick by lazy { itemView.findViewById<ImageView>(R.id.loot_tick) }
        private val dayNumber by lazy { itemView.findViewById<OutlineTextView>(R.id.day_number) }
        private val rewardFlashEffect by lazy { itemView.findViewById<ImageView>(R.id.reward_flash_effect) }
        private val rewardIcon by lazy { itemView.findViewById<ImageView>(R.id.reward_icon) }
        private val rewardAmount by lazy { itemView.findViewById<TextView>(R.id.reward_amount) }
        private val claimedMark by lazy { itemView.findViewById<ImageView>(R.id.claimed_mark) }
        private val clickableLayout by lazy { itemView.findViewById<View>(R.id.clickable_layout) }

        /**
         * Views that are dimmed and tinted together; claimedMark is left out, so the claimed mark
         * keeps full opacity and no shadow tint.
         */
        private val tileViews by lazy {
            listOf(
                tileBackground,
                lootTick,
                dayNumber,
                rewardFlashEffect,
                rewardIcon,
                rewardAmount
            )
        }

        /**
         * A null colour clears the tint list; otherwise the resolved colour is drawn with
         * SRC_ATOP, so it covers only the image's non-transparent pixels.
         */
        private fun setTint(view: ImageView, @ColorRes colorRes: Int?) {
            if (colorRes == null) {
                ImageViewCompat.setImageTintList(view, null)
            } else {
                ImageViewCompat.setImageTintMode(view, PorterDuff.Mode.SRC_ATOP)
                ImageViewCompat.setImageTintList(
                    view,
                    ColorStateList.valueOf(ContextCompat.getColor(view.context, colorRes))
                )
            }
        }

        /**
         * The height percent is written only when the view sits in a ConstraintLayout, e.g. 0.08f
         * makes it 8% of the constrained height; requestLayout makes the change take effect.
         */
        private fun setMatchHeightPercent(view: View, matchHeightPercent: Float) {
            val layoutParams = view.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.matchConstraintPercentHeight = matchHeightPercent
            }
            view.requestLayout()
        }

        override fun bind(lootDay: LootDay) {
            // Update the tile text.
            when {
                // Branch order matters: a bonus day that is also today shows the today label, not
                // the bonus label.
                lootDay.progress == LootProgress.Today -> {
                    dayNumber.isAllCaps = false
                    dayNumber.text =
                        "${itemView.context.getString(R.string.guest_convert_button_0409)}!"
                }
                lootDay.isBonus -> {
                    dayNumber.isAllCaps = true
                    dayNumber.text = itemView.context.getString(R.string.bonus_label)
                }
                else -> {
                    dayNumber.isAllCaps = false
                    // Formatted with the default locale, e.g. day 12 gives "12" and day 1000 gives
                    // "1,000" in English locales.
                    dayNumber.text = itemView.context.getString(
                        R.string.loot_day_number,
                        NumberFormat.getInstance().format(lootDay.dayNumber)
                    )
                }
            }

            // Update the tile background and outline.
            when (lootDay.rarity) {
                LootRarity.Green -> {
                    tileBackground.setImageResource(R.drawable.bg_loot_day_green)
                    rewardFlashEffect.hide()
                    dayNumber.outlineColor =
                        itemView.context.getColor(R.color.loot_day_number_text_outline_green)
                }
                LootRarity.Blue -> {
                    tileBackground.setImageResource(R.drawable.bg_loot_day_blue)
                    rewardFlashEffect.hide()
                    dayNumber.outlineColor =
                        itemView.context.getColor(R.color.loot_day_number_text_outline_blue)
                }
                LootRarity.Orange -> {
                    tileBackground.setImageResource(R.drawable.bg_loot_day_orange)
                    rewardFlashEffect.show()
                    dayNumber.outlineColor =
                        itemView.context.getColor(R.color.loot_day_number_text_outline_orange)
                }
                LootRarity.Purple -> {
                    tileBackground.setImageResource(R.drawable.bg_loot_day_purple)
                    rewardFlashEffect.show()
                    dayNumber.outlineColor =
                        itemView.context.getColor(R.color.loot_day_number_text_outline_purple)
                }
                else -> {
                    tileBackground.setImageResource(R.drawable.bg_loot_day_default)
                    rewardFlashEffect.hide()
                    dayNumber.outlineColor = 0
                }
            }

            // Update reward icons and amounts.
            when (lootDay.firstLootReward.currency) {
                CortexCurrency.ZSILVER -> {
                    rewardIcon.show()
                    rewardIcon.setImageResource(lootDay.silverIcon)
                    rewardAmount.show()
                    rewardAmount.text = "+${NumberFormat.getInstance().format(
                        lootDay.firstLootReward.amount
                    )}"
                }
                else -> {
                    rewardIcon.hide()
                    rewardAmount.hide()
                }
            }

            // Tile states
            if (lootDay.progress == LootProgress.PastDay ||
                lootDay.progress == LootProgress.Today && lootDay.isClaimed
            ) {
                // Only ImageViews get the shadow tint; the text views are dimmed through alpha
                // alone.
                tileViews.forEach { view ->
                    view.alpha = 0.45f
                    (view as? ImageView)?.let { setTint(it, R.color.monthly_loot_claimed_shadow) }
                }
                lootTick.show()
                claimedMark.show()
                // Past or claimed tiles give the reward amount 8% of the height, against 10% for
                // active tiles.
                setMatchHeightPercent(rewardAmount, 0.08f)
            } else {
                // Resets alpha, tint and marks explicitly, because a recycled holder may still
                // carry the dimmed state.
                tileViews.forEach { view ->
                    view.alpha = 1f
                    (view as? ImageView)?.let { setTint(it, null) }
                }
                lootTick.hide()
                claimedMark.hide()
                setMatchHeightPercent(rewardAmount, 0.1f)
            }

            // Click behaviours.
            if (!lootDay.isClaimed && lootDay.progress == LootProgress.Today) {
                clickableLayout.setOnTouchListener(null)
                clickableLayout.setDebouncedClickListener {
                    listener.onLootDayClicked(lootDay)
                }
            } else {
                // In Android, setOnClickListener marks the view clickable even when given null, so
                // isClickable must be set to false after it.
                clickableLayout.setOnClickListener(null)
                clickableLayout.isClickable = false
                // Returning true consumes every touch event, and the listener fires on any
                // ACTION_UP without debounce, including a release after a drag.
                clickableLayout.setOnTouchListener { _, event ->
                    // The layout stays non-clickable; ACTION_UP still reaches the listener.
                    if (event.action == MotionEvent.ACTION_UP) {
                        listener.onLootDayClicked(lootDay)
                    }
                    true
                }
            }
        }
    }

    /**
     * Locked tiles show their inflated layout unchanged; bind only wires the tap for the current
     * day.
     */
    inner class LockedTileViewHolder(parent: ViewGroup) : LootDayViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(R.layout.adapter_loot_tile_locked, parent, false)
    ) {
        private val clickableLayout by lazy { itemView.findViewById<View>(R.id.clickable_layout) }

        override fun bind(lootDay: LootDay) {
            // Set on each bind so the lambda captures the day now bound to this recycled holder.
            clickableLayout.setDebouncedClickListener {
                listener.onLootDayClicked(lootDay)
            }
        }
    }

    /**
     * Locked days map to 2 and all other types to 1; these values must match the cases in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            LootType.Locked -> 2
            else -> 1
        }
    }

    /**
     * The id comes from dayNumber, so two days with the same number would share an id.
     */
    override fun getItemId(position: Int) = getItem(position).dayNumber.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LootDayViewHolder {
        return when (viewType) {
            1 -> DefaultTileViewHolder(parent)
            2 -> LockedTileViewHolder(parent)
            else -> throw IllegalArgumentException("Invalid viewType ($viewType)")
        }
    }

    override fun onBindViewHolder(holder: LootDayViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object
}

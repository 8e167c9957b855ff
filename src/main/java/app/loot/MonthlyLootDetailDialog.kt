/*
 * Shows one LootDay in a dialog. newInstance stores the day in the fragment arguments, and the day
 * property reads it back lazily. onCreateView inflates the layout into rootView, which every
 * lazily looked-up view depends on, so those views may only be touched from onViewCreated onward.
 * onViewCreated fills in the header text, picks the tile background, outline colour and flash
 * effect from the day's rarity, and shows the reward amount only for silver rewards.
 */
package app.loot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog2.TallDialog
import app.util.dismissFragmentSafely
import app.util.hide
import app.util.setThrottledClickListener
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.models.ui.LootProgress
import com.daltanor.cortex.models.ui.LootRarity
import com.daltanor.cortex.widget.OutlineTextView
import java.text.NumberFormat

class MonthlyLootDetailDialog: TallDialog() {

    companion object {
        private const val EXTRA_LOOT_DAY = "EXTRA_LOOT_DAY"

        /**
         * Passing the day through arguments rather than a constructor lets the framework restore
         * it when the fragment is recreated.
         */
        fun newInstance(lootDay: LootDay): MonthlyLootDetailDialog {
            return MonthlyLootDetailDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_LOOT_DAY, lootDay)
                }
            }
        }
    }

    /**
     * Set in onCreateView; reading any of the lazy views before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    /**
     * Throws on first access if the dialog was built without newInstance, since the arguments or
     * the key are then missing.
     */
    private val day by lazy {
        arguments?.getParcelable<LootDay>(EXTRA_LOOT_DAY)
            ?: throw IllegalArgumentException("$EXTRA_LOOT_DAY not specified")
    }
    private val tileBackground: ImageView by lazy {
        rootView.findViewById(R.id.tile_background)
    }
    private val dayNumberView: OutlineTextView by lazy {
        rootView.findViewById(R.id.day_number)
    }
    private val rewardFlashEffect: ImageView by lazy {
        rootView.findViewById(R.id.reward_flash_effect)
    }
    private val rewardIcon: ImageView by lazy {
        rootView.findViewById(R.id.reward_icon)
    }
    private val rewardAmountView: TextView by lazy {
        rootView.findViewById(R.id.reward_amount)
    }
    private val dismissButton: ImageView by lazy {
        rootView.findViewById(R.id.iv_dismiss)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_monthly_loot_detail_dialog, container, false)
        // Sets the window's enter and exit animations to the DialogAnimFade style.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
        // The transparent window background leaves only the inflated layout visible instead of the
        // default dialog background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dismissButton.setThrottledClickListener {
            this.dismissFragmentSafely()
        }

        when {
            // Branches are checked in order, so a bonus day whose progress is Today still gets the
            // today label with an appended exclamation mark.
            day.progress == LootProgress.Today -> {
                dayNumberView.setAllCaps(false)
                dayNumberView.text = getString(R.string.guest_convert_button_0409) + "!"
            }
            day.isBonus -> {
                dayNumberView.setAllCaps(true)
                dayNumberView.text = getString(R.string.bonus_label)
            }
            else -> {
                dayNumberView.setAllCaps(false)
                // The day number goes through the default-locale NumberFormat, e.g. day 12 becomes
                // "12" and 1200 becomes "1,200" in an English locale.
                dayNumberView.text = getString(R.string.loot_day_number, NumberFormat.getInstance().format(day.dayNumber))
            }
        }

        // Purple and Orange show the flash effect while Green and Blue hide it; any other rarity
        // falls to the default background with a transparent outline.
        when (day.rarity) {
            LootRarity.Green -> {
                // Loading at DENSITY_XXXHIGH requests the highest-density variant of the
                // background, whatever the device density.
                tileBackground.setImageDrawable(
                    resources.getDrawableForDensity(
                        R.drawable.bg_loot_day_green, DisplayMetrics.DENSITY_XXXHIGH, null
                    )
                )
                rewardFlashEffect.hide()
                dayNumberView.outlineColor = (
                    resources.getColor(R.color.loot_day_number_text_outline_green, null)
                )
            }
            LootRarity.Blue -> {
                tileBackground.setImageDrawable(
                    resources.getDrawableForDensity(
                        R.drawable.bg_loot_day_blue, DisplayMetrics.DENSITY_XXXHIGH, null
                    )
                )
                rewardFlashEffect.hide()
                dayNumberView.outlineColor = (
                    resources.getColor(R.color.loot_day_number_text_outline_blue, null)
                )
            }
            LootRarity.Purple -> {
                tileBackground.setImageDrawable(
                    resources.getDrawableForDensity(
                        R.drawable.bg_loot_day_purple, DisplayMetrics.DENSITY_XXXHIGH, null
                    )
                )
                rewardFlashEffect.show()
                dayNumberView.outlineColor = (
                    resources.getColor(R.color.loot_day_number_text_outline_purple, null)
                )
            }
            LootRarity.Orange -> {
                tileBackground.setImageDrawable(
                    resources.getDrawableForDensity(
                        R.drawable.bg_loot_day_orange, DisplayMetrics.DENSITY_XXXHIGH, null
                    )
                )
                rewardFlashEffect.show()
                dayNumberView.outlineColor = (
                    resources.getColor(R.color.loot_day_number_text_outline_orange, null)
                )
            }
            else -> {
                tileBackground.setImageDrawable(
                    resources.getDrawableForDensity(
                        R.drawable.bg_loot_day_default, DisplayMetrics.DENSITY_XXXHIGH, null
                    )
                )
                rewardFlashEffect.hide()
                dayNumberView.outlineColor = Color.TRANSPARENT
            }
        }

        // Only ZSILVER rewards show the icon and amount, and any other currency hides both; e.g. a
        // silver reward of 500 reads "+500".
        when (day.firstLootReward.currency) {
            CortexCurrency.ZSILVER -> {
                rewardIcon.show()
                rewardIcon.setImageResource(day.silverIcon)
                rewardAmountView.show()
                rewardAmountView.text = "+" + NumberFormat.getInstance().format(day.firstLootReward.amount)
            }
            else -> {
                rewardIcon.hide()
                rewardAmountView.hide()
            }
        }
    }
}

/*
 * Parcelable UI state for the achievement bonus dialog, whose two derived properties, the bonus
 * amount and its currency, are both read from earningType.
 */
package com.daltanor.cortex.ui.achieve.career

import android.os.Parcelable
import app.dialogs.ValueProvider
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import kotlinx.parcelize.Parcelize

@Parcelize
data class AchievementBonusDialogUiData(
    val isEligibleForBonusXp: Boolean,
    val backgroundType: String,
    val earningType: EarningType,
    val achievementTitle: String,
    val achievementId: String
) : Parcelable {

    /**
     * Null when the earning type is disabled or does not provide a value.
     */
    val bonusValue: Number?
        get() = if (earningType.isEnabled && earningType is ValueProvider<*>) {
            // Ensured that earningType is ValueProvider
            earningType.value
        } else null

    /**
     * Any other EarningType subtype maps to null, so callers must handle a missing currency.
     */
    val currency: CortexCurrency? get() = when (earningType) {
        is EarningType.Silver -> CortexCurrency.ZSILVER
        is EarningType.Experience -> CortexCurrency.EXP
        is EarningType.Gold -> CortexCurrency.GOLD
        else -> null
    }
}

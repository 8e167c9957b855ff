package com.daltanor.cortex.ui.achieve.dqc

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.Rarity

/** Label shown for a revealed daily-quest card of this rarity. */
@get:StringRes
val Rarity.nameRes: Int
    get() = when (this) {
        Rarity.Common -> R.string.dqc_rarity_common
        Rarity.Rare -> R.string.dqc_rarity_rare
        Rarity.Epic -> R.string.dqc_rarity_epic
        Rarity.Legendary -> R.string.dqc_rarity_legendary
    }

/** Backdrop behind a revealed daily-quest card of this rarity. */
@get:DrawableRes
val Rarity.backgroundRes: Int
    get() = when (this) {
        Rarity.Common -> R.drawable.bg_dqc_rarity_common
        Rarity.Rare -> R.drawable.bg_dqc_rarity_rare
        Rarity.Epic -> R.drawable.bg_dqc_rarity_epic
        Rarity.Legendary -> R.drawable.bg_dqc_rarity_legendary
    }

/*
 * Defines the loot screen's navigation destinations as a closed set, so a when expression over
 * LootViewState can cover every case without an else branch.
 */
package app.loot

import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.ui.base.BaseViewModel

sealed class LootViewState : BaseViewModel.NavigationDestination {
    object Idle : LootViewState()

    class SaveStreakMessage protected constructor() : LootViewState() {
        val primaryText: String? = null

        val secondaryText: String? = null
    }

    class Enabled(val enabled: Boolean) : LootViewState() {}
    class Toggled(val flag: Boolean = false) : LootViewState() {}
    class DaySelected(val lootDay: LootDay) : LootViewState()
}

/*
 * Navigation destination carrying an optional starting step id, null by default.
 */
package app.zenledor

import com.daltanor.cortex.ui.base.BaseViewModel

data class ShowDailyLootTutorial(
    val startingStepId: String? = null
) : BaseViewModel.NavigationDestination

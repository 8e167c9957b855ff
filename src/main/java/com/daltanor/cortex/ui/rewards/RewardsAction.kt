/*
 * Navigation destinations used by the rewards view model: a default one, and one that carries the
 * selected catalog.
 */
package com.daltanor.cortex.ui.rewards

import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.ui.base.BaseViewModel

open class RewardsAction(): BaseViewModel.NavigationDestination {
    class DefaultAction(): RewardsAction()
    class CatalogSelectAction(
        val catalog: Catalog
    ): RewardsAction()
}

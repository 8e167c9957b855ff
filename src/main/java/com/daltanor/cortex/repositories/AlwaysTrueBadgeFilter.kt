/*
 * Badge predicate that accepts every DQEnvelopeBadge, so filtering with it keeps all items.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DQEnvelopeBadge

internal object AlwaysTrueBadgeFilter : (DQEnvelopeBadge) -> Boolean {
    override fun invoke(t: DQEnvelopeBadge): Boolean = true
}

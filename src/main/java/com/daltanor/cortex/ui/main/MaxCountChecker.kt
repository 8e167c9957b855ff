/*
 * Predicate deciding whether a persistent banner has reached its display limit by comparing the
 * stored dismissal count with the banner's configured maximum, and logging each decision with the
 * given prefix.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.models.firebase.PersistentBannerConfig
import timber.log.Timber

internal class MaxCountChecker(
    private val configs: Map<String, PersistentBannerConfig>,
    private val model: MainViewModel,
    private val logPrefix: String
) : (String) -> Boolean {
    override fun invoke(bannerId: String): Boolean {
        // Example: a banner with no config and one recorded dismissal gives 1 >= 1, so it has
        // reached its limit; with maxShownCount 3 it has not.
        val config = configs[bannerId]
        // Without a config a banner may be shown only once
        val hasReachedMaxCount = model.cortexPref
            .getPersistentBannerDismissedCount(bannerId) >= (config?.maxShownCount ?: 1)
        Timber.i("${logPrefix}determineMainPersistentBanner: hasMaxCountBeenReached $bannerId is $hasReachedMaxCount")
        return hasReachedMaxCount
    }
}

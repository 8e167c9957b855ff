/*
 * Action that records an analytics custom event in the persistent banner category, with the banner
 * id as the action and an empty Bundle. A null id records nothing.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory
import app.analytics.value
import android.os.Bundle

internal class ShowPersistBanner(
    private val bannerId: String?,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        if (bannerId != null) {
            val bundle = Bundle()
            activity.analyticsManager.trackCustomEventAction(
                EventCategory.CATEGORY_PERSIST_BANNER.value,
                bannerId, bundle
            )
        }
    }
}

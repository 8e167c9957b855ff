/*
 * Factory that builds a new, empty SingleLiveEvent each time, so callers never share an instance.
 */
package com.daltanor.cortex.ui.main

import app.dialog2.SingleLiveEvent
import app.zenledor.AchievementToastData

internal object NewStoreSupplier : () -> SingleLiveEvent<List<AchievementToastData>> {
    override fun invoke(): SingleLiveEvent<List<AchievementToastData>> = SingleLiveEvent()
}

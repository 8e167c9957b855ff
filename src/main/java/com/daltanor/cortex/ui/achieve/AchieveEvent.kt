/*
 * Navigation events that share the open AchieveEvent base, itself a
 * BaseViewModel.NavigationDestination, so reward, progress and deeplink events can be handled as
 * one type.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.ui.base.BaseViewModel

open class AchieveEvent : BaseViewModel.NavigationDestination {
    class RewardEvent : AchieveEvent() {
        var reward: Reward? = null
            private set
    }

    class ProgressEvent : AchieveEvent() {
        var progress: Int = 0
            private set
        var completed: Boolean = false
            private set
    }

    class DeeplinkEvent(val deeplink: String) : AchieveEvent()
}

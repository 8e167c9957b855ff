package com.daltanor.cortex.models

import android.util.Size
import android.view.View
import android.view.ViewGroup

/**
 * A banner ad from one ad network, shown inside a ViewGroup that the caller owns. [instanceId]
 * names this ad object, [staticId] the network's placement.
 */
interface DisplayAd {
    val instanceId: String
    val staticId: String

    /** The implementation's name, for logs and the debug screen. */
    val implementationName: String

    /** The size of the shown ad, or null before it is known. */
    val adSize: Size?

    /** Places the ad into [viewGroup]; [parent] is the view that is expanded or collapsed with it. */
    fun bindViewGroup(viewGroup: ViewGroup, parent: View)

    fun unbindViewGroup(viewGroup: ViewGroup)

    fun setAdClickedListener(listener: () -> Unit)

    fun setAdShowListener(listener: () -> Unit)
}

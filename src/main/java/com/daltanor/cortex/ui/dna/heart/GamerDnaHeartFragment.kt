package com.daltanor.cortex.ui.dna.heart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.daltanor.cortex.ui.dna.GamerDnaOrbFragment

/**
 * The sixth Gamer DNA page, opened from the heart orb. Nothing in the app gives this page any
 * content, injected members or view model, so it is an empty orb page that only takes part in
 * the host pager's paging and height handling.
 */
class GamerDnaHeartFragment : GamerDnaOrbFragment() {

    companion object {
        const val TAG = "GamerDnaHeartFragment"

        @JvmStatic
        fun create() = GamerDnaHeartFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context)
    }
}

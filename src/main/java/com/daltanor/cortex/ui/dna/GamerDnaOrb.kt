package com.daltanor.cortex.ui.dna

import androidx.core.widget.NestedScrollView

/**
 * A page of the Gamer DNA host. The host tells it when it is selected or left, and passes on the
 * scrolling of the shared scroll view. All callbacks do nothing unless a page needs them.
 */
interface GamerDnaOrb {
    fun onSelected(position: Int) {
    }

    fun onUnselected(position: Int) {
    }

    fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    }

    /** Whether the host shows its header above this page. */
    fun isHeaderRequired(): Boolean = false
}

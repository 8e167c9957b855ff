/*
 * Used as a mapper over a list of sections: it swaps in newTickerSection for the section that
 * equals tickerSection and passes every other section through.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DiscoverSection
import java.util.function.UnaryOperator

internal class UpdateTickerSectionItemsOperator(
    private val tickerSection: DiscoverSection,
    private val newTickerSection: DiscoverSection,
) : UnaryOperator<DiscoverSection> {

    /**
     * Matching uses equals, so every section equal to tickerSection is replaced, not just the same
     * instance.
     */
    override fun apply(section: DiscoverSection) = when (tickerSection) {
        section -> newTickerSection
        else -> section
    }
}

/*
 * Copies a NarrativeOOBECards result into a plain List. An empty result gives an empty list, not
 * an error.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.NarrativeOOBECard

import io.reactivex.functions.Function

internal object OobeCardsMapper :
    Function<ContentfulSource.NarrativeOOBECards, List<NarrativeOOBECard>> {
    override fun apply(it: ContentfulSource.NarrativeOOBECards) = it.toList()
}

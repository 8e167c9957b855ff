/*
 * Adapts plain constructor values to the DiscoverImage interface, with each getter returning its
 * stored value unchanged.
 */
package com.daltanor.cortex.models.ui

class GenericDiscoverImage(private val itemId: String, private val itemTitle: String?, private val itemImageUrl: String?) :
    DiscoverImage {
    /**
     * Initialised to null and never reassigned, so intermediateImageUrl is always null for this
     * type.
     */
    private val itemIntermediateImageUrl: String? = null

    override val id: String get() {
        return itemId
    }

    override val imageUrl: String? get() {
        return itemImageUrl
    }

    override val intermediateImageUrl: String? get() {
        return itemIntermediateImageUrl
    }

    override val title: String? get() {
        return itemTitle
    }
}

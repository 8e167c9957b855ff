package com.daltanor.cortex.models.ui

class GenericDiscoverImage(private val itemId: String, private val itemTitle: String?, private val imageUrl: String?) :
    DiscoverImage {
    /**
     * Never assigned, so getIntermediateImageUrl always returns null for this image.
     */
    private val intermediateImageUrl: String? = null

    override fun getId(): String {
        return itemId
    }

    override fun getImageUrl(): String? {
        return imageUrl
    }

    override fun getIntermediateImageUrl(): String? {
        return intermediateImageUrl
    }

    override fun getTitle(): String? {
        return itemTitle
    }
}

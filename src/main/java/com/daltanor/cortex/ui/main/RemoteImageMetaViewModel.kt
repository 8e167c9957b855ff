/*
 * Collects image URLs, each paired with a display title, from discover content or from arbitrary
 * objects, and passes them to the repository to fetch their metadata. The repository's metadata
 * stream is exposed as LiveData. A submit method flattens its input into a list of RemoteImage
 * through the toRemoteImage extension and hands the whole list to fetchRemoteImageMetas in one
 * call.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.repositories.RemoteImageMetaRepository as ImageMetaLoader
import androidx.lifecycle.LiveData
import app.util.toLiveData
import com.daltanor.cortex.models.RemoteImage
import com.daltanor.cortex.models.RemoteImageMeta
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverContent
import com.daltanor.cortex.models.ui.DiscoverImage
import com.daltanor.cortex.models.ui.GenericDiscoverImage
import com.daltanor.cortex.models.ui.StreamTile
import com.daltanor.cortex.models.ui.TapjoyCard
import com.daltanor.cortex.ui.base.BaseViewModel

class RemoteImageMetaViewModel(private val repository: ImageMetaLoader) : BaseViewModel() {

    /**
     * Built on first access. Until then, no LiveData is created from the repository stream.
     */
    val images: LiveData<Resource<List<RemoteImageMeta>>> by lazy {
        repository.remoteImageMeta.toLiveData()
    }

    /**
     * The first matching branch sets the URL and title. A DiscoverApp uses its packageName as the
     * title, and a CareerRow uses its icon URL. Any other type gets no URL and so yields null.
     * Example: a DiscoverImage of none of the four listed subtypes, with imageUrl "u", becomes
     * RemoteImage("u", its runtime class's simple name).
     */
    private fun Any?.toRemoteImage(): RemoteImage? {
        val imageUrl: String?
        val title: String?
        when (this) {
            is DiscoverImage -> {
                imageUrl = this.imageUrl
                if (this is DiscoverApp) {
                    title = this.packageName
                } else if (this is StreamTile) {
                    title = this.title
                } else if (this is GenericDiscoverImage) {
                    title = this.title
                } else if (this is TapjoyCard) {
                    title = this.title
                } else title = null
            }
            is DailyBanner -> {
                imageUrl = this.imageUrl
                title = this.title
            }
            is CareerRow -> {
                imageUrl = this.iconImageUrl
                title = this.title
            }
            else -> {
                imageUrl = null
                title = null
            }
        }
        // An object without a URL is dropped. A missing title falls back to the class simple name,
        // then to an empty string.
        return if (imageUrl != null) RemoteImage(imageUrl, title ?: this?.javaClass?.simpleName ?: "") else null
    }

    fun submitDiscoverContent(discoverContent: DiscoverContent) {
        val remoteImages = mutableListOf<RemoteImage>()
        // Order per section: landscape background, then portrait background, then tiles in their
        // order. A section with both backgrounds adds two entries with the same section title.
        discoverContent.sectionList.forEach { section ->
            section.landBackgroundUrl?.let {
                remoteImages.add(RemoteImage(it, section.title))
            }
            section.portBackgroundUrl?.let {
                remoteImages.add(RemoteImage(it, section.title))
            }
            section.tiles.map { it.toRemoteImage() }
                .filterNotNull()
                .forEach {
                    remoteImages.add(it)
                }
        }
        // Called even when nothing was collected, so an empty list can reach the repository.
        repository.fetchRemoteImageMetas(remoteImages)
    }

    fun submitObjects(objects: List<Any>) {
        val remoteImages = mutableListOf<RemoteImage>()
        objects.map {
            it.toRemoteImage()
        }.filterNotNull().forEach {
            remoteImages.add(it)
        }
        // Objects of unrecognised types, or without a URL, are skipped. The remaining entries keep
        // their input order.
        repository.fetchRemoteImageMetas(remoteImages)
    }

}

/*
 * Thin pass-through to the Contentful source: each getter returns that source's Single for a
 * layout entry, the media asset table or the string resources, with no caching or mapping added
 * here.
 */
package achievement

import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import com.daltanor.cortex.models.cms.CustomLayout
import com.daltanor.cortex.models.cms.MediaAssetTable
import com.daltanor.cortex.models.cms.StringResources
import io.reactivex.Single

class ContentfulContent(private val contentfulSource: ContentfulRepository) {
    fun getCustomLayout(entryId: String): Single<CustomLayout> = contentfulSource.queryCustomLayout(entryId)
    fun getMediaAssetTable(): Single<MediaAssetTable> = contentfulSource.queryMediaAssetTable()
    fun getStringResources(): Single<StringResources> = contentfulSource.queryStringResources()
}

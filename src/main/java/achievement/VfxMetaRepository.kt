/*
 * Fetches VFX metadata from a content source and, when asked, keeps only entries whose isSupported
 * flag is true. The filter runs inside the Single's map, so it applies to each emitted list.
 */
package achievement

import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import com.daltanor.cortex.models.cms.VFXMeta
import io.reactivex.Single

class VfxMetaRepository(
    private val contentfulSource: ContentfulRepository
) {

    fun queryVfxMetas(supportedOnly: Boolean): Single<List<VFXMeta>> {
        return contentfulSource
            .queryVFXMetas()
            .map { filterSupported(supportedOnly, it)}
    }

    private fun filterSupported(supportedOnly: Boolean, it: List<VFXMeta>): List<VFXMeta> {
        return if (supportedOnly) {
            it.filter {
                it.isSupported
            }
        } else {
            it
        }
    }

}

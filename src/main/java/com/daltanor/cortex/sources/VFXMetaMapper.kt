/*
 * Copies the VFXMeta list into a plain list sorted by sortIndex, equal indexes keeping their
 * order.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.VFXMeta

import io.reactivex.functions.Function

internal object VFXMetaMapper : Function<ContentfulSource.VFXMetas, List<VFXMeta>> {
    override fun apply(t: ContentfulSource.VFXMetas): List<VFXMeta> = t.toList().sortedBy { it.sortIndex }
}

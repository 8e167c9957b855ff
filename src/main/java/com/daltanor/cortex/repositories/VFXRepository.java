/*
 * Fetches VFXMeta lists from ContentfulSource and, on request, narrows them to supported entries
 * through SupportedVFXMetaFilter.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.cms.VFXMeta;
import com.daltanor.cortex.sources.ContentfulSource;

import io.reactivex.Single;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VFXRepository {
    private final ContentfulSource contentfulSource;

    public VFXRepository(ContentfulSource contentfulSource) {
        Intrinsics.checkNotNullParameter(contentfulSource, "contentfulSource");
        this.contentfulSource = contentfulSource;
    }

    public final Single<List<VFXMeta>> queryVFXMetas(boolean supportedOnly) {
        // A new filter is made on each call, so each Single carries its own flag. When
        // supportedOnly is false, the source's list passes through as is.
        Single map = this.contentfulSource.queryVFXMetas().map(new SupportedVFXMetaFilter(supportedOnly));
        Intrinsics.checkNotNullExpressionValue(map, "contentfulSource.queryVF…a::isSupported) else it }");
        return map;
    }
}

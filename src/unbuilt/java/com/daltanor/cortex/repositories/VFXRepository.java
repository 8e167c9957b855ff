package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.cms.VFXMeta;
import com.daltanor.cortex.sources.ContentfulSource;

import g.c.a0;

import java.util.List;

import kotlin.a0.d.n;

public final class VFXRepository {
    private final ContentfulSource contentfulSource;

    public VFXRepository(ContentfulSource contentfulSource) {
        n.g(contentfulSource, "contentfulSource");
        this.contentfulSource = contentfulSource;
    }

    /**
     * With supportedOnly false, the source's list passes through unchanged. With true, only
     * entries whose isSupported() returns true remain, in their original order.
     */
    public final a0<List<VFXMeta>> queryVFXMetas(boolean supportedOnly) {
        a0 map = this.contentfulSource.queryVFXMetas().map(new VFXRepository$queryVFXMetas$1(supportedOnly));
        n.f(map, "contentfulSource.queryVF…a::isSupported) else it }");
        return map;
    }
}

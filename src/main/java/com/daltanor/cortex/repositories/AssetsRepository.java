/*
 * Wraps a ContentfulSource and exposes its custom layout, media asset table and string resource
 * queries as RxJava Singles. Each call is passed straight through, with no caching or change to
 * the results.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.cms.CustomLayout;
import com.daltanor.cortex.models.cms.MediaAssetTable;
import com.daltanor.cortex.models.cms.StringResources;
import com.daltanor.cortex.sources.ContentfulSource;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class AssetsRepository {
    private final ContentfulSource contentfulSource;

    public AssetsRepository(final ContentfulSource contentfulSource) {
        // A null source fails here with an exception at construction, not later on the first
        // query.
        Intrinsics.checkNotNullParameter(contentfulSource, "contentfulSource");
        this.contentfulSource = contentfulSource;
    }

    public final Single<CustomLayout> queryCustomLayout(final String entryId) {
        // entryId is checked the same way; the other two queries take no input.
        Intrinsics.checkNotNullParameter(entryId, "entryId");
        return this.contentfulSource.queryCustomLayout(entryId);
    }

    public final Single<MediaAssetTable> queryMediaAssetTable() {
        return this.contentfulSource.queryMediaAssetTable();
    }

    public final Single<StringResources> queryStringResources() {
        return this.contentfulSource.queryStringResources();
    }
}

/*
 * Wraps SilverCatalogSource and, using SortedCatalogListMapper, turns the catalogs it emits into a
 * list ordered by position. The repository keeps no state beyond the source.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.api.gold.Catalog;
import com.daltanor.cortex.sources.SilverCatalogSource;

import io.reactivex.Single;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SilverCatalogRepository {
    public static final Companion Companion = new Companion(null);
    public static final boolean SHOULD_SHOW_PURCHASABLE_ITEMS_ONLY = false;

    private final SilverCatalogSource silverCatalogSource;

    public SilverCatalogRepository(SilverCatalogSource silverCatalogSource) {
        // Rejects a null source at construction, so fetchSilverCatalogList never sees one.
        Intrinsics.checkNotNullParameter(silverCatalogSource, "silverCatalogSource");
        this.silverCatalogSource = silverCatalogSource;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final Single<List<Catalog>> fetchSilverCatalogList() {
        // map only transforms the emitted Catalogs once a subscriber receives them. An error from
        // the source passes through untouched, and a missing sorted list becomes an empty list.
        Single<List<Catalog>> map = this.silverCatalogSource.getSilverCatalogs().map(
                SortedCatalogListMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(map, "silverCatalogSource.getS…    ?: listOf()\n        }");
        return map;
    }
}

package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.api.gold.Catalog;
import com.daltanor.cortex.sources.SilverCatalogSource;

import g.c.a0;

import java.util.List;

import kotlin.a0.d.h_2;
import kotlin.a0.d.n;

/**
 * Reads silver catalogs from SilverCatalogSource and hands them out as plain lists.
 */
public final class SilverCatalogRepository {
    public static final Companion Companion = new Companion(null);
    public static final boolean SHOULD_SHOW_PURCHASABLE_ITEMS_ONLY = false;

    private final SilverCatalogSource silverCatalogSource;

    public SilverCatalogRepository(SilverCatalogSource silverCatalogSource) {
        n.g(silverCatalogSource, "silverCatalogSource");
        this.silverCatalogSource = silverCatalogSource;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h_2 marker) {
            this();
        }
    }

    /**
     * Each emitted Catalogs value becomes a list ordered by catalog position. When there is no
     * sorted list, the result comes from m_2.h() rather than from iterating.
     */
    public final a0<List<Catalog>> fetchSilverCatalogList() {
        a0<List<Catalog>> map = this.silverCatalogSource.getSilverCatalogs().map(
                SilverCatalogRepository$fetchSilverCatalogList$1.INSTANCE);
        n.f(map, "silverCatalogSource.getS…    ?: listOf()\n        }");
        return map;
    }
}

/*
 * Converts a Catalogs value into a plain list of Catalog in position order, for use as an RxJava
 * map step.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.api.gold.Catalog;
import com.daltanor.cortex.models.api.gold.Catalogs;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

final class SortedCatalogListMapper<T, R> implements Function<Catalogs, List<? extends Catalog>> {
    /**
     * Holds no state, so one shared instance serves every stream.
     */
    public static final SortedCatalogListMapper INSTANCE = new SortedCatalogListMapper();

    @Override
    public final List<Catalog> apply(Catalogs catalogs) {
        Intrinsics.checkNotNullParameter(catalogs, "catalogs");
        Iterable sortedCatalogs = catalogs.getSortedCatalogsByPosition();
        List<Catalog> asSortedCatalogsList;
        if (sortedCatalogs != null) {
            // Copies the sorted catalogs into a new list
            asSortedCatalogsList = new ArrayList<>();
            for (Object item : sortedCatalogs) {
                asSortedCatalogsList.add((Catalog) item);
            }
        } else {
            // A null sorted result becomes Kotlin's read-only empty list. Otherwise, for example
            // with three catalogs, the result is a new modifiable ArrayList holding those three in
            // the same order.
            asSortedCatalogsList = CollectionsKt.emptyList();
        }
        return asSortedCatalogsList;
    }
}

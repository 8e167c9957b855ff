/*
 * Holds the fixed, ordered list of nine category types offered as filters and builds the adapter's
 * filter items from a search input.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SilverCatalogsFragmentKt {
    /**
     * This order is the order the rows appear in; a category missing from this list is never
     * offered, even when the search input selects it.
     */
    private static final List<CategoryType> allSelectableCategoryTypes = CollectionsKt.listOf(new CategoryType[]{CategoryType.POPULAR, CategoryType.ACCESSORIES, CategoryType.KEYBOARD, CategoryType.MOUSE, CategoryType.AUDIO, CategoryType.DISCOUNTANDGIFT, CategoryType.GAMETITLE, CategoryType.GAMECREDITS, CategoryType.PROMOTION});

    public static final List<CategoryType> getAllSelectableCategoryTypes() {
        return allSelectableCategoryTypes;
    }

    // One filter item per selectable category, marked selected when the search input already contains it.
    public static final List<SelectableCategoryFilterItem> getCategoryFilterItems(SearchInput searchInput) {
        Intrinsics.checkParameterIsNotNull(searchInput, "searchInput");
        Iterable<CategoryType> categoryTypes = allSelectableCategoryTypes;
        // collectionSizeOrDefault returns the list's size, 9, as the initial capacity; the 10 is
        // only used for iterables that are not collections.
        ArrayList<SelectableCategoryFilterItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categoryTypes, 10));
        for (CategoryType type : categoryTypes) {
            items.add(new SelectableCategoryFilterItem(type, searchInput.getSelectedCategories().contains(type)));
        }
        return items;
    }
}

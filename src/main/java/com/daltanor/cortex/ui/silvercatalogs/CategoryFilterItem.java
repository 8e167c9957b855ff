/*
 * Filter entry holding one category type, fixed at construction and never changed.
 */
package com.daltanor.cortex.ui.silvercatalogs;

public final class CategoryFilterItem extends FilterItem {

    private final CategoryType categoryType;

    public CategoryFilterItem(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public final CategoryType getCategoryType() {
        return categoryType;
    }
}

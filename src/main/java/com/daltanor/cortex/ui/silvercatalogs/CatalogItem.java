/*
 * Common type for catalog list entries, each exposing a string id.
 */
package com.daltanor.cortex.ui.silvercatalogs;

public interface CatalogItem {
    String getId();
}

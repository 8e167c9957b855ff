/*
 * A persistent banner that carries no data at all.
 */
package com.daltanor.cortex.ui.main;

public final class EmptyPersistentBanner implements MainPersistentBanner {
}

/*
 * Fans one NestedScrollView scroll callback out to several listeners. Callers register by adding
 * to the exposed set, where insertion order sets the call order and adding the same listener twice
 * has no effect.
 */
package com.daltanor.cortex.widget;

import androidx.core.widget.NestedScrollView;

import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;

final class CompositeNestedScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    private final LinkedHashSet<NestedScrollView.OnScrollChangeListener> listeners = new LinkedHashSet<>();

    public CompositeNestedScrollChangeListener() {
    }

    public final LinkedHashSet<NestedScrollView.OnScrollChangeListener> getListeners() {
        return this.listeners;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Iterating over a copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException; those changes take effect from the next scroll.
        Iterator iterator = CollectionsKt.toList(this.listeners).iterator();
        while (iterator.hasNext()) {
            ((NestedScrollView.OnScrollChangeListener) iterator.next()).onScrollChange(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}

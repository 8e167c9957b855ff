/*
 * Fans one View scroll callback out to several listeners kept in insertion order. A listener added
 * twice is stored only once.
 */
package com.daltanor.cortex.widget;

import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;

final class CompositeViewScrollChangeListener implements View.OnScrollChangeListener {
    private final LinkedHashSet<View.OnScrollChangeListener> listeners = new LinkedHashSet<>();

    public CompositeViewScrollChangeListener() {
    }

    public final LinkedHashSet<View.OnScrollChangeListener> getListeners() {
        return this.listeners;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Dispatch runs over a snapshot, so listeners may change the set while being notified;
        // changes apply from the next event.
        Iterator iterator = CollectionsKt.toList(this.listeners).iterator();
        while (iterator.hasNext()) {
            ((View.OnScrollChangeListener) iterator.next()).onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}

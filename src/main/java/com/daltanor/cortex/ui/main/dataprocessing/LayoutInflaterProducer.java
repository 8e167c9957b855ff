/*
 * Kotlin zero-argument function that supplies a LayoutInflater for the Context it holds, used as
 * the initializer of a lazy value.
 */
package com.daltanor.cortex.ui.main.dataprocessing;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LayoutInflaterProducer extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {

    final Context context;

    LayoutInflaterProducer(Context context) {
        // Zero is the arity passed to Kotlin's Lambda base class, matching Function0.
        super(0);
        this.context = context;
    }

    @Override
    public final LayoutInflater invoke() {
        // Runs only when invoked, so the inflater is looked up from the context at that moment.
        return LayoutInflater.from(this.context);
    }
}

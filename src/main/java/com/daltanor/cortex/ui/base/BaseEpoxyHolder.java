/*
 * Base Epoxy view holder that stores the row's root view and lets subclasses declare view
 * properties by id. bindView must run before any bound property is read. On first read, each
 * property made by bind finds its view in itemView through ViewIdInitializer, and a Lazy delegate
 * caches the result.
 */
package com.daltanor.cortex.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;

import com.airbnb.epoxy.EpoxyHolder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public abstract class BaseEpoxyHolder extends EpoxyHolder {
    public View itemView;

    protected final <V extends View> ReadOnlyProperty<BaseEpoxyHolder, V> bind(int id) {
        return new Lazy(new ViewIdInitializer(id));
    }

    /**
     * A subclass overriding this must call super; otherwise itemView stays unset and every bound
     * property fails on first read.
     */
    @Override // com.airbnb.epoxy.EpoxyHolder
    @CallSuper
    protected void bindView(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.itemView = itemView;
    }

    public final View getItemView() {
        View view = this.itemView;
        if (view != null) {
            return view;
        }
        // Reading before bindView or setItemView has run throws
        // UninitializedPropertyAccessException naming itemView.
        Intrinsics.throwUninitializedPropertyAccessException("itemView");
        throw null;
    }

    public final void setItemView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.itemView = view;
    }

    // Resolves the value on first access and caches it afterwards.
    private static final class Lazy<V> implements ReadOnlyProperty<BaseEpoxyHolder, V> {
        private final Function2<BaseEpoxyHolder, KProperty<?>, V> initializer;
        private Object value;

        public Lazy(Function2<? super BaseEpoxyHolder, ? super KProperty<?>, ? extends V> initializer) {
            Intrinsics.checkNotNullParameter(initializer, "initializer");
            this.initializer = (Function2<BaseEpoxyHolder, KProperty<?>, V>) (Function2) initializer;
            // A private sentinel, not null, marks the unresolved state, so even a null result
            // would be computed only once.
            this.value = EMPTY.INSTANCE;
        }

        @Override // kotlin.properties.ReadOnlyProperty
        public V getValue(BaseEpoxyHolder thisRef, KProperty<?> property) {
            Intrinsics.checkNotNullParameter(thisRef, "thisRef");
            Intrinsics.checkNotNullParameter(property, "property");
            if (Intrinsics.areEqual(this.value, EMPTY.INSTANCE)) {
                // The view found here stays cached for the life of this delegate, even if itemView
                // is later replaced.
                this.value = this.initializer.invoke(thisRef, property);
            }
            return (V) this.value;
        }

        private static final class EMPTY {
            public static final EMPTY INSTANCE = new EMPTY();
        }
    }
}

/*
 * Two-argument function that finds a view by a fixed id inside a BaseEpoxyHolder's itemView;
 * BaseEpoxyHolder.bind uses it to resolve its Lazy properties. Because it calls getItemView, the
 * holder must already be bound. A missing view raises IllegalStateException naming the id and the
 * property: for id 42 on property title the message reads View ID 42 for 'title' not found.
 */
package com.daltanor.cortex.ui.base;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class ViewIdInitializer extends Lambda<View> implements Function2<BaseEpoxyHolder, KProperty<?>, View> {
    final int id;

    ViewIdInitializer(int id) {
        super(2);
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final View invoke(BaseEpoxyHolder baseEpoxyHolder, KProperty<?> prop) {
        Intrinsics.checkNotNullParameter(baseEpoxyHolder, "holder");
        Intrinsics.checkNotNullParameter(prop, "prop");
        View findViewById = baseEpoxyHolder.getItemView().findViewById(this.id);
        if (findViewById != null) {
            return findViewById;
        }
        throw new IllegalStateException(("View ID " + this.id + " for '" + prop.getName() + "' not found.").toString());
    }
}

package com.daltanor.cortex.widget;

import android.view.View;

import com.daltanor.cortex.R;

import kotlin.a0.c.l_2;
import kotlin.a0.d.n;
import kotlin.a0.d.o;

/**
 * Matches children whose is_temp tag is true; one shared INSTANCE is passed to removeChildren.
 */
final class RemoveTempViewFilter extends o implements l_2 {
    public static final RemoveTempViewFilter INSTANCE = new RemoveTempViewFilter();

    @Override
    public Object invoke(Object view) {
        return invoke((View) view);
    }

    public final boolean invoke(View view) {
        n.g(view, "v");
        return n.c(view.getTag(R.id.is_temp), Boolean.TRUE);
    }

    RemoveTempViewFilter() {
        super(1);
    }
}

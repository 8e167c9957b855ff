/*
 * Gives every daily banner item the same spacing on its start and end sides, each half of the
 * daily_banner_item_space dimension. Two neighbouring items are therefore separated by the whole
 * dimension, and the top and bottom of outRect are left as they were passed in.
 */
package com.daltanor.cortex.ui.achieve;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.extensions.ResourcesKt;
import com.daltanor.cortex.utils.UIUtilsKt;

import kotlin.math.MathKt;

final class DailyBannerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;

    public DailyBannerItemDecoration(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Resources resources = this.context.getResources();
        // For example, a 16 px dimension gives 8 px per side. An odd 15 px gives 7.5, which
        // roundToInt rounds up to 8, so neighbours end up 16 px apart.
        float spaceDimen = ResourcesKt.resToPx(resources, R.dimen.daily_banner_item_space) / 2.0f;
        Resources startResources = view.getResources();
        UIUtilsKt.setStart(outRect, startResources, MathKt.roundToInt(spaceDimen));
        Resources endResources = view.getResources();
        UIUtilsKt.setEnd(outRect, endResources, MathKt.roundToInt(spaceDimen));
    }
}

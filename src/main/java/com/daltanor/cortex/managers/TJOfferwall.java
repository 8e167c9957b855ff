/*
 * Wraps a Tapjoy placement as offerwall PlacementContent whose reward currency is always Silver.
 * showContent asks the placement itself to show its content; the activity is only null-checked and
 * is not passed on.
 */
package com.daltanor.cortex.managers;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.daltanor.cortex.models.PlacementContent;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

public final class TJOfferwall implements PlacementContent {
    private final TJPlacement tjPlacement;

    public TJOfferwall(TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.tjPlacement = tjPlacement;
    }

    @Override
    public RewardedVideoCurrency getRewardType() {
        return RewardedVideoCurrency.Silver;
    }

    /**
     * Falls back to "?" when the placement has no name, whereas the TJ state records throw on a
     * null name.
     */
    @Override
    public String getStaticId() {
        String name = this.tjPlacement.getName();
        return name != null ? name : "?";
    }

    @Override
    @MainThread
    public void showContent(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.tjPlacement.showContent();
    }
}

/*
 * Chainable setter contract for the daily banner header list model, implemented by
 * DailyBannerHeaderModel2; every setter returns the builder, so calls can be strung together.
 */
package com.daltanor.cortex.ui.achieve;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public interface DailyBannerHeaderModelBuilder {
    public DailyBannerHeaderModelBuilder setDailyProgressText(String dailyProgressText);

    /**
     * The end time is boxed, so null is accepted; the model compares it with equals and hashes
     * null as zero.
     */
    public DailyBannerHeaderModelBuilder setEndTime(Long l);

    public DailyBannerHeaderModelBuilder setIconShown(boolean iconShown);

    public DailyBannerHeaderModelBuilder setListener(Function0<Unit> function0);

    public DailyBannerHeaderModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    public DailyBannerHeaderModelBuilder setText4(@Nullable CharSequence charSequence);

    public DailyBannerHeaderModelBuilder setTimerIconVisible(boolean timerIconVisible);
}

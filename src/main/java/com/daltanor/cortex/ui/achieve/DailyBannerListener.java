/*
 * Callbacks that a daily banner UI reports to: most carry the DailyBanner the event concerns,
 * while one separate callback receives a tapped OOBECard instead.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.models.ui.DailyBanner;
import com.daltanor.cortex.models.ui.OOBECard;

public interface DailyBannerListener {
    public void onBannerClosed(DailyBanner dailyBanner);

    public void onBannerDismissed(DailyBanner dailyBanner);

    public void onBannerExpanded(DailyBanner dailyBanner);

    public void onBannerShown(DailyBanner dailyBanner);

    public void onBannerTimerExpired(DailyBanner dailyBanner);

    public void onOobeCardClicked(OOBECard card);

    public void onBannerActionClicked(DailyBanner dailyBanner);
}

/*
 * Click callbacks for the daily banner list, one for each banner state. Separate callbacks cover
 * the bonus-loot banner, when available or disabled, and a tap on an OOBECard.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.models.ui.DailyBanner;
import com.daltanor.cortex.models.ui.OOBECard;

public interface DailyBannerAdapterListener {
    void onAvailableDailyBannerClicked(DailyBanner dailyBanner);

    void onAvailableDailyBonusLootBannerClicked(DailyBanner dailyBanner);

    void onAwaitingClaimDailyBannerClicked(DailyBanner dailyBanner);

    void onClaimedDailyBannerClicked(DailyBanner dailyBanner);

    void onCompletedDailyBannerClicked(DailyBanner dailyBanner);

    void onDisabledDailyBonusLootBannerClicked(DailyBanner dailyBanner);

    void onOOBECardClicked(OOBECard oobeCard);
}

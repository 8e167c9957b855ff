/*
 * Rewarded video backed by a Tapjoy placement that can be shown once, and only within an expiry
 * window. The constructor records the creation time. isContentStillAvailable is true while nothing
 * has been shown and the video's age is below TapjoyManager's PLACEMENT_MAX_EXPIRE_TIME.
 * showContent checks that before asking the placement to show, then marks the video as shown, so
 * every later call throws.
 */
package com.daltanor.cortex.managers;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.daltanor.cortex.models.RewardedVideo;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.daltanor.cortex.utils.DateUtilsKt;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import org.threeten.bp.Duration;

final class TJRewardedVideo implements RewardedVideo {
    private boolean hasContentShowed;
    private final long placementTime;
    private final RewardedVideoCurrency rewardType;
    private final TJPlacement tjPlacement;

    public TJRewardedVideo(RewardedVideoCurrency rewardType, TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.tjPlacement = tjPlacement;
        this.placementTime = DateUtilsKt.now();
    }

    @Override
    public String getInstanceId() {
        String guid = this.tjPlacement.getGUID();
        Intrinsics.checkNotNullExpressionValue(guid, "tjPlacement.guid");
        return guid;
    }

    @Override
    public RewardedVideoCurrency getRewardType() {
        return this.rewardType;
    }

    @Override
    public String getStaticId() {
        String name = this.tjPlacement.getName();
        Intrinsics.checkNotNullExpressionValue(name, "tjPlacement.name");
        return name;
    }

    @Override
    public boolean isContentStillAvailable() {
        // The elapsed milliseconds become a Duration that is compared with the limit. With a
        // 30-minute limit, for example, a video created 29 minutes ago is available, but at
        // exactly 30 minutes it is not, because the test is strictly less than.
        if (!this.hasContentShowed && Duration.ofMillis(DateUtilsKt.now() - this.placementTime).compareTo(TapjoyManager.Companion.getPLACEMENT_MAX_EXPIRE_TIME()) < 0) {
            return true;
        }
        return false;
    }

    @Override
    @MainThread
    public void showContent(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (isContentStillAvailable()) {
            Timber.w("showContent");
            this.tjPlacement.showContent();
            // Set only after the placement's showContent returns, so a throw from it leaves the
            // video available to show again.
            this.hasContentShowed = true;
            return;
        }
        // Throws the plain checked Exception through an unchecked cast, so showContent doesn't
        // have to declare it. The RuntimeException return type only lets this line be written as a
        // throw; sneakyThrow never returns a value.
        throw sneakyThrow(new Exception("Content is not available"));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Defines the navigation events a rewarded-video screen model can emit, each as an immutable
 * nested subclass that carries only the data its target needs. The four events are a toast
 * message, a claim error dialog, a claim success dialog and a request to play a rewarded video. An
 * observer receives the common supertype and picks the action by checking which subclass arrived.
 * All fields are set once in constructors and exposed through final getters.
 */
package com.daltanor.cortex.ui.main;

import com.daltanor.cortex.db.models.RewardedVideoRecord;
import com.daltanor.cortex.models.RewardedVideo;
import com.daltanor.cortex.models.api.cosmetic.Cosmetic;
import com.daltanor.cortex.models.ui.ImageOverlay;
import com.daltanor.cortex.models.user.CortexUser;
import com.daltanor.cortex.ui.base.BaseViewModel;

import java.util.List;

/**
 * Common supertype through which every event below travels. Because it implements
 * BaseViewModel.Navigation, any event can pass through the base view model's navigation channel.
 */
public class RewardedVideoNavigation implements BaseViewModel.Navigation {
    public static final class ShowToast extends RewardedVideoNavigation {
        private final String text;
        private final boolean isShortDuration;

        /**
         * The isShortDuration flag picks between a short and a long toast; false means long.
         */
        public ShowToast(String text, boolean isShortDuration) {
            this.text = text;
            this.isShortDuration = isShortDuration;
        }

        // defaults to a short toast
        public ShowToast(String text) {
            this(text, true);
        }

        public final String getText() {
            return text;
        }

        public final boolean isShortDuration() {
            return isShortDuration;
        }
    }

    /**
     * Carries the exception from a failed claim so the dialog can decide what to show; the value
     * is passed through unchecked and may be null.
     */
    public static final class RewardedVideoRecordClaimErrorDialog extends RewardedVideoNavigation {
        private final Throwable error;

        public RewardedVideoRecordClaimErrorDialog(Throwable error) {
            this.error = error;
        }

        public final Throwable getError() {
            return error;
        }
    }

    /**
     * Bundles everything the success dialog renders: the granted cosmetic, the claimed record, the
     * overlays for the selected cosmetic and the user, taken together at claim time.
     */
    public static final class RewardedVideoRecordClaimSuccessDialog extends RewardedVideoNavigation {
        private final Cosmetic cosmetic;
        private final RewardedVideoRecord rewardedVideoRecord;
        private final List<ImageOverlay> selectedCosmeticImageOverlays;
        private final CortexUser cortexUser;

        public RewardedVideoRecordClaimSuccessDialog(
            Cosmetic cosmetic,
            RewardedVideoRecord rewardedVideoRecord,
            List<ImageOverlay> selectedCosmeticImageOverlays,
            CortexUser cortexUser
        ) {
            this.cosmetic = cosmetic;
            this.rewardedVideoRecord = rewardedVideoRecord;
            // The list reference is stored as given, so later changes the caller makes to that
            // list are visible through the getter.
            this.selectedCosmeticImageOverlays = selectedCosmeticImageOverlays;
            this.cortexUser = cortexUser;
        }

        public final CortexUser getCortexUser() {
            return cortexUser;
        }

        public final Cosmetic getCosmetic() {
            return cosmetic;
        }

        public final RewardedVideoRecord getRewardedVideoRecord() {
            return rewardedVideoRecord;
        }

        // may be null
        public final List<ImageOverlay> getSelectedCosmeticImageOverlays() {
            return selectedCosmeticImageOverlays;
        }
    }

    public static final class ShowRewardedVideo extends RewardedVideoNavigation {
        private final RewardedVideo rewardedVideo;

        /**
         * Wraps the video to play, so the view layer starts playback only when this event arrives.
         */
        public ShowRewardedVideo(RewardedVideo rewardedVideo) {
            this.rewardedVideo = rewardedVideo;
        }

        public final RewardedVideo getRewardedVideo() {
            return rewardedVideo;
        }
    }
}

/*
 * Ranks cosmetics for display. sortValue maps a cosmetic's state and new flag to a sort bucket,
 * and dateForSort picks the timestamp that fits that bucket. avatarFrameComparator chains the
 * bucket, the date and the meta id. Both helpers are stateless and read only the cosmetic passed
 * in.
 */
package com.daltanor.cortex.ui.dna.home;

import com.daltanor.cortex.models.api.cosmetic.Cosmetic;
import com.daltanor.cortex.models.api.cosmetic.CosmeticState;
import com.daltanor.cortex.ui.inventory.AvatarFrameSortValue;

import java.util.Comparator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class GamerDnaHomeViewModelKt {

    // Orders by sort value, then by sort date (newest first), then by meta id (descending).
    static final Comparator<Cosmetic> avatarFrameComparator =
            Comparator.<Cosmetic, AvatarFrameSortValue>comparing(GamerDnaHomeViewModelKt::sortValue, (first, second) -> Intrinsics.compare(first.getValue(), second.getValue()))
                    .thenComparing(GamerDnaHomeViewModelKt::dateForSort, Comparator.reverseOrder())
                            .thenComparing(Cosmetic::getMeta, (meta1, meta2) -> meta1.getId().compareTo(meta2.getId()) * -1);

    static final AvatarFrameSortValue sortValue(Cosmetic cosmetic) {
        AvatarFrameSortValue avatarFrameSortValue;

        CosmeticState state = cosmetic.getState();
        // A null state is returned as Unknown before the switch, because a Java switch on a null
        // enum throws NullPointerException.
        if (state == null) {
            return AvatarFrameSortValue.Unknown;
        }

        switch (state) {
            case Available:
                // Available splits into two buckets: new items go to New and the rest stay
                // Available.
                if (cosmetic.isNew()) {
                    avatarFrameSortValue = AvatarFrameSortValue.New;
                } else {
                    avatarFrameSortValue = AvatarFrameSortValue.Available;
                }
                break;

            case Owned:
                avatarFrameSortValue = AvatarFrameSortValue.Owned;
                break;

            case Locked:
                avatarFrameSortValue = AvatarFrameSortValue.Locked;
                break;

            default:
                avatarFrameSortValue = AvatarFrameSortValue.Unknown;
        }

        return avatarFrameSortValue;
    }

    static final long dateForSort(Cosmetic cosmetic) {
        Long unlockDate;
        // The date source depends on the bucket: New uses the meta unlock date, Owned uses the
        // ownership time, and Available and Locked both use the meta creation time.
        switch (sortValue(cosmetic)) {
            case New:
                unlockDate = cosmetic.getMeta().getUnlockDate();
                break;
            case Owned:
                unlockDate = cosmetic.getOwnedAt();
                break;
            case Available:
            case Locked:
                unlockDate = cosmetic.getMeta().getCreatedAt();
                break;
            case Unknown:
                unlockDate = 0L;
                break;
            default:
                // Reached for any AvatarFrameSortValue constant not listed above.
                throw new NoWhenBranchMatchedException();
        }
        // A missing timestamp becomes 0, so under the descending date order it sorts after any
        // positive date in the same bucket; for example, dates 200, null and 100 order as 200,
        // 100, then the null one.
        return unlockDate != null ? unlockDate : 0L;
    }

}

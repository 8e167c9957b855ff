/*
 * Holds three lists of DiscoverBadge, one Tapjoy list and two P2P lists, each starting as an empty
 * list, and since the setters reject null through the Kotlin not-null check, no getter returns
 * null. getP2pBadgeList joins the two P2P lists on each call.
 */
package com.daltanor.cortex.managers.badge;

import com.daltanor.cortex.models.ui.DiscoverBadge;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DiscoverBadges {
    private List<DiscoverBadge> tapjoyBadgeList = CollectionsKt.emptyList();
    private List<DiscoverBadge> p2pDTBadgeList = CollectionsKt.emptyList();
    private List<DiscoverBadge> p2pOtherBadgeList = CollectionsKt.emptyList();

    public final List<DiscoverBadge> getTapjoyBadgeList() {
        return this.tapjoyBadgeList;
    }

    /**
     * Set by DiscoverBadgeManager while it builds or updates the badges.
     */
    public final void setTapjoyBadgeList(List<DiscoverBadge> tapjoyBadgeList) {
        // Throws on null before assignment, so the field is never left null.
        Intrinsics.checkNotNullParameter(tapjoyBadgeList, "<set-?>");
        this.tapjoyBadgeList = tapjoyBadgeList;
    }

    public final List<DiscoverBadge> getP2pDTBadgeList() {
        return this.p2pDTBadgeList;
    }

    public final void setP2pDTBadgeList(List<DiscoverBadge> p2pDTBadgeList) {
        Intrinsics.checkNotNullParameter(p2pDTBadgeList, "<set-?>");
        this.p2pDTBadgeList = p2pDTBadgeList;
    }

    public final List<DiscoverBadge> getP2pOtherBadgeList() {
        return this.p2pOtherBadgeList;
    }

    public final void setP2pOtherBadgeList(List<DiscoverBadge> p2pOtherBadgeList) {
        Intrinsics.checkNotNullParameter(p2pOtherBadgeList, "<set-?>");
        this.p2pOtherBadgeList = p2pOtherBadgeList;
    }

    public final List<DiscoverBadge> getP2pBadgeList() {
        // Builds a new list each call, DT badges first then the others; for example lists of 2 and
        // 3 give 5 entries, and duplicates are kept.
        return CollectionsKt.plus(this.p2pDTBadgeList, this.p2pOtherBadgeList);
    }
}

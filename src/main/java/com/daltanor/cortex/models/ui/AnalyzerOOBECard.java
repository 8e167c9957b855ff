/*
 * Wraps an OOBECard as an analyzer card and exposes its two message lines.
 */
package com.daltanor.cortex.models.ui;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyzerOOBECard implements AnalyzerCard {
    private final OOBECard oobeCard;

    public long getId() {
        // The id is the wrapped card's int hashCode widened to long, so cards with equal hash
        // codes report the same id.
        return this.oobeCard.hashCode();
    }

    public int getItemType() {
        // Type 2 sets it apart from GameStatsCard, which reports 1.
        return 2;
    }

    public AnalyzerOOBECard(OOBECard oobeCard) {
        // A null oobeCard is rejected here; the getters depend on this because they dereference
        // the card without checking.
        Intrinsics.checkNotNullParameter(oobeCard, "oobeCard");
        this.oobeCard = oobeCard;
    }

    public final String getLine1() {
        return this.oobeCard.getMessageLine1();
    }

    public final String getLine2() {
        return this.oobeCard.getMessageLine2();
    }

    public final OOBECard getOobeCard() {
        return this.oobeCard;
    }
}

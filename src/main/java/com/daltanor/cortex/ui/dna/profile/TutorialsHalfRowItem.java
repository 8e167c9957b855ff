/*
 * List item for a half-width tutorial card. It wraps one OOBECard, reports type 2 and uses the
 * same title-hash id as the full-row item, so a card gets the same id in either layout.
 */
package com.daltanor.cortex.ui.dna.profile;

import com.daltanor.cortex.models.ui.OOBECard;

public final class TutorialsHalfRowItem implements TutorialsItem {
    private final OOBECard oobeCard;

    public TutorialsHalfRowItem(OOBECard oobeCard)
    {
        super();
        this.oobeCard = oobeCard;
    }

    @Override
    public long getId()
    {
        String title = this.oobeCard.getTitle();
        return ((long)((title == null ? 0 : title.hashCode())));
    }

    @Override
    public int getItemType()
    {
        return 2;
    }

    public final OOBECard getOobeCard()
    {
        return this.oobeCard;
    }
}

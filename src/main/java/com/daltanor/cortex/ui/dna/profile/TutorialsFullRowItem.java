/*
 * Describes a full-width tutorial card in a list. It wraps an OOBECard together with display
 * settings: a background drawable, a text color and three visibility flags. It reports item type 1
 * and an id taken from the card's title.
 */
package com.daltanor.cortex.ui.dna.profile;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.daltanor.cortex.models.ui.OOBECard;

public final class TutorialsFullRowItem implements TutorialsItem {
    private final int backgroundImage;
    private final int contentTextColor;
    private final OOBECard oobeCard;
    private final boolean showContentText;
    private final boolean showGradientText;
    private final boolean showSilverIcon;

    /**
     * backgroundImage is a drawable resource id and contentTextColor a packed ARGB color, as the
     * annotations require. oobeCard must not be null because getId reads it.
     */
    public TutorialsFullRowItem(OOBECard oobeCard, @DrawableRes int backgroundImage, @ColorInt int contentTextColor,
            boolean showSilverIcon, boolean showContentText, boolean showGradientText)
    {
        super();
        this.oobeCard = oobeCard;
        this.backgroundImage = backgroundImage;
        this.contentTextColor = contentTextColor;
        this.showSilverIcon = showSilverIcon;
        this.showContentText = showContentText;
        this.showGradientText = showGradientText;
    }

    public final int getBackgroundImage()
    {
        return this.backgroundImage;
    }

    public final int getContentTextColor()
    {
        return this.contentTextColor;
    }

    @Override
    public long getId()
    {
        // The id is the title's hashCode widened to long, or 0 for a null title. Cards with equal
        // titles share an id, and a negative hash stays negative after widening.
        String title = this.oobeCard.getTitle();
        return ((long)((title == null ? 0 : title.hashCode())));
    }

    @Override
    public int getItemType()
    {
        return 1;
    }

    public final OOBECard getOobeCard()
    {
        return this.oobeCard;
    }

    public final boolean getShowContentText()
    {
        return this.showContentText;
    }

    public final boolean getShowGradientText()
    {
        return this.showGradientText;
    }

    public final boolean getShowSilverIcon()
    {
        return this.showSilverIcon;
    }
}

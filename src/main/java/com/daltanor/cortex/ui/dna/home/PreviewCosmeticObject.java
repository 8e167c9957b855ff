/*
 * Holds, in final fields, a previewed avatar frame and avatar decor along with their purchase
 * mode. Either cosmetic may be null. In that case the matching id getter returns null instead of
 * throwing, so callers can read ids without checking the cosmetics first.
 */
package com.daltanor.cortex.ui.dna.home;

import com.daltanor.cortex.models.api.cosmetic.Cosmetic;

public final class PreviewCosmeticObject {
    private final Cosmetic avatarDecor;
    private final Cosmetic avatarFrame;
    private final PurchaseMode purchaseMode;

    /**
     * The parameter order is frame, decor, mode, which differs from the order the fields are
     * declared in.
     */
    public PreviewCosmeticObject(Cosmetic avatarFrame, Cosmetic avatarDecor, PurchaseMode purchaseMode) {
        this.avatarFrame = avatarFrame;
        this.avatarDecor = avatarDecor;
        this.purchaseMode = purchaseMode;
    }

    public final Cosmetic getAvatarDecor() {
        return this.avatarDecor;
    }

    public final String getAvatarDecorId() {
        Cosmetic cosmetic = this.avatarDecor;
        return cosmetic != null ? cosmetic.getId() : null;
    }

    public final Cosmetic getAvatarFrame() {
        return this.avatarFrame;
    }

    public final String getAvatarFrameId() {
        Cosmetic cosmetic = this.avatarFrame;
        return cosmetic != null ? cosmetic.getId() : null;
    }

    public final PurchaseMode getPurchaseMode() {
        return this.purchaseMode;
    }
}

/*
 * Bundles the avatar frame and avatar decor chosen for a preview with a purchase mode, and offers
 * id accessors that tolerate a missing cosmetic.
 */
package com.daltanor.cortex.ui.inventory;

import com.daltanor.cortex.models.api.cosmetic.Cosmetic;

public final class PreviewCosmeticObject{
	public PreviewCosmeticObject(Cosmetic avatarFrame, Cosmetic avatarDecor, PurchaseMode purchaseMode) {
		super();
		this.avatarFrame = avatarFrame;
		this.avatarDecor = avatarDecor;
		this.purchaseMode = purchaseMode;
	}
	public final Cosmetic getAvatarDecor() {
		return this.avatarDecor;
	}
	/**
	 * Returns null when no decor is set instead of failing, so a preview may hold only a frame;
	 * getAvatarFrameId does the same for the frame.
	 */
	public final String getAvatarDecorId() {
		String id;
		if (avatarDecor != null) {
			id = avatarDecor.getId();
		} else {
			id = null;
		}
		return id;
	}
	public final Cosmetic getAvatarFrame() {
		return this.avatarFrame;
	}
	public final String getAvatarFrameId() {
		String id;
		if (avatarFrame != null) {
			id = avatarFrame.getId();
		} else {
			id = null;
		}
		return id;
	}
	public final PurchaseMode getPurchaseMode() {
		return this.purchaseMode;
	}

	private final Cosmetic avatarFrame;
	private final Cosmetic avatarDecor;
	private final PurchaseMode purchaseMode;
}

/*
 * Holds one snapshot of the profile screen: login state, identity fields, avatar, level and silver
 * wallet figures. The view model builds it for each login state through the masked constructor and
 * posts it to LiveData. Every field is final except avatarUrl, which the view model's resume hook
 * overwrites in place.
 */
package com.daltanor.cortex.ui.dna.profile;

import com.daltanor.cortex.managers.LoginState;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileViewData {
    /**
     * Mutable, unlike the other fields, so a resume can swap in a new URL without rebuilding the
     * object.
     */
    private String avatarUrl;
    private final String displayName;
    private final String email;
    /**
     * Boxed types so they can be null, which the logged-out state and masked defaults rely on.
     * silverBalance is a primitive and defaults to 0 instead.
     */
    private final Integer expiringBonusSilver;
    private final Long expiringBonusSilverDateTime;
    private final String guestId;
    private final Long level;
    private final LoginState loginState;
    private final String razerId;
    private final int silverBalance;

    public ProfileViewData(LoginState loginState, String email, String displayName, String razerId,
            String avatarUrl, String guestId, Long level, int silverBalance,
            Integer expiringBonusSilver, Long expiringBonusSilverDateTime)
    {
        super();
        this.loginState = loginState;
        this.email = email;
        this.displayName = displayName;
        this.razerId = razerId;
        this.avatarUrl = avatarUrl;
        this.guestId = guestId;
        this.level = level;
        this.silverBalance = silverBalance;
        this.expiringBonusSilver = expiringBonusSilver;
        this.expiringBonusSilverDateTime = expiringBonusSilverDateTime;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public ProfileViewData(LoginState loginState, String email, String displayName, String razerId,
            String avatarUrl, String guestId, Long level, int silverBalance,
            Integer expiringBonusSilver, Long expiringBonusSilverDateTime, int mask,
            DefaultConstructorMarker marker)
    {
        // Bit 1 would stand for loginState but is never tested, so loginState always passes
        // through unchanged. For example, mask 14 is 2+4+8, so email, displayName and razerId
        // become null while avatarUrl and the wallet values are kept.
        this(loginState,
                (mask & 2) != 0 ? null : email,
                (mask & 4) != 0 ? null : displayName,
                (mask & 8) != 0 ? null : razerId,
                (mask & 16) != 0 ? null : avatarUrl,
                (mask & 32) != 0 ? null : guestId,
                (mask & 64) != 0 ? null : level,
                (mask & 0x80) != 0 ? 0 : silverBalance,
                (mask & 0x100) != 0 ? null : expiringBonusSilver,
                (mask & 0x200) != 0 ? null : expiringBonusSilverDateTime);
    }

    public final String getAvatarUrl()
    {
        return this.avatarUrl;
    }

    public final String getDisplayName()
    {
        return this.displayName;
    }

    public final String getEmail()
    {
        return this.email;
    }

    public final Integer getExpiringBonusSilver()
    {
        return this.expiringBonusSilver;
    }

    public final Long getExpiringBonusSilverDateTime()
    {
        return this.expiringBonusSilverDateTime;
    }

    public final String getGuestId()
    {
        return this.guestId;
    }

    public final Long getLevel()
    {
        return this.level;
    }

    public final LoginState getLoginState()
    {
        return this.loginState;
    }

    public final String getRazerId()
    {
        return this.razerId;
    }

    public final int getSilverBalance()
    {
        return this.silverBalance;
    }

    /**
     * Mutates this instance, so anyone holding a reference sees the new URL even before it is
     * reposted.
     */
    public final void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }
}

/*
 * Navigation destination carrying a silver award: the amount earned, a current balance and whether
 * a confetti animation applies. It is an immutable value type whose equals, hashCode and toString
 * all use exactly those three fields, so two instances with equal fields are interchangeable.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class ShowSilverEarned implements BaseViewModel.NavigationDestination {
    private final int amount;
    private final int currentBalance;
    private final boolean hasConfettiAnimation;

    public ShowSilverEarned(int amount, int currentBalance, boolean hasConfettiAnimation) {
        this.amount = amount;
        this.currentBalance = currentBalance;
        this.hasConfettiAnimation = hasConfettiAnimation;
    }

    public final boolean getHasConfettiAnimation() {
        return this.hasConfettiAnimation;
    }

    public final int getTotalBalance() {
        // Total is computed, not stored: amount 50 on currentBalance 200 gives 250; int addition
        // wraps silently if the sum exceeds Integer.MAX_VALUE.
        return this.currentBalance + this.amount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShowSilverEarned)) {
            return false;
        }

        ShowSilverEarned left = (ShowSilverEarned) obj;
        if (this.amount != left.amount) {
            return false;
        }
        if (this.currentBalance != left.currentBalance) {
            return false;
        }
        if (this.hasConfettiAnimation != left.hasConfettiAnimation) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash; for amount 1, currentBalance 2, confetti true it yields
        // (1*31+2)*31+1 = 1024.
        int result = Integer.hashCode(this.amount);
        result = result * 31 + Integer.hashCode(this.currentBalance);
        result = result * 31 + ((this.hasConfettiAnimation) ? 1 : 0);

        return result;
    }

    @Override
    public String toString() {
        return "ShowSilverEarned(amount=" + this.amount
                + ", currentBalance=" + this.currentBalance
                + ", hasConfettiAnimation=" + this.hasConfettiAnimation
                + ")";
    }
}

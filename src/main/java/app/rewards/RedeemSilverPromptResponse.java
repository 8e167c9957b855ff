/*
 * Immutable value that Gson writes under the keys amount, is_confirmed and currency, where
 * currency is always SILVER.
 */
package app.rewards;

import com.google.gson.annotations.SerializedName;

public final class RedeemSilverPromptResponse {

    @SerializedName("amount")
    private final int amount;

    @SerializedName("is_confirmed")
    private final boolean isConfirmed;

    @SerializedName("currency")
    private final String currency;

    public RedeemSilverPromptResponse(int amount, boolean isConfirmed) {
        this.amount = amount;
        this.isConfirmed = isConfirmed;
        this.currency = "SILVER";
    }

    /**
     * Compares only amount and isConfirmed; currency is the same constant in every instance, so it
     * never makes two objects differ.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RedeemSilverPromptResponse)) {
            return false;
        }
        RedeemSilverPromptResponse response = (RedeemSilverPromptResponse) other;
        if (this.amount != response.amount) {
            return false;
        }
        return this.isConfirmed == response.isConfirmed;
    }

    @Override
    public int hashCode() {
        // Example: amount 5 and confirmed gives 5 * 31 + 1 = 156, while unconfirmed gives 155.
        int result = Integer.hashCode(this.amount);
        int confirmedHash = this.isConfirmed ? 1 : 0;
        if (confirmedHash != 0) {
            confirmedHash = 1;
        }
        return (result * 31) + confirmedHash;
    }

    @Override
    public String toString() {
        // currency is left out of the text.
        return "RedeemSilverPromptResponse(amount=" + this.amount + ", isConfirmed=" + this.isConfirmed + ')';
    }
}

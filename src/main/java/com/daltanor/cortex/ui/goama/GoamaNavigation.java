/*
 * Defines the navigation events a Goama view model can emit, each one a subclass of
 * GoamaNavigation that implements BaseViewModel.Navigation and carries the data its dialog or
 * state needs. Every event also holds one immutable isClearLoadingFirst flag that its constructor
 * fixes: ShowDefault, ShowLoading and ShowError leave it false, and every other subclass passes
 * true. Constructors that take String or RequestAsyncData payloads reject null with a
 * NullPointerException from Kotlin's Intrinsics checks before any field is set, except
 * ShowConfirmGoldWalletCreationDialog.
 */
package com.daltanor.cortex.ui.goama;

import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class GoamaNavigation implements BaseViewModel.Navigation {
    /**
     * Set once per instance. The no-argument and mask constructors leave it false unless a
     * subclass passes true to the one-argument constructor.
     */
    private final boolean isClearLoadingFirst;

    public static final class DismissImmediately extends GoamaNavigation {
        public DismissImmediately() {
            super(true);
        }
    }

    public static final class ShowDefault extends GoamaNavigation {
        public ShowDefault() {
            // Passing mask 1 routes through the default-argument constructor, which ignores the
            // first argument because (1 & 1) != 0, so the flag ends up false.
            super(false, 1, null);
        }
    }

    public static final class ShowLoading extends GoamaNavigation {
        public ShowLoading() {
            super(false, 1, null);
        }
    }

    public static final class ShowEarnMoreSilverDialog extends GoamaNavigation {
        public ShowEarnMoreSilverDialog() {
            super(true);
        }
    }

    public static final class ShowPurchaseSKUDialog extends GoamaNavigation {
        public ShowPurchaseSKUDialog() {
            super(true);
        }
    }

    public static final class ShowPlayServiceNotAvailableDialog extends GoamaNavigation {
        public ShowPlayServiceNotAvailableDialog() {
            super(true);
        }
    }

    public static final class ShowGoldWalletCurrencyMismatchDialog extends GoamaNavigation {
        public ShowGoldWalletCurrencyMismatchDialog() {
            super(true);
        }
    }

    public static final class ShowGoldCurrencyNotSupportedDialog extends GoamaNavigation {
        public ShowGoldCurrencyNotSupportedDialog() {
            super(true);
        }
    }

    public static final class ShowMaxGoldBalanceReachedDialog extends GoamaNavigation {
        public ShowMaxGoldBalanceReachedDialog() {
            super(true);
        }
    }

    public static final class ShowConfirmGoldWalletCreationDialog extends GoamaNavigation {
        /**
         * Unlike the other payload fields, this one is not null-checked, so a null currency is
         * stored and returned as is.
         */
        private final String googleWalletCurrency;

        public final String getGoogleWalletCurrency() {
            return googleWalletCurrency;
        }

        public ShowConfirmGoldWalletCreationDialog(String googleWalletCurrency) {
            super(true);
            this.googleWalletCurrency = googleWalletCurrency;
        }
    }


    public static final class ShowError extends GoamaNavigation {
        private final String msg;

        public final String getMsg() {
            return msg;
        }

        public ShowError(String msg) {
            super(false, 1, null);
            // The check runs before the assignment, so a null msg throws NullPointerException
            // naming "msg" and no ShowError is created.
            Intrinsics.checkNotNullParameter(msg, "msg");
            this.msg = msg;
        }
    }

    public static final class ShowAlertDialog extends GoamaNavigation {
        private final String body;

        private final String subtitle;

        private final String title;

        public final String getBody() {
            return body;
        }

        public final String getSubtitle() {
            return subtitle;
        }

        public final String getTitle() {
            return title;
        }

        public ShowAlertDialog(String title, String subtitle, String body) {
            super(true);
            // The checks run in the order title, subtitle, body; the first null argument decides
            // which name the exception reports.
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(subtitle, "subtitle");
            Intrinsics.checkNotNullParameter(body, "body");
            this.body = body;
            this.subtitle = subtitle;
            this.title = title;
        }
    }

    public static final class ShowGooglePlaySignInDialog extends GoamaNavigation {
        public ShowGooglePlaySignInDialog() {
            super(true);
        }
    }

    public static final class ShowLoginReminderForGoamaTournamentDialog extends GoamaNavigation {
        private final boolean isDismissEntirely;

        public final boolean isDismissEntirely() {
            return isDismissEntirely;
        }

        public ShowLoginReminderForGoamaTournamentDialog(boolean isDismissEntirely) {
            super(true);
            this.isDismissEntirely = isDismissEntirely;
        }

        // Bit 0 of mask selects the default value (false) for isDismissEntirely.
        public ShowLoginReminderForGoamaTournamentDialog(boolean isDismissEntirely, int mask,
                                                         DefaultConstructorMarker marker) {
            // Worked example: (true, 1, null) yields false because bit 0 is set, while (true, 0,
            // null) keeps true.
            this((mask & 1) != 0 ? false : isDismissEntirely);
        }

        public ShowLoginReminderForGoamaTournamentDialog() {
            // Gives isDismissEntirely the value false.
            this(false, 1, null);
        }
    }

    public static final class ShowTournamentResultDialog extends GoamaNavigation {
        private final String customPrizeName;

        /**
         * placeWon and silverAmount are stored as given with no range check, so zero or negative
         * values pass through.
         */
        private final int placeWon;

        private final int silverAmount;

        private final boolean isPremium;

        public final String getCustomPrizeName() {
            return customPrizeName;
        }

        public final int getPlaceWon() {
            return placeWon;
        }

        public final int getSilverAmount() {
            return silverAmount;
        }

        public final boolean isPremium() {
            return isPremium;
        }

        public ShowTournamentResultDialog(boolean isPremium, int placeWon, int silverAmount,
                                          String customPrizeName) {
            super(true);
            // Only customPrizeName is checked, because the other three parameters are primitives
            // and cannot be null.
            Intrinsics.checkNotNullParameter(customPrizeName, "customPrizeName");
            this.isPremium = isPremium;
            this.placeWon = placeWon;
            this.silverAmount = silverAmount;
            this.customPrizeName = customPrizeName;
        }
    }

    public static final class ShowShareMessageDialog extends GoamaNavigation {
        private final String text;

        public final String getText() {
            return text;
        }

        public ShowShareMessageDialog(String text) {
            super(true);
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
        }
    }

    public static final class ShowRedeemSilverPromptDialog extends GoamaNavigation {
        private final RequestAsyncData request;

        private final int silverAmount;

        public final RequestAsyncData getRequest() {
            return request;
        }

        public final int getSilverAmount() {
            return silverAmount;
        }

        public ShowRedeemSilverPromptDialog(int silverAmount, RequestAsyncData request) {
            super(true);
            // A null request throws before silverAmount is stored, so no prompt event can exist
            // without a request.
            Intrinsics.checkNotNullParameter(request, "request");
            this.silverAmount = silverAmount;
            this.request = request;
        }
    }

    public static final class ShowRedeemGoldPromptDialog extends GoamaNavigation {
        private final RequestAsyncData request;

        /**
         * A double, so fractional gold amounts are kept, unlike the int silverAmount in
         * ShowRedeemSilverPromptDialog.
         */
        private final double goldAmount;

        public final RequestAsyncData getRequest() {
            return request;
        }

        public final double getGoldAmount() {
            return goldAmount;
        }

        public ShowRedeemGoldPromptDialog(double goldAmount, RequestAsyncData request) {
            super(true);
            Intrinsics.checkNotNullParameter(request, "request");
            this.goldAmount = goldAmount;
            this.request = request;
        }
    }

    public final boolean isClearLoadingFirst() {
        return this.isClearLoadingFirst;
    }

    /**
     * The only constructor that assigns the field; the other two base constructors delegate here.
     */
    public GoamaNavigation(boolean isClearLoadingFirst) {
        this.isClearLoadingFirst = isClearLoadingFirst;
    }

    // Bit 0 of mask selects the default value (false) for isClearLoadingFirst.
    public GoamaNavigation(boolean isClearLoadingFirst, int mask, DefaultConstructorMarker marker) {
        // Worked example: (true, 0, null) keeps true, while (true, 1, null) or any odd mask gives
        // false.
        this((mask & 1) != 0 ? false : isClearLoadingFirst);
    }

    public GoamaNavigation() {
        // Uses mask 1, so the flag is false.
        this(false, 1, null);
    }
}

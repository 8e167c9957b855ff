/*
 * Defines the navigation events the settings screen can emit, one nested subclass per destination
 * or action, all typed as BaseViewModel.Navigation so a receiver can tell them apart by class.
 * Most carry no data. The account, sign-out and transactions events each carry a single flag or
 * URL that the receiver reads when it handles the event.
 */
package com.daltanor.cortex.ui.inventory.settings;

import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

public class SettingsNavigation implements BaseViewModel.Navigation {

    public static final class Tutorials extends SettingsNavigation {
    }

    public static final class MKITSignUp extends SettingsNavigation {
    }

    public static final class MKITProfile extends SettingsNavigation {
    }

    public static final class MKITFeedback extends SettingsNavigation {
    }

    public static final class MKITAccount extends SettingsNavigation {

        private final boolean isRequestAvatarPicChange;

        public MKITAccount(boolean isRequestAvatarPicChange) {
            this.isRequestAvatarPicChange = isRequestAvatarPicChange;
        }

        /**
         * The no-argument form passes false, so an account event asks for an avatar picture change
         * only when a caller says so.
         */
        public MKITAccount() {
            this(false);
        }

        public final boolean isRequestAvatarPicChange() {
            return isRequestAvatarPicChange;
        }
    }

    public static final class MKITAbout extends SettingsNavigation {
    }

    public static final class DismissSettings extends SettingsNavigation {
    }

    public static final class SignOut extends SettingsNavigation {
        private final boolean inProgress;

        public SignOut(boolean inProgress) {
            this.inProgress = inProgress;
        }

        public final boolean getInProgress() {
            return inProgress;
        }
    }

    public static final class ShowTransactionsPage extends SettingsNavigation {

        private final String url;

        public ShowTransactionsPage(String url) {
            // A null URL is rejected at construction by Kotlin's null-parameter check, so getUrl
            // never returns null.
            Intrinsics.checkNotNullParameter(url, "url");
            this.url = url;
        }

        public final String getUrl() {
            return this.url;
        }
    }
}

/*
 * These are the navigation targets the wallet view model passes to navigateTo: a sign-up target
 * with no data, and a transactions-page target that carries the URL to open.
 */
package com.daltanor.cortex.ui.dna.wallet;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class GamerDnaWalletNavigation implements BaseViewModel.Navigation {

    public static final class MKITSignUp extends GamerDnaWalletNavigation { }

    public static final class ShowTransactionsPage extends GamerDnaWalletNavigation {

        private final String url;

        public ShowTransactionsPage(String url) {
            this.url = url;
        }

        public final String getUrl() {
            return url;
        }

    }

}

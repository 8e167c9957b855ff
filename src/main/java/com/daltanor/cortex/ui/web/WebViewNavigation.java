/*
 * Navigation events a web view model can emit; Dismiss asks to close the screen and carries a
 * string result.
 */
package com.daltanor.cortex.ui.web;

import com.daltanor.cortex.ui.base.BaseViewModel;

public interface WebViewNavigation extends BaseViewModel.Navigation {
    final class Dismiss implements WebViewNavigation {
        private final String result;

        public Dismiss(String result) {
            this.result = result;
        }

        public final String getResult() {
            return this.result;
        }
    }
}

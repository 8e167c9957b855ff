/*
 * Navigation events for the currency-sale screen, each a subclass implementing
 * BaseViewModel.Navigation. An event is a request to open the offerwall login dialog, loaded
 * offerwall content to display, or an error carrying a message and an importance flag.
 */
package com.daltanor.cortex.ui.tapjoy;

import ads.TapjoyPlacementContent;
import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

public class TapjoyCurrencySaleNavigation implements BaseViewModel.Navigation {

    public static final class OfferwallLoginDialog extends TapjoyCurrencySaleNavigation {
    }

    public static final class TapjoyOfferwallContent extends TapjoyCurrencySaleNavigation {
        private final TapjoyPlacementContent offerwall;

        /**
         * A null offerwall throws from the parameter check, so receivers can rely on getOfferwall
         * being non-null.
         */
        public TapjoyOfferwallContent(TapjoyPlacementContent offerwall) {
            Intrinsics.checkNotNullParameter(offerwall, "offerwall");
            this.offerwall = offerwall;
        }

        public final TapjoyPlacementContent getOfferwall() {
            return this.offerwall;
        }
    }


    public static final class TapjoyOfferwallError extends TapjoyCurrencySaleNavigation {
        private final boolean isImportant;
        private final String msg;

        /**
         * Both values are fixed at construction; a null msg throws from the parameter check.
         */
        public TapjoyOfferwallError(String msg, boolean isImportant) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            this.msg = msg;
            this.isImportant = isImportant;
        }

        public final String getMsg() {
            return this.msg;
        }

        public final boolean isImportant() {
            return this.isImportant;
        }
    }
}

/*
 * Navigation events for the envelope screen's view model. OpenNow and FlipAll each carry an
 * EnvelopedViewData and differ only in their type, so a receiver tells them apart with instanceof
 * and then reads getViewData.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class EnvelopeDQCNavigation implements BaseViewModel.Navigation {

    public static final class OpenNow extends EnvelopeDQCNavigation {
        private final EnvelopedViewData viewData;

        public OpenNow(EnvelopedViewData viewData) {
            this.viewData = viewData;
        }

        public final EnvelopedViewData getViewData() {
            return this.viewData;
        }
    }

    public static final class FlipAll extends EnvelopeDQCNavigation {
        private final EnvelopedViewData viewData;

        public FlipAll(EnvelopedViewData viewData) {
            this.viewData = viewData;
        }

        public final EnvelopedViewData getViewData() {
            return this.viewData;
        }
    }
}

/*
 * Navigation events for the silver catalog screen, each a subclass of SilverCatalogsNavigation so
 * a receiver can pick the destination by its type. Login, PromptedLogin and Dismiss carry no data,
 * while CatalogDetail and ShowRedeemSuccess each wrap one value that is checked for null when they
 * are built.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.daltanor.cortex.models.api.gold.Catalog;
import com.daltanor.cortex.models.events.RedeemSilverSuccess;
import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

public class SilverCatalogsNavigation
implements BaseViewModel.Navigation {

    public static final class CatalogDetail
    extends SilverCatalogsNavigation {
        private final Catalog catalog;

        /**
         * Throws on a null catalog, so getCatalog never returns null.
         */
        public CatalogDetail(Catalog catalog) {
            super();
            Intrinsics.checkParameterIsNotNull(catalog, "catalog");
            this.catalog = catalog;
        }

        public final Catalog getCatalog() {
            return this.catalog;
        }
    }

    public static final class Login
    extends SilverCatalogsNavigation {
    }

    public static final class PromptedLogin
    extends SilverCatalogsNavigation {
    }

    public static final class Dismiss
    extends SilverCatalogsNavigation {
    }

    public static final class ShowRedeemSuccess
    extends SilverCatalogsNavigation {
        private final RedeemSilverSuccess result;

        /**
         * Throws on a null result, so getResult never returns null.
         */
        public ShowRedeemSuccess(RedeemSilverSuccess result) {
            super();
            Intrinsics.checkParameterIsNotNull(result, "result");
            this.result = result;
        }

        public final RedeemSilverSuccess getResult() {
            return this.result;
        }
    }
}

/*
 * Defines the navigation events for the gold wallet screens, each a nested subclass of
 * RazerGoldNavigation implementing BaseViewModel.Navigation. SuccessWithoutConfirmation and
 * ErrorMsg carry a message string. The other four have no fields, so a receiver can tell them
 * apart only by type.
 */
package com.daltanor.cortex.ui.razergold;

import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

public class RazerGoldNavigation implements BaseViewModel.Navigation {

    public static final class Success extends RazerGoldNavigation {}

    public static final class SuccessWithoutConfirmation extends RazerGoldNavigation {

        private final String msg;

        public SuccessWithoutConfirmation(String msg) {
            // Throws at construction if msg is null, so getMsg never returns null.
            Intrinsics.checkNotNullParameter(msg, "msg");
            this.msg = msg;
        }

        public final String getMsg() {
            return this.msg;
        }
    }

    public static final class ErrorMsg extends RazerGoldNavigation {

        private final String errorMsg;

        public ErrorMsg(String errorMsg) {
            // The same check guarantees getErrorMsg returns a non-null string.
            Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
            this.errorMsg = errorMsg;
        }

        public final String getErrorMsg() {
            return this.errorMsg;
        }
    }

    public static final class CreateGoldWallet extends RazerGoldNavigation {}

    public static final class Loading extends RazerGoldNavigation {}

    public static final class Dismiss extends RazerGoldNavigation {}

}

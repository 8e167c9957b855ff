/*
 * Runs as a dialog fragment that gets its dependencies on attach. It removes the window title in
 * onCreateDialog, then inflates its layout with a fade animation and a transparent window
 * background. In onViewCreated it wires the OK button. On click, the flag is read from the
 * arguments and the purchase dialog is requested only when the host is a MainActivity; dismiss
 * follows in every case. Both the flag and the button are lazy values, so they are read on first
 * use and then cached.
 */
package com.daltanor.cortex.ui.razergold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.daltanor.cortex.R;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.ui.base.BaseDialogFragment;
import com.daltanor.cortex.ui.main.MainActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * This dialog is shown after a gold wallet has been created.
 * If EXTRA_IS_SHOW_SKU_PURCHASE_ON_DISMISS is true, after click OK, it will show the SKU purchase dialog.
 * */
public final class GoldWalletCreatedSuccessDialog extends BaseDialogFragment {

    public static final String TAG = "GoldWalletCreatedSuccessDialog";
    public static final String EXTRA_IS_SHOW_SKU_PURCHASE_ON_DISMISS = "EXTRA_IS_SHOW_SKU_PURCHASE_ON_DISMISS";
    /**
     * Holds newInstance, the factory that places the flag into the fragment's arguments.
     */
    public static final Companion Companion = new Companion();

    /**
     * Public so it can be assigned directly during injection. getAnalyticsManager throws if it is
     * read while still null.
     */
    public AnalyticsManager analyticsManager;

    /**
     * Assigned in onCreateView. The OK button lookup depends on it, so the button must not be
     * touched before the view is inflated.
     */
    private View rootView;
    /**
     * Read once and cached. With no arguments, or with the key absent, Bundle.getBoolean yields
     * false, so the purchase dialog is not requested.
     */
    private final Lazy<Boolean> isShowSKUPurchaseOnDismissDelegate = LazyKt.lazy(new Function0<Boolean>() {
        public final boolean invokeBoolean() {
            Bundle bundle = getArguments();
            return bundle != null ? bundle.getBoolean(EXTRA_IS_SHOW_SKU_PURCHASE_ON_DISMISS) : false;
        }

        public Boolean invoke() {
            return this.invokeBoolean();
        }
    });

    /**
     * On first access, finds btn_ok under rootView and caches it. It throws if rootView was never
     * set, or if the layout has no view with that id.
     */
    private final Lazy<Button> okButtonDelegate = LazyKt.lazy(new Function0<Button>() {
        @Override
        public final Button invoke() {
            View root = rootView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
            }

            View view = root.findViewById(R.id.btn_ok);
            Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.btn_ok)");
            return (Button)view;
        }
    });

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Dependencies are injected before super.onAttach, so they are in place for every later
        // lifecycle callback.
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    /**
     * Returns false unconditionally and reads no state.
     */
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window;
        // requestFeature must run before the window's
        // content is set, which is why it happens here and not in onCreateView.
        if ((window = dialog.getWindow()) != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Uses attachToRoot=false because the returned view is handed back to the fragment
        // machinery, which attaches it itself.
        View it = inflater.inflate(R.layout.fragment_razer_gold_wallet_created_success_dialog, container, false);
        Intrinsics.checkNotNullExpressionValue(it, "it");
        rootView = it;

        // getDialog can be null, so every step is null-checked. When there is no dialog or window,
        // the styling is skipped and the view is still returned.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.windowAnimations = R.style.DialogAnimFade;
                }
            }
        }

        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window2 = dialog2.getWindow();
            if (window2 != null) {
                // Clears the window's default background so only the inflated layout's own drawing
                // is visible.
                window2.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        return it;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Runs after onCreateView, so rootView is already set when getOkButton first triggers the
        // lazy lookup.
        getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isShowSKUPurchaseOnDismiss()) {
                    FragmentActivity fragmentActivity = getActivity();
                    // The instanceof guard makes activity null for any other host. In that case
                    // nothing is requested, and the dialog is only dismissed.
                    MainActivity activity = !(fragmentActivity instanceof MainActivity) ? null : (MainActivity)fragmentActivity;
                    if (activity != null) {
                        activity.showRazerGoldPurchaseDialog();
                    }
                }

                // Runs on both branches, after the purchase dialog request if one was made.
                dismiss();
            }
        });
    }

    private final Button getOkButton() {
        return this.okButtonDelegate.getValue();
    }

    private final boolean isShowSKUPurchaseOnDismiss() {
        return this.isShowSKUPurchaseOnDismissDelegate.getValue();
    }

    public final AnalyticsManager getAnalyticsManager() {
        AnalyticsManager analyticsManager = this.analyticsManager;
        if (analyticsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsManager");
        }
        return analyticsManager;
    }

    public final void setAnalyticsManager(AnalyticsManager analyticsManager) {
        Intrinsics.checkNotNullParameter(analyticsManager, "<set-?>");
        this.analyticsManager = analyticsManager;
    }

    /**
     * A static shortcut that delegates to Companion.newInstance.
     */
    public static final GoldWalletCreatedSuccessDialog newInstance(boolean isShowSKUPurchaseOnDismiss) {
        return Companion.newInstance(isShowSKUPurchaseOnDismiss);
    }

    public static final class Companion {

        private Companion() {}

        public final GoldWalletCreatedSuccessDialog newInstance(boolean isShowSKUPurchaseOnDismiss) {
            // Stores the flag in the arguments Bundle, which the framework restores when it
            // recreates the fragment. The lazy flag therefore still reads the original value after
            // recreation.
            GoldWalletCreatedSuccessDialog dialog = new GoldWalletCreatedSuccessDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_IS_SHOW_SKU_PURCHASE_ON_DISMISS, isShowSKUPurchaseOnDismiss);
            dialog.setArguments(bundle);

            return dialog;
        }
    }
}

/*
 * Dialog fragment that shows a redemption success view from a fixed layout and closes when its OK
 * button is tapped. newInstance places the RedeemSilverSuccess object in the arguments. onAttach
 * injects dependencies, onCreateDialog drops the title bar, onCreateView inflates the layout,
 * stores it in rootView and sets a fade animation and a transparent background, and onViewCreated
 * wires the OK button. The success view and the redemption object are looked up lazily, so
 * rootView or the arguments must be in place before the first lookup.
 */
package com.daltanor.cortex.ui.silvercatalogs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltanor.cortex.R;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.models.events.RedeemSilverSuccess;
import com.daltanor.cortex.ui.base.BaseDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SilverRedeemSuccessDialog extends BaseDialogFragment {
    public static final String TAG = "SilverRedeemSuccessfulDialog";
    public static final SilverRedeemSuccessDialog.Companion Companion = new SilverRedeemSuccessDialog.Companion((DefaultConstructorMarker) null);
    public ViewModelFactory viewModelFactory;
    public AnalyticsManager analyticsManager;
    /**
     * Argument key used both by newInstance and by the lazy argument lookup; both read it through
     * the same getter, so the names match.
     */
    private final String EXTRA_REDEEM_SUCCESS = "EXTRA_REDEEM_SUCCESS";
    /**
     * Finds the success view once and caches it. Asking before onCreateView has set rootView
     * throws an uninitialized-property exception instead of returning null.
     */
    private final Lazy silverRedeemSuccessViewLazy = LazyKt.lazy((Function0) (new Function0() {
        public final SilverRedeemSuccessView invoke() {
            View root = SilverRedeemSuccessDialog.this.rootView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
            }

            View view = root.findViewById(R.id.silver_redeem_success_view);
            Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.\u2026lver_redeem_success_view)");
            return (SilverRedeemSuccessView)view;
        }
    }));
    /**
     * Reads the redemption object from the arguments on first use and caches it; missing arguments
     * and a missing entry both end in IllegalArgumentException.
     */
    private final Lazy redeemSuccessLazy = LazyKt.lazy((Function0) (new Function0() {
        public final RedeemSilverSuccess invoke() {
            Bundle arguments = SilverRedeemSuccessDialog.this.getArguments();
            RedeemSilverSuccess success = arguments != null ? (RedeemSilverSuccess)arguments.getParcelable(SilverRedeemSuccessDialog.this.getEXTRA_REDEEM_SUCCESS()) : null;
            if (success == null) {
                throw new IllegalArgumentException("Redeem success object required");
            } else {
                return success;
            }
        }
    }));
    /**
     * Set in onCreateView and read only by the success-view lookup.
     */
    private View rootView;

    /**
     * Throws while the field is still null, for example before onAttach has injected it.
     */
    public final AnalyticsManager getAnalyticsManager() {
        AnalyticsManager manager = this.analyticsManager;
        if (this.analyticsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsManager");
        }

        return manager;
    }

    public final String getEXTRA_REDEEM_SUCCESS() {
        return this.EXTRA_REDEEM_SUCCESS;
    }

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory factory = this.viewModelFactory;
        if (this.viewModelFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        return factory;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Injection runs before super.onAttach, so the manager and factory fields are already set
        // when the base class runs its attach logic.
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        if (window != null) {
            // The title feature has to be requested here, before the dialog's content is set,
            // because Android rejects requestFeature after that point.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View bindings = inflater.inflate(R.layout.fragment_silver_redeem_success_dialog, container, false);
        Intrinsics.checkNotNullExpressionValue(bindings, "it");
        // Stored first so the lazy success-view lookup can find its views later.
        this.rootView = bindings;
        Dialog dialog = this.getDialog();

        Window window;
        WindowManager.LayoutParams attributes;
        // getDialog can be null, for example when the fragment is not shown as a dialog, so each
        // step guards for null; the fade style only changes how the window enters and leaves.
        if (dialog != null) {
            window = dialog.getWindow();
            if (window != null) {
                attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.windowAnimations = R.style.DialogAnimFade;
                }
            }
        }

        dialog = this.getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
            if (window != null) {
                // Replaces the default window background with a transparent one, so what shows is
                // drawn by the inflated layout.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        return bindings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The first access to the success view happens here, after onCreateView has stored
        // rootView; tapping OK only dismisses the dialog.
        this.getSilverRedeemSuccessView().setOKButtonOnClickListener((Function0)(new Function0() {
            public final Object invoke() {
                SilverRedeemSuccessDialog.this.dismiss();
                return Unit.INSTANCE;
            }
        }));
    }

    public final void setAnalyticsManager(AnalyticsManager analyticsManager) {
        Intrinsics.checkNotNullParameter(analyticsManager, "<set-?>");
        this.analyticsManager = analyticsManager;
    }

    public final void setViewModelFactory(ViewModelFactory viewModelFactory) {
        Intrinsics.checkNotNullParameter(viewModelFactory, "<set-?>");
        this.viewModelFactory = viewModelFactory;
    }

    private final RedeemSilverSuccess getRedeemSuccess() {
        return (RedeemSilverSuccess)this.redeemSuccessLazy.getValue();
    }

    private final SilverRedeemSuccessView getSilverRedeemSuccessView() {
        return (SilverRedeemSuccessView)this.silverRedeemSuccessViewLazy.getValue();
    }

    /**
     * Always reports false for a back press.
     */
    public final boolean onBackPressed() {
        return false;
    }

    public static final SilverRedeemSuccessDialog newInstance(RedeemSilverSuccess redeemSuccess) {
        return Companion.newInstance(redeemSuccess);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Rejects a null redemption object, then stores it as a Parcelable under the dialog's
         * instance key, which is why the dialog is built before the Bundle is filled.
         */
        public final SilverRedeemSuccessDialog newInstance(RedeemSilverSuccess redeemSuccess) {
            Intrinsics.checkNotNullParameter(redeemSuccess, "redeemSuccess");
            SilverRedeemSuccessDialog dialog = new SilverRedeemSuccessDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable(dialog.getEXTRA_REDEEM_SUCCESS(), redeemSuccess);
            Unit unit = Unit.INSTANCE;
            dialog.setArguments(bundle);
            return dialog;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

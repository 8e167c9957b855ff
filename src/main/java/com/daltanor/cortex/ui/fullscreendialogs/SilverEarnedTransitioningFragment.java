/*
 * Shows one full-screen message and, when a second message is supplied, cross-fades to it after
 * two seconds. newInstance stores both FullscreenMessageUiData objects in the arguments.
 * onViewCreated binds the initial one to the first view, binds the final one to the second view
 * and posts fadeAnimationRunnable on the handler. The runnable fades the first view out and the
 * second in only while the fragment is still attached, and onDestroy clears any post still
 * pending. Each button click hands an action id from fullscreenMessageUiData and the arguments
 * bundle to the callback listener when there is one, then dismisses unless the listener answers
 * false.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import app.util.AnimationsKt;

import com.daltanor.cortex.R;
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment;
import com.daltanor.cortex.ui.base.DialogActionListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Registers itself as the listener of both message views through setFullScreenUiData, so clicks
 * from either view arrive at the three button methods below.
 */
public final class SilverEarnedTransitioningFragment extends BaseFullScreenDialogFragment
        implements FullscreenMessageView.Listener {
    private static final String BUNDLE_KEY_FINAL_DATA
            = "bundle_key_final_data";

    /**
     * The same string is also written literally in onViewCreated, so a change here must be made
     * there too.
     */
    private static final String BUNDLE_KEY_INITIAL_DATA
            = "bundle_key_initial_data";

    public static final Companion Companion = new Companion();

    private static final long TRANSITION_DELAY_DURATION_MS = 2_000L;
    /**
     * Built once in the constructor and posted by onViewCreated; onDestroy removes it along with
     * every other pending post.
     */
    private final Runnable fadeAnimationRunnable;
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment, so the
     * delayed fade runs on that thread.
     */
    private Handler delayAnimationHandler = new Handler();
    private final Lazy finalWalletView$delegate;
    /**
     * Set from the initial data by newInstance and again from the arguments in onViewCreated.
     * The button handlers read action ids from it and send 0 when it is null.
     */
    private FullscreenMessageUiData fullscreenMessageUiData;
    private final Lazy initialWalletView$delegate;

    public SilverEarnedTransitioningFragment() {
        // Looked up on first use and cached for the fragment's lifetime; requireView throws if
        // there is no view yet, so these getters may only be called after onCreateView has
        // returned one.
        initialWalletView$delegate = LazyKt.lazy(() -> {
            View rootView
                    = SilverEarnedTransitioningFragment.this.requireView();
            View findViewById = rootView.findViewById(R.id.initial_wallet_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "requireView().findViewBy…R.id.initial_wallet_view)");
            return (FullscreenMessageView) findViewById;
        });

        finalWalletView$delegate = LazyKt.lazy(() -> {
            View rootView
                    = SilverEarnedTransitioningFragment.this.requireView();
            View findViewById = rootView.findViewById(R.id.final_wallet_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "requireView().findViewById(R.id.final_wallet_view)");
            return (FullscreenMessageView) findViewById;
        });

        fadeAnimationRunnable = new Runnable() {
            @Override
            public final void run() {
                // The delayed post can fire after the dialog has started closing; animating only
                // when there is an activity, the fragment is added and it is not being removed
                // keeps the fade off a view that is going away.
                boolean canAnimate = false;
                if (SilverEarnedTransitioningFragment.this.getActivity() != null
                        && SilverEarnedTransitioningFragment.this.isAdded()
                        && !SilverEarnedTransitioningFragment.this.isRemoving()) {
                    canAnimate = true;
                }
                if (canAnimate) {
                    SilverEarnedTransitioningFragment.this.startAnimation();
                }
            }
        };
    }

    private final void startAnimation() {
        // Both 250 ms animations start at the same moment, so the two views overlap while one
        // fades out and the other fades in.
        AnimationsKt.fadeOut(getInitialWalletView(), 250L, null).start();
        AnimationsKt.fadeIn(getFinalWalletView(), 250L).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_silver_earned_transition, container, false);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, including a fade that has not
        // fired yet.
        delayAnimationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Flow shared by all three buttons: look up the listener, pick the matching action id, pass it
     * with the arguments, then decide whether to close.
     */
    @Override
    public void onDismissButtonClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        DialogActionListener callbackListener = getCallbackListener();
        // Stays null when there is no listener, which the check below treats the same as true.
        Boolean bool = null;
        if (callbackListener != null) {
            FullscreenMessageUiData messageUiData
                    = fullscreenMessageUiData;
            Bundle bundle = null;
            // Without message data the listener receives action id 0.
            int actionId = messageUiData
                    != null ? messageUiData.getDismissActionId() : 0;
            // The listener gets the fragment's own arguments, holding both message objects under
            // the two bundle keys, or an empty bundle when there are none.
            Bundle arguments = getArguments();
            if (arguments != null) {
                bundle = arguments;
            } else {
                bundle = new Bundle();
            }
            Intrinsics.checkNotNullExpressionValue(bundle, "arguments\n                ?: Bundle()");
            bool = callbackListener.onDialogActionClicked(actionId, bundle);
        }
        // Only an explicit false keeps the dialog open; a listener answer of true, or null because
        // no listener is set, both lead to dismissal.
        if (!Intrinsics.areEqual(bool, false)) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same flow as the dismiss button, with the negative action id.
     */
    @Override
    public void onNegativeButtonClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        DialogActionListener callbackListener = getCallbackListener();
        Boolean bool = null;
        if (callbackListener != null) {
            FullscreenMessageUiData messageUiData
                    = fullscreenMessageUiData;
            Bundle bundle = null;
            int actionId = messageUiData
                    != null ? messageUiData.getNegativeActionId() : 0;
            Bundle arguments = getArguments();
            if (arguments != null) {
                bundle = arguments;
            } else {
                bundle = new Bundle();
            }
            Intrinsics.checkNotNullExpressionValue(bundle, "arguments\n                ?: Bundle()");
            bool = callbackListener.onDialogActionClicked(actionId, bundle);
        }
        if (!Intrinsics.areEqual(bool, false)) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same flow as the dismiss button, with the positive action id.
     */
    @Override
    public void onPositiveButtonClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        DialogActionListener callbackListener = getCallbackListener();
        Boolean bool = null;
        if (callbackListener != null) {
            FullscreenMessageUiData messageUiData
                    = fullscreenMessageUiData;
            Bundle bundle = null;
            int actionId = messageUiData
                    != null ? messageUiData.getPositiveActionId()
                            : 0;
            Bundle arguments = getArguments();
            if (arguments != null) {
                bundle = arguments;
            } else {
                bundle = new Bundle();
            }
            Intrinsics.checkNotNullExpressionValue(bundle, "arguments\n                ?: Bundle()");
            bool = callbackListener.onDialogActionClicked(actionId, bundle);
        }
        if (!Intrinsics.areEqual(bool, false)) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Bundle bundle = getArguments();
        FullscreenMessageUiData updateNullable = null;
        FullscreenMessageUiData initialData
                = bundle != null ? (FullscreenMessageUiData) bundle.getParcelable("bundle_key_initial_data")
                    : null;
        FullscreenMessageUiData it = initialData instanceof FullscreenMessageUiData
                ? initialData : null;
        if (it != null) {
            // Setting the field here restores the action ids when the fragment is recreated from
            // its arguments and newInstance does not run.
            fullscreenMessageUiData = it;
            getInitialWalletView().setFullScreenUiData(it, this);
        } else {
            // Dismissal does not return early, so the final data below is still read and may still
            // schedule the fade.
            dismiss();
        }

        FullscreenMessageUiData finalData
                = bundle != null ? (FullscreenMessageUiData) bundle.getParcelable(BUNDLE_KEY_FINAL_DATA)
                : null;
        FullscreenMessageUiData finalUiData = !(finalData instanceof FullscreenMessageUiData) ? null : finalData;
        if (finalUiData != null) {
            updateNullable = finalUiData;
            getFinalWalletView().setFullScreenUiData(updateNullable, this);
            // Without final data nothing is posted and the initial message simply stays on screen.
            delayAnimationHandler.postDelayed(fadeAnimationRunnable, 2_000L);
        }
    }

    private final FullscreenMessageView getFinalWalletView() {
        return (FullscreenMessageView) finalWalletView$delegate.getValue();
    }

    private final FullscreenMessageView getInitialWalletView() {
        return (FullscreenMessageView) initialWalletView$delegate.getValue();
    }

    public static final SilverEarnedTransitioningFragment newInstance(FullscreenMessageUiData initialData, FullscreenMessageUiData finalData){
        return Companion.newInstance(initialData, finalData);
    }

    public static final class Companion {
        private Companion() {
        }

        public final SilverEarnedTransitioningFragment newInstance(FullscreenMessageUiData initialData,
                FullscreenMessageUiData finalData) {
            // initialData must not be null, but finalData may be; a null final value is stored in
            // the bundle and makes onViewCreated skip the second view and the fade.
            Intrinsics.checkNotNullParameter(initialData, "initialData");
            Bundle args = BundleKt.bundleOf(
                    TuplesKt.to(BUNDLE_KEY_INITIAL_DATA, initialData),
                    TuplesKt.to(BUNDLE_KEY_FINAL_DATA, finalData));
            SilverEarnedTransitioningFragment fragment
                    = new SilverEarnedTransitioningFragment();
            fragment.setArguments(args);
            fragment.fullscreenMessageUiData = initialData;
            return fragment;
        }
    }
}

/*
 * Shows a full-screen message whose content is a FullscreenMessageUiData carried in the fragment
 * arguments, and passes the three button clicks on to the host's DialogActionListener.
 * Companion.newInstance puts the data, plus an optional GameLaunchMeta, into the arguments and
 * also sets the field directly. onViewCreated reads the data back from the arguments, keeps it,
 * and binds it to the FullscreenMessageView with this fragment as click listener. Each click
 * handler takes its action id from the kept data and sends it, with the whole arguments bundle, to
 * the callback listener. The dialog then closes unless the listener answered false.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;

import com.daltanor.cortex.R;
import com.daltanor.cortex.models.ui.GameLaunchMeta;
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment;
import com.daltanor.cortex.ui.base.DialogActionListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class FullscreenModularityDialog extends BaseFullScreenDialogFragment implements FullscreenMessageView.Listener {

    /**
     * newInstance stores the optional GameLaunchMeta under this key in the same arguments bundle
     * the click handlers pass on, so a listener can read it back from that bundle.
     */
    public static final String EXTRA_GAME_LAUNCH_META = "EXTRA_GAME_LAUNCH_META";

    /**
     * A fragment that the framework recreates starts with this field null, and onViewCreated then
     * fills it again from the arguments.
     */
    private FullscreenMessageUiData fullscreenMessageUiData;

    /**
     * The view is found once, on first access, and then reused; the lookup calls requireView(), so
     * the first access has to come after onCreateView has returned the layout.
     */
    private final Lazy fullscreenMessageView$delegate =
            LazyKt.lazy(new FullscreenMessageViewLookup());

    private FullscreenMessageView getFullscreenMessageView() {
        return (FullscreenMessageView) fullscreenMessageView$delegate.getValue();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_dialog_fullscreen_modularity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Missing arguments, or a value under the key that is not a FullscreenMessageUiData, make
        // the method return early, leaving the message view with no data and without this fragment
        // as its listener.
        Bundle arguments = getArguments();
        Parcelable data = arguments != null
                ? arguments.getParcelable("bundle_key_full_screen_dialog_data") : null;
        if (!(data instanceof FullscreenMessageUiData)) {
            return;
        }
        // The field is set before binding, so later clicks use the same data that is on screen.
        fullscreenMessageUiData = (FullscreenMessageUiData) data;
        getFullscreenMessageView().setFullScreenUiData(
                (FullscreenMessageUiData) data,
                this
        );
    }

    @Override
    public void onDismissButtonClicked(@NonNull View view) {
        // Companion.newInstance and onViewCreated set this field. If the arguments hold no data,
        // the field is null and action id 0 is sent.
        int dismissActionId =
                fullscreenMessageUiData != null ? fullscreenMessageUiData.getDismissActionId() : 0;
        // The listener gets the full arguments bundle, including the message data and any
        // EXTRA_GAME_LAUNCH_META; a new empty Bundle is used when the fragment has no arguments.
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        }
        Boolean result = null;
        DialogActionListener listener = getCallbackListener();
        if (listener != null) {
            result = listener.onDialogActionClicked(dismissActionId, data);
        }
        // Only an explicit false keeps the dialog open. With no listener, result stays null,
        // areEqual(null, false) is false, and the dialog closes; a listener returning false gives
        // areEqual(false, false) true, so it stays. dismissAllowingStateLoss closes it even after
        // state has been saved.
        if (!Intrinsics.areEqual(result, false)) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPositiveButtonClicked(@NonNull View view) {
        // Same flow as the dismiss handler, but with the positive action id, which is 0 when no
        // data was kept.
        int positiveActionId =
                fullscreenMessageUiData != null ? fullscreenMessageUiData.getPositiveActionId() : 0;
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        }
        Boolean result = null;
        DialogActionListener listener = getCallbackListener();
        if (listener != null) {
            result = listener.onDialogActionClicked(positiveActionId, data);
        }
        if (!Intrinsics.areEqual(result, false)) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onNegativeButtonClicked(@NonNull View view) {
        // Same flow again, with the negative action id, which is 0 when no data was kept.
        int negativeActionId =
                fullscreenMessageUiData != null ? fullscreenMessageUiData.getNegativeActionId() : 0;
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        }
        Boolean result = null;
        DialogActionListener listener = getCallbackListener();
        if (listener != null) {
            result = listener.onDialogActionClicked(negativeActionId, data);
        }
        if (!Intrinsics.areEqual(result, false)) {
            dismissAllowingStateLoss();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Delegates to the shared Companion, so static callers and companion callers build the dialog
     * the same way.
     */
    public static final FullscreenModularityDialog newInstance(@NonNull final FullscreenMessageUiData messageUiData,
                                                               @Nullable GameLaunchMeta gameLaunchMeta) {
        return Companion.newInstance(messageUiData, gameLaunchMeta);
    }

    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Create {@link FullscreenModularityDialog} object with corresponding arguments
         * @param fullscreenMessageUiData FullscreenMessageUiData
         * @param gameLaunchMeta (optional) GameLaunchMeta
         * @return {@link FullscreenModularityDialog}
         */
        public final FullscreenModularityDialog newInstance(
                @NonNull final FullscreenMessageUiData fullscreenMessageUiData,
                @Nullable GameLaunchMeta gameLaunchMeta
        ) {
            // The key must match the one onViewCreated reads; changing only one side leaves the
            // dialog without content.
            Bundle data = BundleKt.bundleOf(TuplesKt.to("bundle_key_full_screen_dialog_data", fullscreenMessageUiData));
            if (gameLaunchMeta != null) {
                // Added only when non-null; this class never reads it back, so it reaches code
                // only through the arguments bundle, for example the one a listener receives.
                data.putParcelable(EXTRA_GAME_LAUNCH_META, gameLaunchMeta);
            }

            FullscreenModularityDialog dialog = new FullscreenModularityDialog();
            dialog.setArguments(data);
            // Setting the field directly lets click handlers find the data even before
            // onViewCreated runs; the copy in the arguments is what a recreated fragment relies
            // on.
            dialog.fullscreenMessageUiData = fullscreenMessageUiData;

            return dialog;
        }
    }

    private final class FullscreenMessageViewLookup extends Lambda<FullscreenMessageView>
            implements Function0<FullscreenMessageView> {
        FullscreenMessageViewLookup() {
            super(0);
        }

        @Override
        public final FullscreenMessageView invoke() {
            // requireView() throws IllegalStateException when there is no view, and the cast
            // throws ClassCastException if the id refers to a view of another type.
            View findViewById = requireView().findViewById(R.id.full_screen_message_view);
            return (FullscreenMessageView)findViewById;
        }
    }

}

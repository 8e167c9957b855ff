/*
 * Base for dialog fragments that fill the screen and can report their dismissal to the host
 * activity. onCreate applies a full-screen dialog theme and onCreateDialog drops the title bar.
 * onActivityCreated sets a fade window animation once the dialog window exists. On dismissal, the
 * id and the fragment's arguments go to the activity's DialogActionListener, if getDismissActionId
 * returns an id and the activity implements that interface.
 */
package com.daltanor.cortex.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.daltanor.cortex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BaseFullScreenDialogFragment extends BaseDialogFragment {
    public static final String BUNDLE_KEY_FULL_SCREEN_DIALOG_DATA = "bundle_key_full_screen_dialog_data";
    public static final Companion Companion = new Companion(null);
    private Integer dismissActionId;

    protected final DialogActionListener getCallbackListener() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogActionListener) {
            // Only the host activity is consulted; null comes back when the fragment is detached
            // or the activity does not implement the listener.
            return (DialogActionListener) activity;
        }
        return null;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        Window window;
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        // Skipped silently when there is no dialog or the dialog has no window.
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.windowAnimations = R.style.DialogAnimFade;
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The theme supplies the full-screen look.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen);
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // The feature must be requested before content is set, which is
            // why it is done here.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    @Override // androidx.fragment.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // super runs first, so the base dismissal finishes before the listener is told.
        super.onDismiss(dialogInterface);
        Integer dismissActionId = getDismissActionId();
        if (dismissActionId != null) {
            int intValue = dismissActionId.intValue();
            DialogActionListener callbackListener = getCallbackListener();
            if (callbackListener != null) {
                Bundle arguments = getArguments();
                // Without arguments an empty Bundle is sent, so the listener never receives null.
                if (arguments == null) {
                    arguments = new Bundle();
                }
                Intrinsics.checkNotNullExpressionValue(arguments, "arguments ?: Bundle()");
                // The boolean the listener returns is ignored here.
                callbackListener.onDialogActionClicked(intValue, arguments);
            }
        }
    }

    @Nullable
    public Integer getDismissActionId() {
        return this.dismissActionId;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

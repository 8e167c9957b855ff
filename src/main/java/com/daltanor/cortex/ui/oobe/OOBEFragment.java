/*
 * Base class for fragments hosted by OOBEActivity: it forwards loading, default, dark-loading and
 * message display requests to that activity. Each method looks up the current activity and does
 * nothing when the fragment is detached or is hosted by any other activity type. Subclasses can
 * therefore call these from lifecycle or observer code without checking the host first.
 */
package com.daltanor.cortex.ui.oobe;

import androidx.fragment.app.FragmentActivity;

import com.daltanor.cortex.models.ErrorAction;
import com.daltanor.cortex.ui.base.BaseFragment;
import com.daltanor.cortex.widget.MessageAction;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public class OOBEFragment extends BaseFragment {
    public final void setDarkLoadingStyle(boolean darkLoadingStyle) {
        FragmentActivity activity = getActivity();
        OOBEActivity oobeActivity = activity instanceof OOBEActivity ? (OOBEActivity) activity : null;
        if (oobeActivity != null) {
            oobeActivity.setDarkLoadingStyle(darkLoadingStyle);
        }
    }

    public final void showDefault() {
        FragmentActivity activity = getActivity();
        OOBEActivity oobeActivity = activity instanceof OOBEActivity ? (OOBEActivity) activity : null;
        if (oobeActivity != null) {
            oobeActivity.showDefault();
        }
    }

    /**
     * Only the first error action is used, as the single button of the message. When the list is
     * empty nothing is shown at all, even if a message is present, and when the host is not an
     * OOBEActivity nothing is shown either.
     */
    public final void showError(String message, List<ErrorAction> actions) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        ErrorAction texterAction = CollectionsKt.firstOrNull(actions);
        if (texterAction != null) {
            FragmentActivity activity = getActivity();
            OOBEActivity oobeActivity = activity instanceof OOBEActivity ? (OOBEActivity) activity : null;
            if (oobeActivity != null) {
                // A null message is replaced by "??" so that the activity always receives text.
                if (message == null) {
                    message = "??";
                }
                oobeActivity.showMessage(message, new MessageAction(texterAction.getText(), texterAction.getAction()));
            }
        }
    }

    public final void showLoading() {
        FragmentActivity activity = getActivity();
        OOBEActivity oobeActivity = activity instanceof OOBEActivity ? (OOBEActivity) activity : null;
        if (oobeActivity != null) {
            oobeActivity.showLoading();
        }
    }
}

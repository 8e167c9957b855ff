/*
 * Base for full-screen tutorial dialogs that step the user through an ordered list of Step objects
 * supplied by subclasses. The fragment inflates a shared tutorial layout, keeps its root for later
 * lookups such as the highlight overlay, and tracks the active step by index. Changing steps hides
 * the old step before showing the new one, and the main-thread handler's queue is cleared when the
 * view is destroyed.
 */
package com.daltanor.cortex.ui.tutorials;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.daltanor.cortex.R;
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment;
import com.daltanor.cortex.utils.UIUtilsKt;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class GuidedTutorialFragment extends BaseFullScreenDialogFragment {
    /**
     * Bound to the main looper, so anything posted through getLocalHandler runs on the UI thread.
     */
    private final Handler localHandler;
    protected View rootView;
    /**
     * Resolved on first access from rootView, so getHighlightOverlay must not be called before
     * onCreateView has set the root.
     */
    private final Lazy highlightOverlay$delegate;
    /**
     * Starts at 0. Step 0 counts as current, but its show() runs only when setCurrentStepIndex is
     * called.
     */
    private int currentStepIndex;

    
    public abstract List<Step> getSteps();

    public GuidedTutorialFragment() {
        Lazy lazy;
        localHandler = new Handler(Looper.getMainLooper());
        lazy = LazyKt.lazy(new Function0<HighlightOverlayView>() {
            @Override
            public final HighlightOverlayView invoke() {
                View view = GuidedTutorialFragment.this.getRootView().findViewById(R.id.highlight_overlay);
                Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.highlight_overlay)");
                return (HighlightOverlayView) view;
            }
        });
        this.highlightOverlay$delegate = lazy;
    }

    public final HighlightOverlayView getHighlightOverlay() {
        return (HighlightOverlayView) this.highlightOverlay$delegate.getValue();
    }

    public final int getCurrentStepIndex() {
        return this.currentStepIndex;
    }

    public final Handler getLocalHandler() {
        return this.localHandler;
    }

    protected final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        // Reading rootView before onCreateView or setRootView assigns it throws
        // UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style stays STYLE_NORMAL; only the theme changes.
        setStyle(STYLE_NORMAL, R.style.AppTheme_GuidedTutorial);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_guided_tutorial, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "it");
        this.rootView = inflate;
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIUtilsKt.clearQueue(this.localHandler);
    }

    protected final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    public final Step getCurrentStep() {
        // Returns null instead of throwing when the index is past the end, for example index 3
        // with three steps.
        return CollectionsKt.getOrNull(getSteps(), this.currentStepIndex);
    }

    @MainThread
    public final boolean nextStep() {
        int nextIndex = this.currentStepIndex + 1;
        int size = getSteps().size();
        boolean inRange = false;
        // An index equal to size is accepted. With three steps, moving from 2 to 3 hides step 2,
        // shows nothing and returns true; from 3 the next index is 4, which exceeds size, so false
        // is returned.
        if (nextIndex >= 0 && size >= nextIndex) {
            inRange = true;
        }
        if (!inRange) {
            return false;
        }
        setCurrentStepIndex(nextIndex);
        return true;
    }

    @MainThread
    public final void setCurrentStepIndex(int index) {
        int size = getSteps().size();
        boolean inRange = false;
        if (index >= 0 && size >= index) {
            inRange = true;
        }
        if (inRange) {
            // getSteps is called again for each lookup, so it must return the same steps in the
            // same order between calls, or a different step would be hidden than the one shown.
            Step currentStep = getCurrentStep();
            if (currentStep != null) {
                currentStep.hide();
            }
            this.currentStepIndex = index;
            Step newStep = getCurrentStep();
            if (newStep != null) {
                newStep.show();
            }
        }
    }
}

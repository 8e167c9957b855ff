/*
 * A fragment that inflates fragment_dialog_launcher and logs a Timber debug message when its
 * launch button is tapped. The Companion builds instances with an empty argument bundle.
 */
package com.daltanor.cortex.ui.unused;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.daltanor.cortex.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import timber.log.Timber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DialogLauncherFragment extends Fragment {
    public static final Companion Companion = new Companion(null);

    private final Lazy launchDelegate;

    public DialogLauncherFragment() {
        super(R.layout.fragment_dialog_launcher);
        // The lookup is deferred until first access because requireView() throws before the view
        // exists.
        this.launchDelegate = LazyKt.lazy(() -> requireView().findViewById(R.id.launch));
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        getLaunch().setOnClickListener(v -> Timber.d("Launch clicked"));
    }

    private final Button getLaunch() {
        // Looks the button up on every call, so it may only run while the view exists; otherwise
        // requireView() throws.
        return (Button) requireView().findViewById(R.id.launch);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final DialogLauncherFragment newInstance() {
            Bundle bundle = new Bundle();
            DialogLauncherFragment dialogLauncherFragment = new DialogLauncherFragment();
            dialogLauncherFragment.setArguments(bundle);
            return dialogLauncherFragment;
        }
    }
}

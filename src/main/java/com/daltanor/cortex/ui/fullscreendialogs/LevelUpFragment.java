/*
 * Shows a full-screen level-up screen for a LevelInfo taken from its arguments, and reports the
 * level it showed to a ClaimAchieveViewModel. onAttach injects the ViewModelFactory that the view
 * model needs when it is created. onViewCreated fades the background in over 100 ms, and when that
 * animation ends it reads the LevelInfo and either shows the pending level range or closes the
 * dialog. Views and the view model are resolved lazily on first use, so views cannot be touched
 * before onCreateView has built the layout, and the view model cannot be touched before injection.
 * Companion.create is the only shown code that stores the LevelInfo under the key getLevelInfo
 * reads.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.daltanor.cortex.R;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.models.api.profile.LevelInfo;
import com.daltanor.cortex.ui.achieve.LevelUpView;
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment;
import com.daltanor.cortex.utils.ViewUtilsKt;
import com.daltanor.cortex.widget.LoadableLayout;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class LevelUpFragment extends BaseFullScreenDialogFragment {

    /**
     * Key shared by Companion.create, which writes the LevelInfo, and getLevelInfo, which reads
     * it.
     */
    private static final String EXTRA_LEVEL_INFO = "extra_level_info";

    /**
     * Set in onAttach through the members injector, which writes this field directly, so it cannot
     * be made private.
     */
    @Inject
    public ViewModelFactory viewModelFactory;

    public static final Companion Companion = new Companion(null);

    @NonNull
    public static final String TAG = "LevelUpFragment";
    /**
     * The view model lives in this fragment's own ViewModelStore, so it is tied to this fragment
     * and not shared with the activity. Its factory is fetched only on first access, so calling
     * getViewModel before injection throws.
     */
    private final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(ClaimAchieveViewModel.class),
            new ViewModelStoreProvider(this),
            new ViewModelFactoryProvider()
    );

    private final Lazy backgroundColor$delegate =
            LazyKt.lazy(new BackgroundColorLookup());

    private final Lazy loadableLayout$delegate =
            LazyKt.lazy(new LoadableLayoutLookup());

    private final Lazy levelUpView$delegate =
            LazyKt.lazy(new LevelUpViewLookup());

    @NonNull
    private final View getBackgroundColor() {
        return (View) backgroundColor$delegate.getValue();
    }

    @NonNull
    private final LevelUpView getLevelUpView() {
        return (LevelUpView) levelUpView$delegate.getValue();
    }

    @NonNull
    private final LoadableLayout getLoadableLayout() {
        return (LoadableLayout) loadableLayout$delegate.getValue();
    }

    @NonNull
    private final ClaimAchieveViewModel getViewModel() {
        return (ClaimAchieveViewModel) viewModel$delegate.getValue();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so the factory is already set when the base
        // class's attach logic runs.
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_level_up, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setCancelable(true);

        // The loadable layout is put in its default, dark state while the background fades in;
        // showDefault is called again once the fade ends.
        getLoadableLayout().showDefault();
        getLoadableLayout().setDark(true);

        // Wraps the content step so the animator listener can run it later. The arguments are read
        // only at that point, so a missing LevelInfo throws after the fade, not during
        // onViewCreated.
        final class ShowContent extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                getLoadableLayout().showDefault();

                showLevelUpUi(getLevelInfo());
            }

            ShowContent() {
                super(0);
            }
        }

        final ShowContent showContent = new ShowContent();

        // Background alpha goes from 0 to 1 over 100 ms. Content appears only in onAnimationEnd,
        // which Android's Animator also calls after onAnimationCancel, so a cancelled fade still
        // shows the content.
        ObjectAnimator animator = ObjectAnimator.ofFloat(getBackgroundColor(), View.ALPHA, 0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(@NonNull Animator animator) {
                showContent.invoke();
            }

            public void onAnimationCancel(@NonNull Animator animator) {
            }

            public void onAnimationRepeat(@NonNull Animator animator) {
            }

            public void onAnimationStart(@NonNull Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * Never returns null: missing arguments or a missing entry under EXTRA_LEVEL_INFO throw
     * IllegalStateException.
     */
    private final LevelInfo getLevelInfo() {
        Bundle args = getArguments();
        if (args != null) {
            LevelInfo parcelable = args.getParcelable(EXTRA_LEVEL_INFO);
            if (parcelable != null) {
                return parcelable;
            }
        }

        throw new IllegalStateException("extra_level_info is not provided");
    }

    private final void showLevelUpUi(LevelInfo levelInfo) {
        kotlin.ranges.LongRange levelsPending = levelInfo.getLevelsPendingNotify();
        // A null pending range means there is nothing to announce, so the dialog closes at once.
        if (levelsPending != null) {
            ViewUtilsKt.visible(getLevelUpView());

            // The Done button is the only shown click path that closes the level-up view; back and
            // outside taps close it because setCancelable(true) is set.
            getLevelUpView().setDoneListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    dismiss();
                }
            });
            getLevelUpView().setLevel(levelsPending);
            // Reports the last value of the range before the user presses Done, so the level
            // counts as shown even if the user leaves by back. Example: a pending range 3..5 is
            // passed whole to the view, and notifyShownLevel receives 5.
            getViewModel().notifyShownLevel(levelsPending.getLast());
        } else {
            dismiss();
        }
    }

    /**
     * Returns the injected factory, or throws UninitializedPropertyAccessException naming
     * viewModelFactory if injection has not happened yet.
     */
    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }

        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    /**
     * Lets the factory be set without the injector; it has to be set before getViewModel is first
     * called.
     */
    public final void setViewModelFactory(@NonNull ViewModelFactory viewModelFactory) {
        this.viewModelFactory = viewModelFactory;
    }

    @NonNull
    public static final LevelUpFragment create(LevelInfo levelInfo) {
        return Companion.create(levelInfo);
    }

    /**
     * Keeps a reference to the fragment and returns its store only when the lazy view model is
     * first created.
     */
    private static final class ViewModelStoreProvider extends Lambda<ViewModelStore>
            implements Function0<ViewModelStore> {
        private final Fragment fragment;

        ViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ViewModelStore invoke() {
            return fragment.getViewModelStore();
        }
    }

    /**
     * Inner class, so it can call the outer fragment's getViewModelFactory at the moment the view
     * model is first needed, which is after injection.
     */
    private final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory>
            implements Function0<ViewModelProvider.Factory> {
        ViewModelFactoryProvider() {
            super(0);
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            return getViewModelFactory();
        }
    }

    /**
     * This lookup and the two below call requireView(), which throws when no view exists; their
     * casts throw if an id refers to a view of a different type.
     */
    private final class BackgroundColorLookup extends Lambda<View>
            implements Function0<View> {
        BackgroundColorLookup() {
            super(0);
        }

        @Override
        public final View invoke() {
            View findViewById = requireView().findViewById(R.id.background_color);
            return findViewById;
        }
    }

    private final class LoadableLayoutLookup extends Lambda<LoadableLayout>
            implements Function0<LoadableLayout> {
        LoadableLayoutLookup() {
            super(0);
        }

        @Override
        public final LoadableLayout invoke() {
            View findViewById = requireView().findViewById(R.id.loadable_layout_content);
            return (LoadableLayout)findViewById;
        }
    }

    private final class LevelUpViewLookup extends Lambda<LevelUpView>
            implements Function0<LevelUpView> {
        LevelUpViewLookup() {
            super(0);
        }

        @Override
        public final LevelUpView invoke() {
            View findViewById = requireView().findViewById(R.id.level_up_view);
            return (LevelUpView)findViewById;
        }
    }

    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NonNull
        public final LevelUpFragment create(
                @NonNull LevelInfo levelInfo
        ) {
            LevelUpFragment fragment = new LevelUpFragment();
            // The LevelInfo is the only argument stored; getLevelInfo reads it back under
            // EXTRA_LEVEL_INFO after the fade ends.
            Bundle arguments = new Bundle();
            arguments.putParcelable(EXTRA_LEVEL_INFO, levelInfo);
            Unit unit = Unit.INSTANCE;

            fragment.setArguments(arguments);
            return fragment;
        }
    }

}

/*
 * Bottom sheet that shows one selectable chip per game category design, each chip outlined in that
 * category's chart colour. The lifecycle sets its state up in order: onAttach fills
 * viewModelFactory through dependency injection, onCreateView inflates the layout under a material
 * theme and stores it as rootView, and onViewCreated then builds the chips through initView. The
 * chip group and the view model are both resolved lazily on first access. Reading either of them
 * before rootView or viewModelFactory is set throws an uninitialized property error.
 */
package com.daltanor.cortex.ui.library;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;
import com.daltanor.cortex.R;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.ui.GameCategoryDesign;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class GameFilterBottomDialog extends BottomSheetDialogFragment {

    public static final String TAG = "GameFilterBottomDialog";

    /* Injected components */
    /**
     * Lateinit initialized in {@link #onAttach(Context)}
     */
    @Inject
    public ViewModelFactory viewModelFactory;

    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final GameFilterBottomDialog newInstance() {
        return Companion.newInstance();
    }

    /**
     * Lateinit initialized in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    @NotNull
    public View rootView;

    /**
     * Looked up in rootView on the first getChipGroup call and cached from then on, so it must not
     * be read before onCreateView has stored rootView; replacing rootView later does not refresh
     * this cached group.
     */
    private final Lazy chipGroupLazy = LazyKt.lazy(new Function0<ChipGroup>() {
        @Override
        public final ChipGroup invoke() {
            View findViewById = GameFilterBottomDialog.this.getRootView().findViewById(R.id.chip_group_game_filter);
            Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.chip_group_game_filter)");
            return (ChipGroup) findViewById;
        }
    });
    /**
     * The view model is scoped to this fragment's own ViewModelStore, which ViewModelStoreProducer
     * supplies over FragmentOwnerProducer, and it is built by the injected factory; that factory
     * is read only when the view model is first requested.
     */
    private final Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(GameFilterDialogViewModel.class), new ViewModelStoreProducer(new FragmentOwnerProducer(this)), new Function0<ViewModelProvider.Factory>() {
        @Override
        public final ViewModelProvider.Factory invoke() {
            return GameFilterBottomDialog.this.getViewModelFactory();
        }
    });
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Throws an uninitialized property error instead of returning null when read before
     * onCreateView or setRootView.
     */
    @NotNull
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }

    public final ChipGroup getChipGroup() {
        return (ChipGroup) chipGroupLazy.getValue();
    }

    private final GameFilterDialogViewModel getViewModel() {
        return (GameFilterDialogViewModel) viewModelLazy.getValue();
    }

    @NotNull
    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    /**
     * Adds one chip for each entry of the category design map, in the map's iteration order; an
     * empty map adds none. The spacing is set again on each pass with the same values. The chip
     * context comes from rootView, so this must run after onCreateView.
     */
    public final void initView() {
        Iterator<Map.Entry<GameCategory, GameCategoryDesign>> it = GameCategoryDesign.Companion.getValues().entrySet().iterator();
        while (it.hasNext()) {
            GameCategoryDesign gameCategoryDesign = it.next().getValue();
            ChipGroup chipGroup = getChipGroup();
            chipGroup.setChipSpacingHorizontalResource(R.dimen.app_margin_2x);
            chipGroup.setChipSpacingVerticalResource(R.dimen.app_margin_1x);
            View view = rootView;
            if (view != null) {
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "rootView.context");
                addGameFilterChip(chipGroup, context, gameCategoryDesign);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        }
    }

    /**
     * Builds a clickable chip from the choice chip style, with a black fill, a stroke in the
     * design's chart colour, and the design object stored as its tag so each chip can be traced
     * back to its category.
     */
    public final void addGameFilterChip(@NotNull ChipGroup chipGroup, @NotNull Context context, @NotNull GameCategoryDesign design) {
        Intrinsics.checkNotNullParameter(chipGroup, "chipGroup");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(design, "design");
        // The label is the localized category title followed by a fixed suffix, the same for every
        // chip.
        String title = context.getString(design.getTitleRes()) + "  10";
        Chip chip = new Chip(context);
        chip.setChipDrawable(ChipDrawable.createFromAttributes(context, null, 0, R.style.GameFilterItemChipChoice));
        // generateViewId gives each new chip an id unique within the app, so ChipGroup can tell
        // any number of added chips apart.
        chip.setId(View.generateViewId());
        chip.setText(title);
        chip.setTag(design);
        chip.setChipBackgroundColor(ContextCompat.getColorStateList(context, R.color.black));
        chip.setChipStrokeColor(ContextCompat.getColorStateList(context, design.getChartColorRes()));
        chip.setChipStrokeWidth(context.getResources().getDimension(R.dimen.catalog_chip_stroke));
        chip.setClickable(true);
        chipGroup.addView(chip);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Injection runs before anything else here, so viewModelFactory is set by the time the
        // view model is first requested.
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The inflater is cloned with a material theme wrapper, so the layout and its chips
        // resolve material attributes whatever the host theme is; attachToRoot is false because
        // the fragment machinery attaches the returned view itself.
        View view = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Material)).inflate(R.layout.layout_game_filter_dialog, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "it");
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The chips are built only here, after the view exists, because initView reads rootView
        // and the chip group found inside it.
        initView();
    }

    public final void setRootView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    public final void setViewModelFactory(@NotNull ViewModelFactory viewModelFactory) {
        Intrinsics.checkNotNullParameter(viewModelFactory, "<set-?>");
        this.viewModelFactory = viewModelFactory;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final GameFilterBottomDialog newInstance() {
            // Creates the dialog with no arguments bundle; all its setup happens later in the
            // lifecycle methods.
            return new GameFilterBottomDialog();
        }
    }
}

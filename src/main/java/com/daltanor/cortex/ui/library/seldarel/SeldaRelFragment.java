/*
 * A full-screen fragment showing a grid of VFX items together with a settings panel, which lives
 * in the grid as a list item, and handling directional key input for that grid. onAttach injects
 * the view-model factory and onCreateView keeps the inflated root. onViewCreated then configures
 * the grid and subscribes to the view model's LiveData streams, each of which feeds the lazily
 * created adapter, the loadable layout or the host MainActivity. Toggle clicks and VFX selections
 * from the adapter go back to the view model, and onResume re-queries the supported VFX. Every
 * view lookup goes through requireRootView, so none of them works before onCreateView has run.
 */
package com.daltanor.cortex.ui.library.seldarel;

import android.content.Context;
import app.seldarel.vfx.SeldaRelViewData;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.extensions.ResourcesKt;
import com.daltanor.cortex.models.ErrorAction;
import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.api.wallet.SilverWallet;
import com.daltanor.cortex.models.cms.VFXMeta;
import com.daltanor.cortex.models.ui.NewVFXBadge;
import com.daltanor.cortex.ui.base.BaseActivity;
import com.daltanor.cortex.ui.base.BaseFragment;
import com.daltanor.cortex.ui.base.BaseViewModel;
import com.daltanor.cortex.ui.main.DrawSystemBarSupported;
import com.daltanor.cortex.ui.main.KeyAction;
import com.daltanor.cortex.ui.main.KeyInput;
import com.daltanor.cortex.ui.main.KeyInputOverride;
import com.daltanor.cortex.ui.main.MainActivity;
import com.daltanor.cortex.ui.main.TabNavSupported;
import com.daltanor.cortex.utils.RecyclerViewUtilsKt;
import com.daltanor.cortex.utils.ViewUtilsKt;
import com.daltanor.cortex.widget.LoadableLayout;
import com.daltanor.cortex.widget.MessageAction;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class SeldaRelFragment extends BaseFragment
        implements KeyInputOverride, SeldaRelAdapter.SeldaRelAdapterListener, TabNavSupported,
        DrawSystemBarSupported {

    public static final Companion Companion = new Companion(null);

    public static final String TAG = "SeldaRelFragment";

    /**
     * The root view inflated in onCreateView().
     */
    private View rootView;

    /**
     * Stays null until injection runs. getViewModelFactory throws if it is read while still null,
     * and the view-model lazy reads it through ViewModelFactoryLambda on the first getViewModel().
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Created in the constructor with createViewModelLazy and scoped to this fragment's own
     * ViewModelStore, so the view model is built on the first getViewModel() call.
     */
    private final Lazy viewModel$delegate;

    private final Lazy seldaRelSetRecyclerView$delegate;

    private final Lazy loadableContentLayout$delegate;

    /**
     * Column count of the grid, read once from resources on first use and shared by the layout
     * manager and the span lookup.
     */
    private final Lazy seldaRelVFXItemsPerRow$delegate;

    /**
     * Decides how a directional key is handled. When focus is already inside this fragment, it
     * holds focus at the grid's side edges and hands Down on the last row upward. When focus is
     * outside, Up or Down pulls focus into the grid. KeyAction.System leaves the key to the
     * platform's normal focus search.
     */
    @Override
    public KeyAction dispatchKeyEvent(View currentFocus, KeyInput keyInput) {
        View view = getView();
        // There is no view before onCreateView or after the view is destroyed, so the key is
        // deferred to the system.
        if (view == null)
            return new KeyAction.System();

        // Focus is already inside this fragment.
        if (ViewUtilsKt.isAncestorOf(view, currentFocus)) {
            KeyAction ka;

            // panel
            SeldaRelPanelView panelView = getSeldaRelPanelView();
            // The panel is a list item, so it can be absent while it is not attached; then the key
            // falls through to the system unless focus is in the grid.
            if (panelView != null || ViewUtilsKt.isAncestorOf(getSeldaRelSetRecyclerView(), currentFocus)) {
                // ka stays null when the panel exists but focus is not inside it.
                ka = null;

                // Let the panel handle keys for its own children first.
                if (panelView != null && ViewUtilsKt.isAncestorOf(panelView, currentFocus)) {
                    // Any result other than Parent from the panel is final. Parent means the panel
                    // gives up the key and the grid rules below decide.
                    ka = panelView.dispatchKeyEvent(currentFocus, keyInput);
                    if (!(ka instanceof KeyAction.Parent)) {
                        return ka;
                    }
                }

                RecyclerView recyclerView = getSeldaRelSetRecyclerView();
                // Adapter position of the grid item that contains the focused view. NO_POSITION
                // falls back to the interface's default handling.
                int childPos = RecyclerViewUtilsKt.getChildAdapterPositionFromDescendant(
                        recyclerView, currentFocus);

                timber.log.Timber.v("childPos=" + childPos);
                if (childPos != RecyclerView.NO_POSITION) {
                    // Left on the left-most column and Right on the right-most column are
                    // swallowed with Ignore. Down on the last row returns Parent so the caller
                    // handles it, and every other key inside the grid goes to the system.
                    if (RecyclerViewUtilsKt.isChildOnLeftMostCol(recyclerView, childPos) &&
                            keyInput == KeyInput.Left) {
                        return new KeyAction.Ignore();

                    } else if (RecyclerViewUtilsKt.isChildOnRightMostCol(recyclerView, childPos) &&
                            keyInput == KeyInput.Right) {
                        return new KeyAction.Ignore();

                    } else if (RecyclerViewUtilsKt.isLastGridRow(recyclerView, childPos) &&
                            keyInput == KeyInput.Down) {
                        return new KeyAction.Parent();

                    } else {
                        return new KeyAction.System();
                    }

                } else {
                    return KeyInputOverride.DefaultImpls.dispatchKeyEvent(
                            this, currentFocus, keyInput);
                }

            } else {
                // Reached when the panel is not attached and focus is not in the grid.
                ka = new KeyAction.System();
            }

            return ka;
        }

        // Focus is outside this fragment. Up enters the grid at its first focusable visible view
        // and Down at its last. Any other key, or no such view, goes to the system.
        KeyAction ka = null;
        switch (keyInput) {
            case Up: {
                View target = RecyclerViewUtilsKt.findFirstCompletelyOrPartiallyFocusableView(
                        getSeldaRelSetRecyclerView());
                if (target != null) {
                    ka = new KeyAction.RequestFocus(target);
                }
                break;
            }

            case Down: {
                View target = RecyclerViewUtilsKt.findLastCompletelyOrPartiallyFocusableView(
                        getSeldaRelSetRecyclerView());
                if (target != null) {
                    ka = new KeyAction.RequestFocus(target);
                }
                break;
            }
        }

        return ka == null ? new KeyAction.System() : ka;
    }

    /**
     * Delegates to the KeyInputOverride default implementation, with no fragment-specific
     * behaviour.
     */
    @Override
    public void onFocusChanged(View oldFocus, View newFocus) {
        KeyInputOverride.DefaultImpls.onFocusChanged(this, oldFocus, newFocus);
    }

    /**
     * Throws UninitializedPropertyAccessException when injection has not run yet. The throw null
     * after that call is never reached and only satisfies the compiler.
     */
    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Injected here, ahead of onViewCreated, because the view-model lazy reads
        // viewModelFactory on the first getViewModel().
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_gaming_mode, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "it");
        // Kept for requireRootView. Every findViewById in this class goes through it, so each of
        // them throws until this assignment has run.
        this.rootView = view;
        return view;
    }

    /**
     * The expand button closes this screen through close(), which goes back via the host activity.
     */
    @Override
    public void onExpandButtonClicked() {
        close();
    }

    /**
     * Each toggle asks the view model to set the opposite of the current state. It returns
     * whatever the setter reports instead of assuming the flip took effect. Every
     * SeldaRelToggleType constant needs a case here; one without a case throws
     * NoWhenBranchMatchedException.
     */
    @Override
    public boolean onSeldaRelToggleClicked(SeldaRelToggleType toggleType,
                                             boolean currentChecked) {
        boolean newChecked;
        Intrinsics.checkNotNullParameter(toggleType, "toggleType");
        switch (toggleType) {
            case DND: {
                // Example: currentChecked true calls setDndEnabled(false), and the setter's return
                // value becomes the reported state.
                newChecked = getViewModel().setDndEnabled(!currentChecked);
                break;
            }

            case Bluetooth: {
                newChecked = getViewModel().setBluetoothEnabled(!currentChecked);
                break;
            }

            case Brightness: {
                newChecked = getViewModel().setBrightnessEnabled(!currentChecked);
                break;
            }

            case FPS: {
                newChecked = getViewModel().setFpsEnabled(!currentChecked);
                break;
            }

            case VFX: {
                newChecked = getViewModel().setVfxEnabled(!currentChecked);
                break;
            }

            case VibrateOnTap: {
                newChecked = getViewModel().setVibrateOnTouchEnabled(!currentChecked);
                break;
            }

            case Vibration: {
                newChecked = getViewModel().setVibrateOnEnabled(!currentChecked);
                break;
            }

            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return newChecked;
    }

    @Override
    public void onSeldaRelVFXSelected(VFXMeta vfx) {
        Intrinsics.checkNotNullParameter(vfx, "vfx");
        getViewModel().onVFXSelected(vfx);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on every resume, not only on first display, so the list is refreshed whenever
        // the screen comes back to the foreground.
        getViewModel().querySupportedVFX();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // initView installs the layout manager and padding before any observer can push data into
        // the adapter.
        initView();

        // Without this, touches on empty areas would reach whatever lies underneath.
        view.setClickable(true); // Keep clicks from falling through to views behind this fragment.

        // Every observer uses the view lifecycle owner, so each one stops with the view and is
        // registered again for each new view.
        getViewModel().getSeldaRelViewData().observe(getViewLifecycleOwner(),
                new Observer<SeldaRelViewData>() {
                    @Override
                    public final void onChanged(SeldaRelViewData data) {
                        // getSeldaRelAdapter creates the adapter on demand, so panel data may
                        // arrive before the VFX list without failing.
                        SeldaRelAdapter adapter = getSeldaRelAdapter();
                        Intrinsics.checkNotNullExpressionValue(data, "it");
                        adapter.updateSeldaRelPanelViewData(data);
                    }
                });

        getViewModel().getRazerWallet().observe(getViewLifecycleOwner(),
                new Observer<SilverWallet>() {
                    @Override
                    public final void onChanged(SilverWallet wallet) {
                        getSeldaRelAdapter().updateSilverBalance(wallet.getSilverBalance());
                    }
                });

        // A raw Observer with a bridge method: the untyped onChanged casts to Resource and
        // forwards to the typed overload. The badge observer below follows the same pattern.
        getViewModel().getVfxMetas().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                onChanged((Resource) value);
            }

            public final void onChanged(Resource<? extends List<VFXMeta>> resource) {
                // Status 0: loading, 1: success, 2: error.
                int status = resource.getStatus();
                if (status == 0) {
                    onLoading();

                } else if (status == 1) {
                    List<VFXMeta> data = resource.getData();
                    // A success is expected to carry data, and checkNotNull throws if it does not.
                    Intrinsics.checkNotNull(data);
                    onSuccess(data);

                } else if (status == 2) {
                    // Any status other than 0, 1 or 2 does nothing.
                    onError(resource.getMessage(), resource.getErrorActions());
                }
            }
        });

        getViewModel().getVfxNewBadgeList().observe(getViewLifecycleOwner(),
                new Observer() {
                    @Override
                    public void onChanged(Object value) {
                        onChanged((List) value);
                    }

                    public final void onChanged(List<NewVFXBadge> list) {
                        SeldaRelAdapter adapter = getSeldaRelAdapter();
                        Intrinsics.checkNotNullExpressionValue(list, "it");
                        adapter.updateVFXBadgeList(list);
                    }
                });

        getViewModel().getOnceOffEffectViewData().observe(getViewLifecycleOwner(),
                new Observer<OnceOffEffectViewData>() {
                    @Override
                    public final void onChanged(OnceOffEffectViewData data) {
                        // Once-off effects run only when the host is MainActivity. With any other
                        // host, or no activity, they are dropped.
                        MainActivity mainActivity = null;
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MainActivity) {
                            mainActivity = (MainActivity) activity;
                        }
                        if (mainActivity != null) {
                            mainActivity.applyOnceOffEffect(data.getVfx(), data.isVibrate(),
                                    data.getVibrateDurationMs());
                        }
                    }
                });

        getViewModel().getNavigation().observe(getViewLifecycleOwner(),
                new Observer<BaseViewModel.Navigation>() {
                    @Override
                    public final void onChanged(BaseViewModel.Navigation navigation) {
                        if (navigation instanceof SeldaRelNavigation.LaunchGameBooster) {
                            MainActivity mainActivity = null;
                            FragmentActivity activity = getActivity();
                            if (activity instanceof MainActivity) {
                                mainActivity = (MainActivity) activity;
                            }
                            if (mainActivity != null) {
                                // Only LaunchGameBooster opens this dialog, and only when the host
                                // is MainActivity.
                                mainActivity.showGameBoosterUpdateDialog();
                            }
                        }
                    }
                });
    }

    public final void setViewModelFactory(ViewModelFactory viewModelFactory) {
        Intrinsics.checkNotNullParameter(viewModelFactory, "<set-?>");
        this.viewModelFactory = viewModelFactory;
    }

    /**
     * Throws UninitializedPropertyAccessException until onCreateView stores the root. The field is
     * never cleared, so later calls return the most recently inflated view.
     */
    private final View requireRootView() {
        View rootView = this.rootView;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        return rootView;
    }

    /**
     * Leaves through the activity's back handling rather than removing the fragment directly. It
     * is skipped when there is no activity or the activity is already finishing.
     */
    private final void close() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            if (!activity.isFinishing()) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Creates and attaches the adapter on first use and returns that same instance afterwards, as
     * long as the list still holds a SeldaRelAdapter. Because of this, observers never see a
     * missing adapter even when data arrives before any items were set.
     */
    private final SeldaRelAdapter getSeldaRelAdapter() {
        // Any adapter that is not a SeldaRelAdapter, including none, is treated as absent and
        // replaced.
        RecyclerView.Adapter adapter = getSeldaRelSetRecyclerView().getAdapter();
        if (!(adapter instanceof SeldaRelAdapter)) {
            adapter = null;
        }
        SeldaRelAdapter seldaRelAdapter = (SeldaRelAdapter) adapter;
        if (seldaRelAdapter != null) {
            return seldaRelAdapter;
        }
        SeldaRelAdapter newAdapter = new SeldaRelAdapter();
        // The fragment becomes the adapter's single listener for toggle, VFX and expand callbacks.
        newAdapter.setSeldaRelAdapterListener(this);
        getSeldaRelSetRecyclerView().setAdapter(newAdapter);
        return newAdapter;
    }

    private final RecyclerView getSeldaRelSetRecyclerView() {
        // Looked up from the root on every call instead of being cached.
        return (RecyclerView) requireRootView().findViewById(R.id.rv_gaming_mode);
    }

    private final int getSeldaRelVFXItemsPerRow() {
        return ((Number) this.seldaRelVFXItemsPerRow$delegate.getValue()).intValue();
    }

    /**
     * Searched inside the grid, so the result is null while the panel item has no attached view.
     */
    private final SeldaRelPanelView getSeldaRelPanelView() {
        return (SeldaRelPanelView) getSeldaRelSetRecyclerView().findViewById(
                R.id.gmp_gaming_mode_setting);
    }

    private final LoadableLayout getLoadableContentLayout() {
        return (LoadableLayout) requireRootView().findViewById(R.id.loadable_layout_content);
    }

    private final SeldaRelViewModel getViewModel() {
        return (SeldaRelViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Called once per view from onViewCreated. It applies status-bar padding when the host is a
     * BaseActivity, sets a grid layout manager with two full-width leading items, and darkens the
     * loadable layout.
     */
    private final void initView() {

        FragmentActivity activity = getActivity();
        if (!(activity instanceof BaseActivity)) {
            activity = null;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        if (baseActivity != null) {
            // Push the list's top padding below the status bar.
            baseActivity.getStatusBarHeightPx(
                    new Function1() {
                        @Override
                        public Object invoke(Object value) {
                            invoke(((Number) value).floatValue());
                            return Unit.INSTANCE;
                        }
                        public final void invoke(float statusBarHeightPx) {
                            RecyclerView recyclerView = getSeldaRelSetRecyclerView();
                            // Example: a 63.5 px status bar and a 32.7 px margin give 63 + 32 = 95
                            // px of top padding, because each value is truncated to int before
                            // adding. Left, right and bottom padding are kept.
                            recyclerView.setPadding(
                                    recyclerView.getPaddingLeft(),
                                    (int) statusBarHeightPx + (int) ResourcesKt.resToPx(getResources(), R.dimen.app_margin_2x),
                                    recyclerView.getPaddingRight(),
                                    recyclerView.getPaddingBottom());
                            timber.log.Timber.d("Status bar height: %s", statusBarHeightPx);
                        }
                    });

        }

        // The span count equals the items-per-row resource, so a full-width item uses that same
        // count as its span.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                getSeldaRelVFXItemsPerRow());
        // The first two items span the whole row; the rest take one column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with 4 per row: positions 0 and 1 each take a whole row, and items from
                // position 2 onward fill four to a row.
                return position < 2 ? getSeldaRelVFXItemsPerRow() : 1;
            }
        });
        getSeldaRelSetRecyclerView().setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to adapter content do not change its own size, so it can
        // skip re-measuring itself on updates.
        getSeldaRelSetRecyclerView().setHasFixedSize(true);

        getLoadableContentLayout().setDark(true);
    }

    /**
     * Shows a message only when at least one error action exists, and uses the first action as the
     * message's button. With an empty list nothing on the layout changes.
     */
    private final void onError(String message, List<ErrorAction> errorActions) {
        ErrorAction errorAction = CollectionsKt.firstOrNull(errorActions);
        if (errorAction != null) {
            // A null message is replaced with fixed placeholder text.
            String shownMessage = message != null ? message : "??";
            getLoadableContentLayout().showMessage(shownMessage,
                    new MessageAction(errorAction.getText(), errorAction.getAction()));
        }
    }

    private final void onLoading() {
        getLoadableContentLayout().showLoading();
    }

    /**
     * Restores the default content state before handing the list to the adapter, which is created
     * here if it does not exist yet.
     */
    private final void onSuccess(List<VFXMeta> vfxMetas) {
        LoadableLayout loadableLayout = getLoadableContentLayout();
        loadableLayout.showDefault();
        getSeldaRelAdapter().updateVFXItems(vfxMetas);
    }

    /**
     * create() returns a new fragment with no arguments or saved state.
     */
    public static final class Companion {

        private Companion() {
        }

        public final SeldaRelFragment create() {
            return new SeldaRelFragment();
        }

        /**
         * The marker argument is ignored; this constructor only runs the private one and is what
         * the static Companion field uses.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Only sets up lazies, and none of them runs until first read. That is why the delegates that
     * need resources, injection or views can be built before the fragment is attached.
     */
    public SeldaRelFragment() {
        final class VfxItemsPerRowLambda extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return invoke_2();
            }

            public final int invoke_2() {
                // Must run while the fragment is attached, because Fragment.getResources() needs a
                // host context.
                return SeldaRelFragment.this.getResources().getInteger(
                        R.integer.gaming_mode_item_row_span);
            }

            VfxItemsPerRowLambda() {
                super(0);
            }
        }

        this.seldaRelVFXItemsPerRow$delegate = LazyKt.lazy(new VfxItemsPerRowLambda());

        final class ViewModelFactoryLambda extends Lambda<ViewModelProvider.Factory>
                implements Function0<ViewModelProvider.Factory> {
            @Override
            public final ViewModelProvider.Factory invoke() {
                // Read on the first getViewModel(), so onAttach injection has to have happened by
                // then.
                return SeldaRelFragment.this.getViewModelFactory();
            }

            ViewModelFactoryLambda() {
                super(0);
            }
        }

        ViewModelFactoryLambda viewModelFactoryProducer = new ViewModelFactoryLambda();
        // The store comes from this fragment itself, so the view model is scoped to this fragment
        // and not to its activity.
        FragmentOwnerProducer ownerProducer = new FragmentOwnerProducer(this);
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(SeldaRelViewModel.class),
                new ViewModelStoreProducer(ownerProducer),
                viewModelFactoryProducer);

        final class SetRecyclerViewLambda extends Lambda<RecyclerView> implements Function0<RecyclerView> {
            @Override
            public final RecyclerView invoke() {
                View view = SeldaRelFragment.this.requireRootView().findViewById(R.id.rv_gaming_mode);
                Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.rv_gaming_mode)");
                return (RecyclerView) view;
            }

            SetRecyclerViewLambda() {
                super(0);
            }
        }

        this.seldaRelSetRecyclerView$delegate = LazyKt.lazy(new SetRecyclerViewLambda());

        final class LoadableContentLayoutLambda extends Lambda<LoadableLayout>
                implements Function0<LoadableLayout> {
            @Override
            public final LoadableLayout invoke() {
                View view = SeldaRelFragment.this.requireRootView().findViewById(
                        R.id.loadable_layout_content);
                Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.\u2026.loadable_layout_content)");
                return (LoadableLayout) view;
            }

            LoadableContentLayoutLambda() {
                super(0);
            }
        }

        this.loadableContentLayout$delegate = LazyKt.lazy(new LoadableContentLayoutLambda());
    }
}

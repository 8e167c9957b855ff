/*
 * Shows the P2P narrative screen. Fields are injected in onAttach, onCreateView inflates the
 * layout and keeps it as rootView, and onViewCreated logs the "oobe_p2p" screen and observes the
 * view model's narrative resource. Each onResume asks the view model to query the narrative again,
 * and the observer routes loading, success and error to the base class displays, rebuilding the
 * content on success. Destroying the view reports P2P completion and disposes the composite
 * disposable. The view model is created lazily from this fragment's own store using the injected
 * factory.
 */
package com.daltanor.cortex.ui.oobe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.R;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.models.OOBECompletion;
import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.cms.P2PNarrative;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class OOBEP2PFragment extends OOBEFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * The three public fields are written by the members injector or by the setters, and their
     * getters throw if they are read while still unset.
     */
    public AnalyticsManager analyticsManager;
    public View rootView;
    public ViewModelFactory viewModelFactory;
    /**
     * Disposed in onDestroyView.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Lazy viewModelDelegate;
    private final Lazy contentLayoutDelegate;

    public OOBEP2PFragment() {
        final class ViewModelFactoryGetter extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            @Override
            public final ViewModelProvider.Factory invoke() {
                return OOBEP2PFragment.this.getViewModelFactory();
            }

            ViewModelFactoryGetter() {
                super(0);
            }
        }
        ViewModelFactoryGetter viewModelFactoryGetter = new ViewModelFactoryGetter();
        // None of the producers run until the value is first read, which is why this can be built
        // in the constructor before injection. They return this fragment's own ViewModelStore and
        // the injected factory, so the first read must come after onAttach.
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(OOBEViewModel.class), new ViewModelStoreProducer(new FragmentOwnerProducer(this)), viewModelFactoryGetter);
        final class ContentLayoutGetter extends Lambda<LinearLayout> implements Function0<LinearLayout> {
            @Override
            public final LinearLayout invoke() {
                // Reading this before onCreateView has set rootView throws through getRootView.
                return (LinearLayout) OOBEP2PFragment.this.getRootView().findViewById(R.id.ll_content);
            }

            ContentLayoutGetter() {
                super(0);
            }
        }
        this.contentLayoutDelegate = LazyKt.lazy(new ContentLayoutGetter());
    }

    /**
     * Switches back to the default display before rebuilding the content, which clears the loading
     * state set by an earlier status-0 update.
     */
    private final void onSuccess(P2PNarrative narrative) {
        showDefault();
        bind(narrative);
    }

    public final void bind(P2PNarrative p2PNarrative) {
        Intrinsics.checkNotNullParameter(p2PNarrative, "p2PNarrative");
        Context context = getContext();
        // A fragment with no context skips binding, so an update that arrives while detached is
        // dropped.
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
            // Old views are removed first, so each success, for example after every onResume
            // query, replaces the page instead of stacking a second one.
            getContentLayout().removeAllViews();
            P2PPageView p2PPageView = new P2PPageView(context, null, 0);
            getContentLayout().addView(p2PPageView);
            p2PPageView.bind(p2PNarrative);
        }
    }

    public final AnalyticsManager getAnalyticsManager() {
        AnalyticsManager analyticsManager = this.analyticsManager;
        if (analyticsManager != null) {
            return analyticsManager;
        }
        // Throws UninitializedPropertyAccessException naming the field, and the throw null after
        // it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("analyticsManager");
        throw null;
    }

    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }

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
        // Injection runs before super.onAttach, so the fields are set before base-class attach
        // code runs and before the view model is first read.
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_oobe_p2p, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "it");
        this.rootView = inflate;
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Completion is reported every time the view is destroyed, not only when the fragment is
        // removed.
        getViewModel().onCompleted(OOBECompletion.P2P);
        this.disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying on every resume refreshes the narrative when the user returns, and the results
        // arrive through the observer set up in onViewCreated.
        getViewModel().queryP2PNarrative();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Reads the field directly and throws the same exception as the getter when injection has
        // not happened.
        AnalyticsManager analyticsManager = this.analyticsManager;
        if (analyticsManager != null) {
            analyticsManager.screen(this, "oobe_p2p");
            // Tying the observer to the view lifecycle owner removes it when the view is
            // destroyed, so updates never reach a torn-down layout.
            getViewModel().getP2pNarrative().observe(getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object value) {
                    onChanged((Resource) value);
                }

                public final void onChanged(Resource<P2PNarrative> resource) {
                    // Status 0 shows loading, 1 binds the data and 2 shows the error, and any
                    // other status leaves the screen unchanged.
                    if (resource.getStatus() == 0) {
                        OOBEP2PFragment.this.showLoading();
                    } else if (resource.getStatus() == 1) {
                        Object data = resource.getData();
                        // A success with null data throws here instead of binding.
                        Intrinsics.checkNotNull(data);
                        OOBEP2PFragment.this.onSuccess((P2PNarrative) data);
                    } else if (resource.getStatus() == 2) {
                        // showError displays nothing when the resource has no error actions.
                        OOBEP2PFragment.this.showError(resource.getMessage(), resource.getErrorActions());
                    }
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("analyticsManager");
        throw null;
    }

    public final void setAnalyticsManager(AnalyticsManager analyticsManager) {
        Intrinsics.checkNotNullParameter(analyticsManager, "<set-?>");
        this.analyticsManager = analyticsManager;
    }

    public final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    public final void setViewModelFactory(ViewModelFactory viewModelFactory) {
        Intrinsics.checkNotNullParameter(viewModelFactory, "<set-?>");
        this.viewModelFactory = viewModelFactory;
    }

    public static final OOBEP2PFragment create() {
        return Companion.create();
    }

    /**
     * Looks up ll_content in rootView on every call, and throws if rootView has not been set.
     */
    private final LinearLayout getContentLayout() {
        return (LinearLayout) getRootView().findViewById(R.id.ll_content);
    }

    private final OOBEViewModel getViewModel() {
        return (OOBEViewModel) this.viewModelDelegate.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public final OOBEP2PFragment create() {
            return new OOBEP2PFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

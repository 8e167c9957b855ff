/*
 * Shows the discovery step of onboarding. After injection in onAttach, onCreateView inflates the
 * layout and resets the lazy container lookup. onViewCreated logs the screen and observes the view
 * model's discovery narrative, and onResume asks the view model to query it. Each result switches
 * the screen to loading, error or content, where content is a single DiscoveryPageView whose done
 * button logs an event, sets an activity result carrying the featured tab id and finishes the
 * activity. Destroying the view marks the Discover step completed.
 */
package com.daltanor.cortex.ui.oobe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.daltanor.cortex.R;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.models.OOBECompletion;
import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.cms.DiscoveryNarrative;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class OOBEDiscoveryFragment extends OOBEFragment {
    /**
     * Static shortcut to the Companion; returns a new fragment with no arguments each time.
     */
    public static final OOBEDiscoveryFragment create() {
        return Companion.create();
    }

    public static final Companion Companion = new Companion(null);
    /**
     * Null until DependencyInjector fills it in onAttach, so reading it through its getter before
     * attach yields null and calls on it fail.
     */
    public AnalyticsManager analyticsManager;
    public View rootView;
    public OOBEViewModel viewModel;

    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Resolved on first use and kept until the view is created again. Reading it before
     * onCreateView has set rootView fails.
     */
    private Lazy contentLayout = LazyKt.lazy(new ContentLayoutProvider());

    /**
     * Calls the base fragment's showDefault first, then builds the page from the data.
     */
    private final void onSuccess(DiscoveryNarrative discoveryNarrative) {
        showDefault();
        bind(discoveryNarrative);
    }

    /**
     * Bind view with DiscoveryNarrative data
     * @param discoveryNarrative the DiscoveryNarrative data
     */
    public final void bind(final DiscoveryNarrative discoveryNarrative) {
        final Context context = this.getContext();
        // When the fragment is detached there is no context, so nothing is built.
        if (context == null) return;
        // Cleared first because each resume queries again and each success binds again; without
        // this, pages would stack up.
        this.getContentLayout().removeAllViews();
        final DiscoveryPageView view = new DiscoveryPageView(context, null, 0);
        this.getContentLayout().addView(view);
        view.bind(discoveryNarrative);
        view.getDoneButton().setOnClickListener(new View.OnClickListener()  {
            @Override
            public final void onClick(final View it) {
                OOBEDiscoveryFragment.this.getAnalyticsManager().eventActionDiscoverStartClicked();
                final Intent intent = new Intent();
                // The featured tab's id is sent back under the OOBEActivity extra key.
                intent.putExtra(OOBEActivity.EXTRA_MAIN_TAB_ITEM_ID, R.id.nav_featured);
                final Activity activity = OOBEDiscoveryFragment.this.getActivity();
                if (activity != null) {
                    // Result code 133 is set only while attached; the activity is read again
                    // before finishing, so each step does its own null check.
                    activity.setResult(133, intent);
                }
                final Activity activityToFinish = OOBEDiscoveryFragment.this.getActivity();
                if (activityToFinish != null) {
                    activityToFinish.finish();
                }
            }
        });
    }

    @Override
    public void onAttach(final Context context) {
        // Injects before calling super, so the fields are populated before the base attach logic
        // runs.
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_oobe_discovery, container, false);
        this.setRootView(view);
        // A fresh lazy makes the lookup run against the new root; the old one would keep returning
        // the previous view's container.
        this.contentLayout = LazyKt.lazy(new ContentLayoutProvider());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view destruction, and only then disposes; a disposed CompositeDisposable
        // disposes anything added to it later right away.
        this.getViewModel().onCompleted(OOBECompletion.Discover);
        this.disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the fragment fetches the narrative again and can
        // rebind the page.
        this.getViewModel().queryDiscoveryNarrative();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        this.getAnalyticsManager().screen(this, "oobe_discover");
        // Tied to the view lifecycle, so the observer is removed with the view and recreating the
        // view does not register duplicates.
        this.getViewModel().getDiscoveryNarrative().observe(this.getViewLifecycleOwner(), new Observer<Resource<DiscoveryNarrative>>()  {
            @Override
            public void onChanged(final Resource<DiscoveryNarrative> resource) {
                // Status 0 shows loading, 1 binds the data, 2 shows the error message and actions;
                // any other status is ignored.
                if (resource.getStatus() == 0) {
                    OOBEDiscoveryFragment.this.showLoading();
                } else if (resource.getStatus() == 1) {
                    OOBEDiscoveryFragment discoveryFragment = OOBEDiscoveryFragment.this;
                    final DiscoveryNarrative data = resource.getData();
                    // The data is passed on unchecked, null included.
                    discoveryFragment.onSuccess(data);
                } else if (resource.getStatus() == 2) {
                    OOBEDiscoveryFragment.this.showError(resource.getMessage(), resource.getErrorActions());
                }
            }
        });
    }

    public final AnalyticsManager getAnalyticsManager() {
        return this.analyticsManager;
    }

    protected final CompositeDisposable getDisposable() {
        return this.disposable;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final OOBEViewModel getViewModel() {
        return this.viewModel;
    }

    public final void setAnalyticsManager(final AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    public final void setRootView(final View rootView) {
        this.rootView = rootView;
    }

    public final void setViewModel(final OOBEViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final OOBEDiscoveryFragment create() {
            return new OOBEDiscoveryFragment();
        }
    }

    // Lazily looks up the content container once the root view exists
    private final class ContentLayoutProvider extends Lambda<ViewGroup> implements Function0<ViewGroup>  {
        ContentLayoutProvider() {
            super(0);
        }

        @Override
        public final ViewGroup invoke() {
            // Throws if rootView is still null; returns null if the inflated layout has no
            // ll_content.
            return OOBEDiscoveryFragment.this.getRootView().findViewById(R.id.ll_content);
        }
    }

    private ViewGroup getContentLayout() {
        // Unchecked cast of the raw Lazy's value; the first call runs the lookup and later calls
        // reuse the result.
        return (ViewGroup) this.contentLayout.getValue();
    }
}

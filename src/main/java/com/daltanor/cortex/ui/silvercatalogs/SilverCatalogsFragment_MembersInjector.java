/*
 * Dagger members injector that fills three fields of SilverCatalogsFragment: the user manager, the
 * view model factory and the analytics manager. It keeps one Provider per field. injectMembers
 * asks each provider for a value at the moment of the call and assigns it through the static
 * inject methods, which can also be called alone to set a single field.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.CortexUserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SilverCatalogsFragment_MembersInjector
implements MembersInjector<SilverCatalogsFragment> {
    private final Provider<CortexUserManager> cortexUserManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public SilverCatalogsFragment_MembersInjector(Provider<CortexUserManager> cortexUserManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    /**
     * Static factory taking the providers in the same order as the constructor.
     */
    public static MembersInjector<SilverCatalogsFragment> create(Provider<CortexUserManager> cortexUserManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new SilverCatalogsFragment_MembersInjector(cortexUserManagerProvider, viewModelFactoryProvider, analyticsManagerProvider);
    }

    /**
     * Writes the field directly, so SilverCatalogsFragment must keep these fields visible to this
     * package.
     */
    public static void injectAnalyticsManager(SilverCatalogsFragment instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectCortexUserManager(SilverCatalogsFragment instance, CortexUserManager cortexUserManager) {
        instance.cortexUserManager = cortexUserManager;
    }

    public static void injectViewModelFactory(SilverCatalogsFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Override
    public void injectMembers(SilverCatalogsFragment instance) {
        SilverCatalogsFragment_MembersInjector.injectCortexUserManager(instance, this.cortexUserManagerProvider.get());
        SilverCatalogsFragment_MembersInjector.injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
        SilverCatalogsFragment_MembersInjector.injectAnalyticsManager(instance, this.analyticsManagerProvider.get());
    }
}

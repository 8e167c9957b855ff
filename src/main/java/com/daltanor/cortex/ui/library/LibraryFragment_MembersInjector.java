/*
 * Dagger member injector for LibraryFragment that fills six fields: analytics manager, grid layout
 * manager, badge manager, tracker manager, preferences and view model factory. injectMembers calls
 * get on each provider once per injection and assigns the results in that fixed order through the
 * static inject methods. The provider's binding, not this class, decides whether a value is shared
 * or new, for example whether each fragment gets its own layout manager.
 */
package com.daltanor.cortex.ui.library;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.CortexTrackerManager;
import com.daltanor.cortex.managers.badge.VFXBadgeManager;
import com.daltanor.cortex.widget.WrapGridLayoutManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LibraryFragment_MembersInjector
	implements MembersInjector<LibraryFragment> {

	private final Provider<AnalyticsManager> analyticsManagerProvider;
	private final Provider<CortexTrackerManager> cortexTrackerManagerProvider;
	private final Provider<WrapGridLayoutManager> layoutManagerProvider;
	private final Provider<CortexPreferences> preferencesProvider;
	private final Provider<VFXBadgeManager> vfxBadgeManagerProvider;
	private final Provider<ViewModelFactory> viewModelFactoryProvider;

	/**
	 * The constructor and create take the providers in the same order in which injectMembers
	 * applies them; each parameter has its own provider type, so a misordered call fails to
	 * compile.
	 */
	public LibraryFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<WrapGridLayoutManager> layoutManagerProvider, Provider<VFXBadgeManager> vfxBadgeManagerProvider, Provider<CortexTrackerManager> cortexTrackerManagerProvider, Provider<CortexPreferences> preferencesProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
		this.analyticsManagerProvider = analyticsManagerProvider;
		this.layoutManagerProvider = layoutManagerProvider;
		this.vfxBadgeManagerProvider = vfxBadgeManagerProvider;
		this.cortexTrackerManagerProvider = cortexTrackerManagerProvider;
		this.preferencesProvider = preferencesProvider;
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	public static MembersInjector<LibraryFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<WrapGridLayoutManager> layoutManagerProvider, Provider<VFXBadgeManager> vfxBadgeManagerProvider, Provider<CortexTrackerManager> cortexTrackerManagerProvider, Provider<CortexPreferences> preferencesProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
		return new LibraryFragment_MembersInjector(analyticsManagerProvider, layoutManagerProvider, vfxBadgeManagerProvider, cortexTrackerManagerProvider, preferencesProvider, viewModelFactoryProvider);
	}

	/**
	 * Each provider is read exactly once per call; a get that throws stops injection partway, so
	 * fields earlier in the order are set and later ones are not.
	 */
	public void injectMembers(LibraryFragment libraryFragment) {
		LibraryFragment_MembersInjector.injectAnalyticsManager(libraryFragment, this.analyticsManagerProvider.get());
		LibraryFragment_MembersInjector.injectLayoutManager(libraryFragment, this.layoutManagerProvider.get());
		LibraryFragment_MembersInjector.injectVfxBadgeManager(libraryFragment, this.vfxBadgeManagerProvider.get());
		LibraryFragment_MembersInjector.injectCortexTrackerManager(libraryFragment, this.cortexTrackerManagerProvider.get());
		LibraryFragment_MembersInjector.injectPreferences(libraryFragment, this.preferencesProvider.get());
		LibraryFragment_MembersInjector.injectViewModelFactory(libraryFragment, this.viewModelFactoryProvider.get());
	}

	/**
	 * Each static setter only assigns a field, so the fragment's fields must be visible within the
	 * package for these methods to compile.
	 */
	public static void injectAnalyticsManager(LibraryFragment libraryFragment, AnalyticsManager analyticsManager) {
		libraryFragment.analyticsManager = analyticsManager;
	}

	public static void injectLayoutManager(LibraryFragment libraryFragment, WrapGridLayoutManager wrapGridLayoutManager) {
		libraryFragment.layoutManager = wrapGridLayoutManager;
	}

	public static void injectVfxBadgeManager(LibraryFragment libraryFragment, VFXBadgeManager vFXBadgeManager) {
		libraryFragment.vfxBadgeManager = vFXBadgeManager;
	}

	public static void injectCortexTrackerManager(LibraryFragment libraryFragment, CortexTrackerManager cortexTrackerManager) {
		libraryFragment.cortexTrackerManager = cortexTrackerManager;
	}

	public static void injectPreferences(LibraryFragment libraryFragment, CortexPreferences cortexPreferences) {
		libraryFragment.preferences = cortexPreferences;
	}

	public static void injectViewModelFactory(LibraryFragment libraryFragment, ViewModelFactory viewModelFactory) {
		libraryFragment.viewModelFactory = viewModelFactory;
	}
}

/*
 * Dagger member injector for LibraryFilterFragment: injectMembers asks each provider for a value
 * and writes it straight into the fragment's fields, the view model factory first and then the
 * analytics manager. Because this class writes those fields directly, both must be visible within
 * the package.
 */
package com.daltanor.cortex.ui.library;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LibraryFilterFragment_MembersInjector
	implements MembersInjector<LibraryFilterFragment> {

	private final Provider<AnalyticsManager> analyticsManagerProvider;
	private final Provider<ViewModelFactory> viewModelFactoryProvider;

	/**
	 * Takes the factory provider before the analytics provider, in the same order as create; the
	 * two provider types differ, so swapped arguments fail to compile.
	 */
	public LibraryFilterFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
		this.viewModelFactoryProvider = viewModelFactoryProvider;
		this.analyticsManagerProvider = analyticsManagerProvider;
	}

	public static MembersInjector<LibraryFilterFragment> create(Provider<ViewModelFactory> factoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
		return new LibraryFilterFragment_MembersInjector(factoryProvider, analyticsManagerProvider);
	}

	/**
	 * Reads each provider once per call; if the first get throws, the analytics manager is never
	 * set.
	 */
	public void injectMembers(LibraryFilterFragment libraryFilterFragment) {
		LibraryFilterFragment_MembersInjector.injectViewModelFactory(libraryFilterFragment, this.viewModelFactoryProvider.get());
		LibraryFilterFragment_MembersInjector.injectAnalyticsManager(libraryFilterFragment, this.analyticsManagerProvider.get());
	}

	/**
	 * Sets a single field on its own; injectMembers calls it with a value it has just fetched from
	 * the provider.
	 */
	public static void injectViewModelFactory(LibraryFilterFragment libraryFilterFragment, ViewModelFactory viewModelFactory) {
		libraryFilterFragment.viewModelFactory = viewModelFactory;
	}

	public static void injectAnalyticsManager(LibraryFilterFragment libraryFilterFragment, AnalyticsManager analyticsManager) {
		libraryFilterFragment.analyticsManager = analyticsManager;
	}
}

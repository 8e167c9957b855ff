/*
 * Dagger factory for LibraryFilterViewModel: get fetches a LibraryRepository from the provider on
 * every call and passes it to newInstance, so each call builds a new view model.
 */
package com.daltanor.cortex.ui.library;

import com.daltanor.cortex.repositories.LibraryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibraryFilterViewModel_Factory implements Factory<LibraryFilterViewModel> {
	private final Provider<LibraryRepository> libraryRepositoryProvider;

	public LibraryFilterViewModel_Factory(Provider<LibraryRepository> libraryRepositoryProvider) {
		this.libraryRepositoryProvider = libraryRepositoryProvider;
	}

	public static LibraryFilterViewModel_Factory create(Provider<LibraryRepository> libraryRepositoryProvider) {
		return new LibraryFilterViewModel_Factory(libraryRepositoryProvider);
	}

	/**
	 * Builds the view model directly from a given repository, without the provider.
	 */
	public static LibraryFilterViewModel newInstance(LibraryRepository libraryRepository) {
		return new LibraryFilterViewModel(libraryRepository);
	}

	@Override
	public LibraryFilterViewModel get() {
		return newInstance(this.libraryRepositoryProvider.get());
	}
}

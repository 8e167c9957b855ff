package com.daltanor.cortex.db;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for CortexContentProvider. Its database arrives through a field instead of the
 * constructor.
 */
public final class CortexContentProvider_MembersInjector implements MembersInjector<CortexContentProvider> {
  private final Provider<CortexDatabase> mDatabaseProvider;

  public CortexContentProvider_MembersInjector(Provider<CortexDatabase> mDatabaseProvider) {
    this.mDatabaseProvider = mDatabaseProvider;
  }

  public static MembersInjector<CortexContentProvider> create(Provider<CortexDatabase> mDatabaseProvider) {
    return new CortexContentProvider_MembersInjector(mDatabaseProvider);
  }

  /**
   * Assigns mDatabase directly, so the field must stay accessible from this package.
   */
  public static void injectMDatabase(CortexContentProvider instance, CortexDatabase mDatabase) {
    instance.mDatabase = mDatabase;
  }

  @Override
  public void injectMembers(CortexContentProvider instance) {
    injectMDatabase(instance, mDatabaseProvider.get());
  }
}

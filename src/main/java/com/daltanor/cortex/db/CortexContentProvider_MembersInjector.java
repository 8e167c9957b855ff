/*
 * Dagger members injector that fills the database dependency of an existing CortexContentProvider
 * instance rather than constructing it. injectMembers pulls a CortexDatabase from the provider on
 * each call and hands it to injectDatabase.
 */
package com.daltanor.cortex.db;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CortexContentProvider_MembersInjector implements MembersInjector<CortexContentProvider> {
  private final Provider<CortexDatabase> databaseProvider;

  public CortexContentProvider_MembersInjector(Provider<CortexDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<CortexContentProvider> create(Provider<CortexDatabase> databaseProvider) {
    return new CortexContentProvider_MembersInjector(databaseProvider);
  }

  /**
   * Sets database through its Kotlin property setter, as the field behind it is private.
   */
  public static void injectDatabase(CortexContentProvider instance, CortexDatabase database) {
    instance.setDatabase(database);
  }

  @Override
  public void injectMembers(CortexContentProvider instance) {
    // Each call resolves the provider again, so repeated injection may set a different database
    // instance.
    injectDatabase(instance, databaseProvider.get());
  }
}

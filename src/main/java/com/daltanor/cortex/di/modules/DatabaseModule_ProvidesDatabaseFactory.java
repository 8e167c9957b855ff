/*
 * Supplies the CortexDatabase to Dagger by taking a Context from its provider and calling
 * DatabaseModule.providesDatabase, which builds it through Room. Every DAO factory here depends on
 * this result through its database provider.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import com.daltanor.cortex.db.CortexDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesDatabaseFactory implements Factory<CortexDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvidesDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CortexDatabase get() {
    // This class caches nothing, so each get() builds a new database object unless the provider
    // handed to the DAO factories is scoped elsewhere.
    return providesDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_ProvidesDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvidesDatabaseFactory(module, contextProvider);
  }

  public static CortexDatabase providesDatabase(DatabaseModule instance, Context context) {
    // Rejects a null database with a NullPointerException before any DAO factory can receive it.
    return Preconditions.checkNotNull(instance.providesDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

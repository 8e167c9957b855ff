/*
 * Supplies the CortexDatabase that DatabaseModule.provideDatabase opens from the Context given by
 * its provider. AccountDaoFactory and OrderDaoFactory take a Provider of this same type. Nothing
 * here caches the database: each get() call invokes provideDatabase again.
 */
package app.di2;

import android.content.Context;

import com.daltanor.cortex.db.CortexDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DatabaseFactory implements Factory<CortexDatabase> {
    private final DatabaseModule databaseModule;

    private final Provider<Context> context;

    public DatabaseFactory(DatabaseModule databaseModule,
            Provider<Context> context) {
        this.databaseModule = databaseModule;
        this.context = context;
    }

    public static DatabaseFactory create(DatabaseModule databaseModule,
          Provider<Context> context) {
        return new DatabaseFactory(databaseModule, context);
    }

    public static CortexDatabase proxyProvideDatabase(DatabaseModule databaseModule,
            Context context) {
        // checkNotNullFromProvides throws a NullPointerException if provideDatabase returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(databaseModule.provideDatabase(context));
    }

    @Override
    public CortexDatabase get() {
        return proxyProvideDatabase(databaseModule, context.get());
    }
}

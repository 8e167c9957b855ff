/*
 * Supplies an EventDao by asking DatabaseModule.provideSecondDao for it, using the CortexDatabase
 * from the database provider. It has the same shape as AccountDaoFactory, which calls
 * provideFirstDao on the same module type. The database is resolved anew on each get() call.
 */
package app.di2;

import app.dao.EventDao;

import com.daltanor.cortex.db.CortexDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OrderDaoFactory implements Factory<EventDao> {
    private final DatabaseModule databaseModule;

    private final Provider<CortexDatabase> database;

    public OrderDaoFactory(DatabaseModule databaseModule,
            Provider<CortexDatabase> database) {
        this.databaseModule = databaseModule;
        this.database = database;
    }

    public static OrderDaoFactory create(DatabaseModule databaseModule,
          Provider<CortexDatabase> database) {
        return new OrderDaoFactory(databaseModule, database);
    }

    public static EventDao proxyProvideOrderDao(DatabaseModule databaseModule,
            CortexDatabase database) {
        // A null DAO from provideSecondDao makes checkNotNullFromProvides throw a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(databaseModule.provideSecondDao(database));
    }

    @Override
    public EventDao get() {
        return proxyProvideOrderDao(databaseModule, database.get());
    }
}

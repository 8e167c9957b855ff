package app.di2;

import app.dao.EventDao;

import com.daltanor.cortex.db.CortexDatabase;

import qe.a_2;

import wc.e_2;

/**
 * Supplies EventDao through provideSecondDao on the CortexDatabase from the a_2 field.
 * AccountDaoFactory uses provideFirstDao on the same database type.
 */
public final class OrderDaoFactory implements e_2<EventDao> {
    private final DatabaseModule databaseModule;

    private final a_2<CortexDatabase> database;

    public OrderDaoFactory(DatabaseModule databaseModule,
            a_2<CortexDatabase> database) {
        this.databaseModule = databaseModule;
        this.database = database;
    }

    public static OrderDaoFactory create(DatabaseModule databaseModule,
          a_2<CortexDatabase> database) {
        return new OrderDaoFactory(databaseModule, database);
    }

    public static EventDao proxyProvideOrderDao(DatabaseModule databaseModule,
            CortexDatabase database) {
        return wc.h_2.d(databaseModule.provideSecondDao(database));
    }

    @Override
    public EventDao get() {
        return proxyProvideOrderDao(databaseModule, database.get());
    }
}

package app.di2;

import app.dao.AccountDao;

import com.daltanor.cortex.db.CortexDatabase;

import qe.a_2;

import wc.e_2;

/**
 * Supplies AccountDao from provideFirstDao on the CortexDatabase the a_2 field gives.
 * OrderDaoFactory does the same for EventDao with provideSecondDao, so both DAOs come from one
 * database type.
 */
public final class AccountDaoFactory implements e_2<AccountDao> {
    private final DatabaseModule databaseModule;

    private final a_2<CortexDatabase> database;

    public AccountDaoFactory(DatabaseModule databaseModule,
            a_2<CortexDatabase> database) {
        this.databaseModule = databaseModule;
        this.database = database;
    }

    public static AccountDaoFactory create(DatabaseModule databaseModule,
          a_2<CortexDatabase> database) {
        return new AccountDaoFactory(databaseModule, database);
    }

    public static AccountDao proxyProvideAccountDao(DatabaseModule databaseModule,
            CortexDatabase database) {
        return wc.h_2.d(databaseModule.provideFirstDao(database));
    }

    @Override
    public AccountDao get() {
        return proxyProvideAccountDao(databaseModule, database.get());
    }
}

/*
 * Supplies an AccountDao to Dagger by asking DatabaseModule.provideFirstDao for it, using the
 * CortexDatabase that the database provider yields. Each get() call resolves the database first
 * and then calls the module again, since nothing here keeps the result.
 */
package app.di2;

import app.dao.AccountDao;

import com.daltanor.cortex.db.CortexDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountDaoFactory implements Factory<AccountDao> {
    private final DatabaseModule databaseModule;

    private final Provider<CortexDatabase> database;

    public AccountDaoFactory(DatabaseModule databaseModule,
            Provider<CortexDatabase> database) {
        this.databaseModule = databaseModule;
        this.database = database;
    }

    public static AccountDaoFactory create(DatabaseModule databaseModule,
          Provider<CortexDatabase> database) {
        return new AccountDaoFactory(databaseModule, database);
    }

    public static AccountDao proxyProvideAccountDao(DatabaseModule databaseModule,
            CortexDatabase database) {
        // checkNotNullFromProvides throws a NullPointerException if provideFirstDao returns null,
        // so a missing DAO fails at injection time instead of at its first use.
        return dagger.internal.Preconditions.checkNotNullFromProvides(databaseModule.provideFirstDao(database));
    }

    @Override
    public AccountDao get() {
        return proxyProvideAccountDao(databaseModule, database.get());
    }
}

package app.di2;

import android.content.Context;

import com.daltanor.cortex.db.CortexDatabase;

import qe.a_2;

import wc.e_2;

/**
 * Supplies the CortexDatabase that both DAO factories take, built by provideDatabase from a
 * Context. Each get() asks the module again, and this class holds no instance.
 */
public final class DatabaseFactory implements e_2<CortexDatabase> {
    private final DatabaseModule databaseModule;

    private final a_2<Context> context;

    public DatabaseFactory(DatabaseModule databaseModule,
            a_2<Context> context) {
        this.databaseModule = databaseModule;
        this.context = context;
    }

    public static DatabaseFactory create(DatabaseModule databaseModule,
          a_2<Context> context) {
        return new DatabaseFactory(databaseModule, context);
    }

    public static CortexDatabase proxyProvideDatabase(DatabaseModule databaseModule,
            Context context) {
        return wc.h_2.d(databaseModule.provideDatabase(context));
    }

    @Override
    public CortexDatabase get() {
        return proxyProvideDatabase(databaseModule, context.get());
    }
}

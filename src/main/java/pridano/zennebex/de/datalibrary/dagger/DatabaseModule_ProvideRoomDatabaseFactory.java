/*
 * Dagger factory that hands out the DatabaseStandard instance produced by a given DatabaseModule.
 */
package pridano.zennebex.de.datalibrary.dagger;

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideRoomDatabaseFactory implements Factory<DatabaseStandard> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideRoomDatabaseFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public DatabaseStandard get() {
    return provideRoomDatabase(module);
  }

  public static DatabaseModule_ProvideRoomDatabaseFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideRoomDatabaseFactory(module);
  }

  public static DatabaseStandard provideRoomDatabase(DatabaseModule instance) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so get() never yields null.
    return Preconditions.checkNotNull(instance.provideRoomDatabase(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that hands out the DatabaseRegions instance produced by a given DatabaseModule,
 * turning a null result into an error.
 */
package pridano.zennebex.de.datalibrary.dagger;

import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideRegionsDatabaseFactory implements Factory<DatabaseRegions> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideRegionsDatabaseFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public DatabaseRegions get() {
    return provideRegionsDatabase(module);
  }

  public static DatabaseModule_ProvideRegionsDatabaseFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideRegionsDatabaseFactory(module);
  }

  public static DatabaseRegions provideRegionsDatabase(DatabaseModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.provideRegionsDatabase(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

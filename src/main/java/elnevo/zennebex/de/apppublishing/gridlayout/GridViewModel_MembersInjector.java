/*
 * Fills the repo and database fields of a GridViewModel from two Providers. injectMembers pulls
 * one value from each provider on every call and passes it to the static setters. The component
 * class calls those setters directly with values it already holds.
 */
package elnevo.zennebex.de.apppublishing.gridlayout;

import pridano.zennebex.de.datalibrary.Repository;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GridViewModel_MembersInjector implements MembersInjector<GridViewModel> {
  private final Provider<Repository> repoProvider;

  private final Provider<DatabaseStandard> databaseProvider;

  public GridViewModel_MembersInjector(Provider<Repository> repoProvider,
      Provider<DatabaseStandard> databaseProvider) {
    this.repoProvider = repoProvider;
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<GridViewModel> create(Provider<Repository> repoProvider,
      Provider<DatabaseStandard> databaseProvider) {
    return new GridViewModel_MembersInjector(repoProvider, databaseProvider);
  }

  @Override
  public void injectMembers(GridViewModel instance) {
    // The repository is assigned before the database. Whether each get() returns a fresh or a
    // shared object is up to the Provider passed to the constructor.
    injectRepo(instance, repoProvider.get());
    injectDatabase(instance, databaseProvider.get());
  }

  public static void injectRepo(GridViewModel instance, Repository repo) {
    instance.repo = repo;
  }

  public static void injectDatabase(GridViewModel instance, DatabaseStandard database) {
    instance.database = database;
  }
}

/*
 * Builds Repository instances for Dagger from three providers: a standard database, a web service
 * and a regions database. get() asks each provider for a value on every call and hands them to
 * newInstance, while create only wraps the providers and newInstance constructs directly without
 * any provider.
 */
package pridano.zennebex.de.datalibrary;

import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions;

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.webservice.WebService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class Repository_Factory implements Factory<Repository> {
  private final Provider<DatabaseStandard> dbProvider;

  private final Provider<WebService> webServiceProvider;

  private final Provider<DatabaseRegions> regionsDBProvider;

  public Repository_Factory(Provider<DatabaseStandard> dbProvider,
      Provider<WebService> webServiceProvider, Provider<DatabaseRegions> regionsDBProvider) {
    this.dbProvider = dbProvider;
    this.webServiceProvider = webServiceProvider;
    this.regionsDBProvider = regionsDBProvider;
  }

  @Override
  public Repository get() {
    // A new Repository is built per call; the providers are queried in the order database, web
    // service, regions database.
    return newInstance(dbProvider.get(), webServiceProvider.get(), regionsDBProvider.get());
  }

  public static Repository_Factory create(Provider<DatabaseStandard> dbProvider,
      Provider<WebService> webServiceProvider, Provider<DatabaseRegions> regionsDBProvider) {
    return new Repository_Factory(dbProvider, webServiceProvider, regionsDBProvider);
  }

  public static Repository newInstance(DatabaseStandard db, WebService webService,
      DatabaseRegions regionsDB) {
    return new Repository(db, webService, regionsDB);
  }
}

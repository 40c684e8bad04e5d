/*
 * Wires the objects a GridViewModel needs. The Builder collects a required DatabaseModule and an
 * optional NetModule, and initialize turns them into a chain of providers. inject(GridViewModel)
 * then fills the view model's repository and database fields from that chain. Every provider is
 * wrapped in DoubleCheck, so each object is created on the first get() and reused for the life of
 * this component. The same room database provider feeds both the Repository and the view model's
 * database field.
 */
package elnevo.zennebex.de.apppublishing.gridlayout.dagger;

import android.app.Application;

import elnevo.zennebex.de.apppublishing.gridlayout.GridViewModel;
import elnevo.zennebex.de.apppublishing.gridlayout.GridViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions;

import pridano.zennebex.de.datalibrary.Repository;
import pridano.zennebex.de.datalibrary.Repository_Factory;
import pridano.zennebex.de.datalibrary.dagger.DatabaseModule;
import pridano.zennebex.de.datalibrary.dagger.DatabaseModule_ProvideRegionsDatabaseFactory;
import pridano.zennebex.de.datalibrary.dagger.DatabaseModule_ProvideRoomDatabaseFactory;
import pridano.zennebex.de.datalibrary.dagger.NetModule;
import pridano.zennebex.de.datalibrary.dagger.NetModule_ProvideRetrofitFactory;
import pridano.zennebex.de.datalibrary.dagger.NetModule_ProvideWebServiceFactory;
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;
import pridano.zennebex.de.datalibrary.webservice.WebService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerGridFragmentComponent implements GridFragmentComponent {
  private Provider<DatabaseStandard> provideRoomDatabaseProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<WebService> provideWebServiceProvider;

  private Provider<DatabaseRegions> provideRegionsDatabaseProvider;

  private Provider<Repository> repositoryProvider;

  private DaggerGridFragmentComponent(DatabaseModule databaseModuleParam,
      NetModule netModuleParam) {
    initialize(databaseModuleParam, netModuleParam);
  }

  public static DaggerGridFragmentComponent.Builder builder() {
    return new DaggerGridFragmentComponent.Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DatabaseModule databaseModuleParam,
      final NetModule netModuleParam) {
    // Providers are assigned in dependency order. The web service provider takes the Retrofit
    // provider, and the repository provider takes the room database, web service and regions
    // providers. Each field must therefore be set before the line that passes it on, or a null
    // provider would be captured.
    this.provideRoomDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRoomDatabaseFactory.create(databaseModuleParam));
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam));
    this.provideWebServiceProvider = DoubleCheck.provider(NetModule_ProvideWebServiceFactory.create(netModuleParam, provideRetrofitProvider));
    this.provideRegionsDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRegionsDatabaseFactory.create(databaseModuleParam));
    this.repositoryProvider = DoubleCheck.provider(Repository_Factory.create(provideRoomDatabaseProvider, provideWebServiceProvider, provideRegionsDatabaseProvider));
  }

  @Override
  public void inject(GridViewModel viewModel) {
    injectGridViewModel(viewModel);
  }

  // Because both providers cache their first result, repeated injections into different view
  // models receive the same Repository and DatabaseStandard instances.
  private GridViewModel injectGridViewModel(GridViewModel instance) {
    GridViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    GridViewModel_MembersInjector.injectDatabase(instance, provideRoomDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(Application application) {
  }

  public static final class Builder {
    private DatabaseModule databaseModule;

    private NetModule netModule;

    private Builder() {
    }

    public DaggerGridFragmentComponent.Builder databaseModule(DatabaseModule databaseModule) {
      // A null module fails at once with a NullPointerException from checkNotNull, rather than
      // later at build().
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public DaggerGridFragmentComponent.Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public GridFragmentComponent build() {
      // build() throws if databaseModule() was never called. A missing NetModule is instead
      // replaced by a default-constructed one.
      Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerGridFragmentComponent(databaseModule, netModule);
    }
  }
}

/*
 * Dependency graph that supplies a Repository to RemoteLayoutInflaterViewModel. The Builder needs
 * a DatabaseModule and takes an optional NetModule, creating a default one when none is given. The
 * constructor wires the providers once: Retrofit feeds the WebService, and the room database, the
 * web service and the regions database feed the Repository. Each provider is wrapped in
 * DoubleCheck, so each object is created on first use and then shared by every later request to
 * this component.
 */
package de.zennebex.remotelayoutinflater.dagger;

import android.app.Application;

import de.zennebex.remotelayoutinflater.viewmodel.RemoteLayoutInflaterViewModel;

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
public final class DaggerRemoteLayoutInflaterComponent implements RemoteLayoutInflaterComponent {
  // Filled once by initialize and not reassigned afterwards.
  private Provider<DatabaseStandard> provideRoomDatabaseProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<WebService> provideWebServiceProvider;

  private Provider<DatabaseRegions> provideRegionsDatabaseProvider;

  private Provider<Repository> repositoryProvider;

  private DaggerRemoteLayoutInflaterComponent(DatabaseModule databaseModuleParam,
      NetModule netModuleParam) {
    initialize(databaseModuleParam, netModuleParam);
  }

  public static DaggerRemoteLayoutInflaterComponent.Builder builder() {
    return new DaggerRemoteLayoutInflaterComponent.Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DatabaseModule databaseModuleParam,
      final NetModule netModuleParam) {
    // Order matters: each factory is handed a field's current value, so a provider must be
    // assigned before a later factory is created with it.
    this.provideRoomDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRoomDatabaseFactory.create(databaseModuleParam));
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam));
    this.provideWebServiceProvider = DoubleCheck.provider(NetModule_ProvideWebServiceFactory.create(netModuleParam, provideRetrofitProvider));
    this.provideRegionsDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRegionsDatabaseFactory.create(databaseModuleParam));
    this.repositoryProvider = DoubleCheck.provider(Repository_Factory.create(provideRoomDatabaseProvider, provideWebServiceProvider, provideRegionsDatabaseProvider));
  }

  @Override
  public void inject(RemoteLayoutInflaterViewModel viewModel) {
    // Every call gets the same Repository instance, because repositoryProvider is a DoubleCheck.
    viewModel.repo = repositoryProvider.get();
  }

  // This component injects nothing into an Application.
  @Override
  public void inject(Application application) {
  }

  public static final class Builder {
    private DatabaseModule databaseModule;

    private NetModule netModule;

    private Builder() {
    }

    public DaggerRemoteLayoutInflaterComponent.Builder databaseModule(DatabaseModule databaseModule) {
      // Passing null fails at once, not later at build time.
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public DaggerRemoteLayoutInflaterComponent.Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public RemoteLayoutInflaterComponent build() {
      // A missing DatabaseModule fails here with an exception naming that class, whereas a missing
      // NetModule is replaced by a default.
      Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerRemoteLayoutInflaterComponent(databaseModule, netModule);
    }
  }
}

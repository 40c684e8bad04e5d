/*
 * Builds the object graph for the reader screens. The Builder collects a DatabaseModule and a
 * NetModule, the constructor wires five providers from them, and each inject method fills a view
 * model's repository field from repositoryProvider. Every provider is wrapped in DoubleCheck, so
 * one component creates at most one Repository, room database, Retrofit, web service and regions
 * database, and all three view models it injects share them. None of these objects is created
 * until the first inject call asks for the repository.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.dagger;

import android.app.Application;

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleViewViewModel;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OfflineArticleViewViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PreviewIssueActivityViewModel;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PreviewIssueActivityViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderViewModel;
import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions;
import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel_MembersInjector;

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

public final class DaggerSinglePagePdfReaderComponent implements SinglePagePdfReaderComponent {
  /**
   * Each provider field is set only in initialize. Each holds a DoubleCheck wrapper, so its first
   * get() builds the object and later calls return that same instance.
   */
  private Provider<DatabaseStandard> provideRoomDatabaseProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<WebService> provideWebServiceProvider;

  private Provider<DatabaseRegions> provideRegionsDatabaseProvider;

  private Provider<Repository> repositoryProvider;

  private DaggerSinglePagePdfReaderComponent(DatabaseModule databaseModuleParam,
      NetModule netModuleParam) {

    initialize(databaseModuleParam, netModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final DatabaseModule databaseModuleParam,
      final NetModule netModuleParam) {
    // Order matters here. The web service factory takes provideRetrofitProvider, and the
    // repository factory takes the room, web service and regions providers, so each must be
    // assigned before the line that passes it. Moving a line earlier would hand null to its
    // factory.
    this.provideRoomDatabaseProvider = DoubleCheck
        .provider(DatabaseModule_ProvideRoomDatabaseFactory.create(databaseModuleParam));
    this.provideRetrofitProvider = DoubleCheck
        .provider(NetModule_ProvideRetrofitFactory.create(netModuleParam));
    this.provideWebServiceProvider = DoubleCheck
        .provider(NetModule_ProvideWebServiceFactory.create(netModuleParam, provideRetrofitProvider));
    this.provideRegionsDatabaseProvider = DoubleCheck
        .provider(DatabaseModule_ProvideRegionsDatabaseFactory.create(databaseModuleParam));
    // The repository is built from the room database, the web service and the regions database.
    // Because it is double-checked, the three view models injected by this component share one
    // Repository.
    this.repositoryProvider = DoubleCheck.provider(Repository_Factory
        .create(provideRoomDatabaseProvider, provideWebServiceProvider, provideRegionsDatabaseProvider));
  }

  @Override
  public void inject(SinglePagePdfReaderViewModel viewModel) {
    injectSinglePagePdfReaderViewModel(viewModel);
  }

  @Override
  public void inject(OfflineArticleViewViewModel viewModel) {
    injectOfflineArticleViewViewModel(viewModel);
  }

  @Override
  public void inject(PreviewIssueActivityViewModel viewModel) {
    injectPreviewIssueActivityViewModel(viewModel);
  }

  /**
   * The body is empty, so nothing is injected into the Application passed here.
   */
  @Override
  public void inject(Application application) {
  }

  /**
   * Each private helper hands the cached repository to the matching members injector and returns
   * the instance it was given.
   */
  private SinglePagePdfReaderViewModel injectSinglePagePdfReaderViewModel(
      SinglePagePdfReaderViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private OfflineArticleViewViewModel injectOfflineArticleViewViewModel(
      OfflineArticleViewViewModel instance) {
    OfflineArticleViewViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private PreviewIssueActivityViewModel injectPreviewIssueActivityViewModel(
      PreviewIssueActivityViewModel instance) {
    PreviewIssueActivityViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private DatabaseModule databaseModule;

    private NetModule netModule;

    private Builder() {
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      // checkNotNull throws NullPointerException on null, so a module can never be cleared by
      // passing null.
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * databaseModule must be set before this call or checkBuilderRequirement throws
     * IllegalStateException. netModule is optional and falls back to a NetModule made with its
     * no-argument constructor.
     */
    public SinglePagePdfReaderComponent build() {
      Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerSinglePagePdfReaderComponent(databaseModule, netModule);
    }
  }
}

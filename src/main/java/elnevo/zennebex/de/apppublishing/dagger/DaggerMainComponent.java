/*
 * Builds the object graph from a DatabaseModule and a NetModule and fills in fields of the content
 * service and the view models. Each provider is wrapped in DoubleCheck, so every dependency is
 * created on its first get() and then shared for the life of this component. The repository
 * combines the room database, the web service (built from Retrofit) and the regions database.
 * Every public inject call hands its target to a private helper that sets the field through a
 * members-injector class, except Application and AndroidViewModel, which receive nothing.
 */
package elnevo.zennebex.de.apppublishing.dagger;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import elnevo.zennebex.de.apppublishing.ContentService;
import elnevo.zennebex.de.apppublishing.ContentService_MembersInjector;
import elnevo.zennebex.de.apppublishing.utils.database.regions.DatabaseRegions;
import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.utils.viewModel.ContentServiceViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.ContentServiceViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.utils.viewModel.GDPRViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskArchiveViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskArchiveViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskCoverflowRepositoryViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.MyDownloadViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.MyDownloadViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.utils.viewModel.PushScreenViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.utils.viewModel.SplashActivityRepositoryViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.BaseActivityViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.BaseActivityViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.MainActivityViewModel;
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.MainActivityViewModel_MembersInjector;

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

public final class DaggerMainComponent implements MainComponent {
  private Provider<DatabaseStandard> provideRoomDatabaseProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<WebService> provideWebServiceProvider;

  private Provider<DatabaseRegions> provideRegionsDatabaseProvider;

  private Provider<Repository> repositoryProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked the modules.
   */
  private DaggerMainComponent(DatabaseModule databaseModuleParam, NetModule netModuleParam) {

    initialize(databaseModuleParam, netModuleParam);

  }

  public static DaggerMainComponent.Builder builder() {
    return new DaggerMainComponent.Builder();
  }

  /**
   * Assignment order matters. The Retrofit provider must exist before the web service factory
   * receives it, and all three data providers before the repository factory does, or those
   * factories would hold null providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final DatabaseModule databaseModuleParam, final NetModule netModuleParam) {
    // DoubleCheck memoizes. The first get() runs the module factory, and later calls return that
    // same instance, even across threads.
    this.provideRoomDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRoomDatabaseFactory.create(databaseModuleParam));
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam));
    this.provideWebServiceProvider = DoubleCheck.provider(NetModule_ProvideWebServiceFactory.create(netModuleParam, provideRetrofitProvider));
    this.provideRegionsDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRegionsDatabaseFactory.create(databaseModuleParam));
    // The first repositoryProvider.get() creates the room database, Retrofit, the web service and
    // the regions database if none exist yet.
    this.repositoryProvider = DoubleCheck.provider(Repository_Factory.create(provideRoomDatabaseProvider, provideWebServiceProvider, provideRegionsDatabaseProvider));
  }

  /**
   * Nothing is injected into an Application; the call does nothing.
   */
  @Override
  public void inject(Application application) {
  }

  @Override
  public void inject(ContentService service) {
    injectContentService(service);
  }

  @Override
  public void inject(PushScreenViewModel viewModel) {
    injectPushScreenViewModel(viewModel);
  }

  @Override
  public void inject(ContentServiceViewModel viewModel) {
    injectContentServiceViewModel(viewModel);
  }

  @Override
  public void inject(RegionPickerActivityViewModel viewModel) {
    injectRegionPickerActivityViewModel(viewModel);
  }

  @Override
  public void inject(MainActivityViewModel viewModel) {
    injectMainActivityViewModel(viewModel);
  }

  @Override
  public void inject(KioskCoverflowRepositoryViewModel viewModel) {
    injectKioskCoverflowRepositoryViewModel(viewModel);
  }

  @Override
  public void inject(KioskArchiveViewModel viewModel) {
    injectKioskArchiveViewModel(viewModel);
  }

  @Override
  public void inject(SplashActivityRepositoryViewModel viewModel) {
    injectSplashActivityRepositoryViewModel(viewModel);
  }

  @Override
  public void inject(MyDownloadViewModel viewModel) {
    injectMyDownloadViewModel(viewModel);
  }

  @Override
  public void inject(GDPRViewModel viewModel) {
    injectGDPRViewModel(viewModel);
  }

  @Override
  public void inject(BaseRepositoryViewModel viewModel) {
    injectBaseRepositoryViewModel(viewModel);
  }

  @Override
  public void inject(BaseActivityViewModel viewModel) {
    injectBaseActivityViewModel(viewModel);
  }

  /**
   * Does nothing, so a view model passed in through this overload receives no repository.
   */
  @Override
  public void inject(AndroidViewModel viewModel) {
  }

  /**
   * ContentService gets only the room database, never the repository. It shares the same database
   * instance the repository uses.
   */
  private ContentService injectContentService(ContentService instance) {
    ContentService_MembersInjector.injectDatabase(instance, provideRoomDatabaseProvider.get());
    return instance;
  }

  /**
   * Sets the repository through the base-class injector, as is also done for the kiosk coverflow,
   * splash and GDPR view models below.
   */
  private PushScreenViewModel injectPushScreenViewModel(PushScreenViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Each view-model helper receives the same shared Repository instance from repositoryProvider.
   */
  private ContentServiceViewModel injectContentServiceViewModel(ContentServiceViewModel instance) {
    ContentServiceViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private RegionPickerActivityViewModel injectRegionPickerActivityViewModel(RegionPickerActivityViewModel instance) {
    RegionPickerActivityViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private MainActivityViewModel injectMainActivityViewModel(MainActivityViewModel instance) {
    MainActivityViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private KioskCoverflowRepositoryViewModel injectKioskCoverflowRepositoryViewModel(KioskCoverflowRepositoryViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private KioskArchiveViewModel injectKioskArchiveViewModel(KioskArchiveViewModel instance) {
    KioskArchiveViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private SplashActivityRepositoryViewModel injectSplashActivityRepositoryViewModel(SplashActivityRepositoryViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private MyDownloadViewModel injectMyDownloadViewModel(MyDownloadViewModel instance) {
    MyDownloadViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private GDPRViewModel injectGDPRViewModel(GDPRViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private BaseRepositoryViewModel injectBaseRepositoryViewModel(BaseRepositoryViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  private BaseActivityViewModel injectBaseActivityViewModel(BaseActivityViewModel instance) {
    BaseActivityViewModel_MembersInjector.injectRepo(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Collects the modules before the component is built. The database module is required and the
   * net module is optional.
   */
  public static final class Builder {
    private DatabaseModule databaseModule;

    private NetModule netModule;

    private Builder() {
    }

    /**
     * A null module is rejected at once with NullPointerException instead of failing later in
     * build().
     */
    public DaggerMainComponent.Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public DaggerMainComponent.Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * Throws if databaseModule was never set, because no default exists for it.
     */
    public MainComponent build() {
      Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
      // When no net module was given, a NetModule made with its no-argument constructor is used.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      // Each build() returns a separate component with its own shared instances. Two components do
      // not share a database or repository.
      return new DaggerMainComponent(databaseModule, netModule);
    }
  }
}

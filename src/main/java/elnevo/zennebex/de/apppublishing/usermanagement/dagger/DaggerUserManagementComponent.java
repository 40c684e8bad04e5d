/*
 * Builds the object graph that gives the user-management view models one shared Repository. The
 * Builder collects a DatabaseModule and a NetModule, and build passes them to the constructor,
 * which runs initialize. initialize chains providers: room and regions databases come from the
 * database module, Retrofit and then WebService come from the net module, and those three feed the
 * Repository provider. Each provider is wrapped in DoubleCheck, so its value is created on the
 * first get and reused for the life of this component. The inject methods copy that cached
 * Repository into the view model.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.dagger;

import android.app.Application;

import elnevo.zennebex.de.apppublishing.usermanagement.RegisterDoneViewModel;
import elnevo.zennebex.de.apppublishing.usermanagement.RegisterDoneViewModel_MembersInjector;
import elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginViewModel;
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

public final class DaggerUserManagementComponent implements UserManagementComponent {
    private Provider<DatabaseRegions> provideRegionsDatabaseProvider;
    private Provider<Retrofit> provideRetrofitProvider;
    private Provider<DatabaseStandard> provideRoomDatabaseProvider;
    private Provider<WebService> provideWebServiceProvider;
    private Provider<Repository> repositoryProvider;

    private DaggerUserManagementComponent(DatabaseModule databaseModule, NetModule netModule) {
        initialize(databaseModule, netModule);
    }

    public static Builder builder() {
        return new Builder();
    }


    private void initialize(final DatabaseModule databaseModule, final NetModule netModule) {
        // DoubleCheck memoizes the factory: the first get builds the database, and later calls
        // return that same object.
        this.provideRoomDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRoomDatabaseFactory.create(databaseModule));
        this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModule));
        // The WebService factory gets the Retrofit provider rather than a Retrofit, so Retrofit is
        // built only when the web service is first needed. provideRetrofitProvider must be
        // assigned before this line, or null would be passed.
        this.provideWebServiceProvider = DoubleCheck.provider(NetModule_ProvideWebServiceFactory.create(netModule, this.provideRetrofitProvider));
        // The raw-typed local holds the same provider as the field and serves as the repository's
        // third dependency.
        Provider provider = this.provideRegionsDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideRegionsDatabaseFactory.create(databaseModule));
        // The arguments are positional and must follow Repository_Factory.create's order: room
        // database, web service, regions database.
        this.repositoryProvider = DoubleCheck.provider(Repository_Factory.create(this.provideRoomDatabaseProvider, this.provideWebServiceProvider, provider));
    }

    @Override // elnevo.zennebex.de.apppublishing.usermanagement.dagger.UserManagementComponent
    public void inject(RegisterLoginViewModel registerLoginViewModel) {
        injectRegisterLoginViewModel(registerLoginViewModel);
    }

    @Override // elnevo.zennebex.de.apppublishing.usermanagement.dagger.UserManagementComponent
    public void inject(RegisterDoneViewModel registerDoneViewModel) {
        injectRegisterDoneViewModel(registerDoneViewModel);
    }

    /**
     * The first injection of either view model type creates the Repository, and every later
     * injection reuses it.
     */
    private RegisterLoginViewModel injectRegisterLoginViewModel(RegisterLoginViewModel registerLoginViewModel) {
        BaseRepositoryViewModel_MembersInjector.injectRepo(registerLoginViewModel, this.repositoryProvider.get());
        return registerLoginViewModel;
    }

    private RegisterDoneViewModel injectRegisterDoneViewModel(RegisterDoneViewModel registerDoneViewModel) {
        RegisterDoneViewModel_MembersInjector.injectRepo(registerDoneViewModel, this.repositoryProvider.get());
        return registerDoneViewModel;
    }

    /**
     * Injecting an Application sets nothing; the call has no effect.
     */
    @Override
    public void inject(Application application) {
    }



    public static final class Builder {
        private DatabaseModule databaseModule;
        private NetModule netModule;

        private Builder() {
        }

        /**
         * checkNotNull rejects an explicit null at once, so build only sees an unset module, never
         * one set to null.
         */
        public Builder databaseModule(DatabaseModule databaseModule) {
            this.databaseModule = Preconditions.checkNotNull(databaseModule);
            return this;
        }

        public Builder netModule(NetModule netModule) {
            this.netModule = Preconditions.checkNotNull(netModule);
            return this;
        }

        /**
         * Only databaseModule is mandatory. checkBuilderRequirement throws if it was never set,
         * while a missing netModule falls back to a NetModule made with its no-argument
         * constructor.
         */
        public UserManagementComponent build() {
            Preconditions.checkBuilderRequirement(this.databaseModule, DatabaseModule.class);
            if (this.netModule == null) {
                this.netModule = new NetModule();
            }
            return new DaggerUserManagementComponent(this.databaseModule, this.netModule);
        }
    }
}

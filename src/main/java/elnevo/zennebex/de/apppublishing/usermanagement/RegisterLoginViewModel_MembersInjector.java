/*
 * Injects a Repository into a RegisterLoginViewModel. It has no setter of its own and delegates
 * the assignment to the base-class helper BaseRepositoryViewModel_MembersInjector.injectRepo.
 */
package elnevo.zennebex.de.apppublishing.usermanagement;

import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel_MembersInjector;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterLoginViewModel_MembersInjector implements MembersInjector<RegisterLoginViewModel> {
    private final Provider<Repository> repoProvider;

    public RegisterLoginViewModel_MembersInjector(Provider<Repository> provider) {
        this.repoProvider = provider;
    }

    public static MembersInjector<RegisterLoginViewModel> create(Provider<Repository> provider) {
        return new RegisterLoginViewModel_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RegisterLoginViewModel registerLoginViewModel) {
        // The provider is queried on every call, so whether two view models get the same
        // Repository depends on the Provider handed to create.
        BaseRepositoryViewModel_MembersInjector.injectRepo(registerLoginViewModel, this.repoProvider.get());
    }
}

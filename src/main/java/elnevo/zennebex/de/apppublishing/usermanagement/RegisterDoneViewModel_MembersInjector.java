/*
 * Puts a Repository into the repo field of a RegisterDoneViewModel. injectMembers asks the stored
 * Provider for one value per call and passes it to the static injectRepo, which callers that
 * already hold a Repository can also use directly.
 */
package elnevo.zennebex.de.apppublishing.usermanagement;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterDoneViewModel_MembersInjector implements MembersInjector<RegisterDoneViewModel> {
    private final Provider<Repository> repoProvider;

    public RegisterDoneViewModel_MembersInjector(Provider<Repository> provider) {
        this.repoProvider = provider;
    }

    public static MembersInjector<RegisterDoneViewModel> create(Provider<Repository> provider) {
        return new RegisterDoneViewModel_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RegisterDoneViewModel registerDoneViewModel) {
        injectRepo(registerDoneViewModel, this.repoProvider.get());
    }

    /**
     * The field is assigned as given, with no null check, so a null Repository is stored as null.
     */
    public static void injectRepo(RegisterDoneViewModel registerDoneViewModel, Repository repository) {
        registerDoneViewModel.repo = repository;
    }
}

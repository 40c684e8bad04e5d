/*
 * Fills the repo field of a MainActivityViewModel for Dagger: each injectMembers call gets a
 * Repository from the provider given at construction and assigns it through the static injectRepo,
 * which also works on its own with any Repository instance.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityViewModel_MembersInjector implements MembersInjector<MainActivityViewModel> {
  private final Provider<Repository> repoProvider;

  public MainActivityViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<MainActivityViewModel> create(
      Provider<Repository> repoProvider) {
    return new MainActivityViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(MainActivityViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(MainActivityViewModel instance, Repository repo) {
    instance.repo = repo;
  }
}

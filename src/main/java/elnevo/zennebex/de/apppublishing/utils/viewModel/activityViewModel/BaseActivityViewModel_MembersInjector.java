/*
 * Sets the repo field of a BaseActivityViewModel for Dagger: injectMembers takes one Repository
 * from the stored provider on each call and passes it to the static injectRepo, which callers can
 * also use directly with a Repository they already hold.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityViewModel_MembersInjector implements MembersInjector<BaseActivityViewModel> {
  private final Provider<Repository> repoProvider;

  public BaseActivityViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<BaseActivityViewModel> create(
      Provider<Repository> repoProvider) {
    return new BaseActivityViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(BaseActivityViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(BaseActivityViewModel instance, Repository repo) {
    instance.repo = repo;
  }
}

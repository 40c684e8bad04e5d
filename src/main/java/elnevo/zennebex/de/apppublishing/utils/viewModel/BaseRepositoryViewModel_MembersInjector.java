/*
 * Fills the repo field of a BaseRepositoryViewModel with a Repository taken from the stored
 * provider. injectMembers asks the provider for a value on each call. The static injectRepo does
 * the plain field write, and the injectors of subclasses that share this field reuse it.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseRepositoryViewModel_MembersInjector implements MembersInjector<BaseRepositoryViewModel> {
  private final Provider<Repository> repoProvider;

  public BaseRepositoryViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<BaseRepositoryViewModel> create(Provider<Repository> repoProvider) {
    return new BaseRepositoryViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(BaseRepositoryViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(BaseRepositoryViewModel instance, Repository repo) {
    instance.repo = repo;
  }
}

/*
 * Gives a SplashActivityRepositoryViewModel its Repository by calling get on the stored provider
 * during each injectMembers call. The field write is delegated to
 * BaseRepositoryViewModel_MembersInjector.injectRepo, which takes the instance as the
 * BaseRepositoryViewModel supertype that declares repo.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityRepositoryViewModel_MembersInjector implements MembersInjector<SplashActivityRepositoryViewModel> {
  private final Provider<Repository> repoProvider;

  public SplashActivityRepositoryViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<SplashActivityRepositoryViewModel> create(
      Provider<Repository> repoProvider) {
    return new SplashActivityRepositoryViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(SplashActivityRepositoryViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repoProvider.get());
  }
}

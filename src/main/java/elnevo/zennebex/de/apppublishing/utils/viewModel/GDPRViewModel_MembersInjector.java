/*
 * Supplies a GDPRViewModel with a Repository fetched from the stored provider at each
 * injectMembers call. The write goes through BaseRepositoryViewModel_MembersInjector.injectRepo,
 * which accepts the instance because GDPRViewModel is a BaseRepositoryViewModel.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GDPRViewModel_MembersInjector implements MembersInjector<GDPRViewModel> {
  private final Provider<Repository> repoProvider;

  public GDPRViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<GDPRViewModel> create(Provider<Repository> repoProvider) {
    return new GDPRViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(GDPRViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repoProvider.get());
  }
}

/*
 * Injects a Repository into a KioskCoverflowRepositoryViewModel by reading the stored provider
 * once per injectMembers call. The assignment is delegated to
 * BaseRepositoryViewModel_MembersInjector.injectRepo, which the language allows only because this
 * view model extends BaseRepositoryViewModel and inherits its repo field.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KioskCoverflowRepositoryViewModel_MembersInjector implements MembersInjector<KioskCoverflowRepositoryViewModel> {
  private final Provider<Repository> repoProvider;

  public KioskCoverflowRepositoryViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<KioskCoverflowRepositoryViewModel> create(
      Provider<Repository> repoProvider) {
    return new KioskCoverflowRepositoryViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(KioskCoverflowRepositoryViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repoProvider.get());
  }
}

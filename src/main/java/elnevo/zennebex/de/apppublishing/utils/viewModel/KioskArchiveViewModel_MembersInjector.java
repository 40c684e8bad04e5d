/*
 * Sets the repo field of a KioskArchiveViewModel. The provider passed to create or the constructor
 * is kept, and each injectMembers call takes a fresh value from it. That value is then handed to
 * the static injectRepo, which performs the field assignment on its own.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KioskArchiveViewModel_MembersInjector implements MembersInjector<KioskArchiveViewModel> {
  private final Provider<Repository> repoProvider;

  public KioskArchiveViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<KioskArchiveViewModel> create(Provider<Repository> repoProvider) {
    return new KioskArchiveViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(KioskArchiveViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(KioskArchiveViewModel instance, Repository repo) {
    instance.repo = repo;
  }
}

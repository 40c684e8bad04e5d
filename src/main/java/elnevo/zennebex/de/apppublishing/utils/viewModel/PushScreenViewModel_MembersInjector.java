/*
 * Hands a PushScreenViewModel the Repository obtained from the stored provider whenever
 * injectMembers runs. It writes the value through
 * BaseRepositoryViewModel_MembersInjector.injectRepo, since the target field belongs to the
 * BaseRepositoryViewModel supertype.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushScreenViewModel_MembersInjector implements MembersInjector<PushScreenViewModel> {
  private final Provider<Repository> repoProvider;

  public PushScreenViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<PushScreenViewModel> create(Provider<Repository> repoProvider) {
    return new PushScreenViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(PushScreenViewModel instance) {
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repoProvider.get());
  }
}

/*
 * Populates the repo field of a MyDownloadViewModel from a Provider of Repository. Construction
 * only keeps the provider, and injectMembers calls its get each time. The static injectRepo then
 * writes the result into the instance and can also be used on its own.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyDownloadViewModel_MembersInjector implements MembersInjector<MyDownloadViewModel> {
  private final Provider<Repository> repoProvider;

  public MyDownloadViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<MyDownloadViewModel> create(Provider<Repository> repoProvider) {
    return new MyDownloadViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(MyDownloadViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(MyDownloadViewModel instance, Repository repo) {
    instance.repo = repo;
  }
}

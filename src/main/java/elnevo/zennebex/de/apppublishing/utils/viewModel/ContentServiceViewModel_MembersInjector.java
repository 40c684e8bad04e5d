/*
 * Gives a ContentServiceViewModel its Repository. create and the constructor only store the
 * provider, and the Repository is requested from it at each injectMembers call. The static
 * injectRepo does the assignment, so callers can also use it directly with any Repository they
 * already hold.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentServiceViewModel_MembersInjector implements MembersInjector<ContentServiceViewModel> {
  private final Provider<Repository> repoProvider;

  public ContentServiceViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<ContentServiceViewModel> create(Provider<Repository> repoProvider) {
    return new ContentServiceViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(ContentServiceViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(ContentServiceViewModel instance, Repository repo) {
    instance.repo = repo;
  }
}

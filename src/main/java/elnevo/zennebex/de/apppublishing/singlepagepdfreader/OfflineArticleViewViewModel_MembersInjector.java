/*
 * Fills the repo field of an OfflineArticleViewViewModel from a Dagger Provider of Repository. The
 * injector keeps the provider, and each injectMembers call takes a Repository from it and passes
 * it to the static injectRepo, which writes the field.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfflineArticleViewViewModel_MembersInjector
    implements MembersInjector<OfflineArticleViewViewModel> {
  private final Provider<Repository> repoProvider;

  public OfflineArticleViewViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<OfflineArticleViewViewModel> create(
      Provider<Repository> repoProvider) {
    return new OfflineArticleViewViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(OfflineArticleViewViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(OfflineArticleViewViewModel instance, Repository repo) {
    // The direct field write needs repo to be non-private in OfflineArticleViewViewModel, which is
    // in the same package.
    instance.repo = repo;
  }
}

/*
 * Fills the repo field of a PreviewIssueActivityViewModel from a Dagger Provider of Repository.
 * The injector keeps the provider, and each injectMembers call takes a Repository from it and
 * passes it to the static injectRepo, which writes the field.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewIssueActivityViewModel_MembersInjector
    implements MembersInjector<PreviewIssueActivityViewModel> {
  private final Provider<Repository> repoProvider;

  public PreviewIssueActivityViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<PreviewIssueActivityViewModel> create(
      Provider<Repository> repoProvider) {
    return new PreviewIssueActivityViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(PreviewIssueActivityViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(PreviewIssueActivityViewModel instance, Repository repo) {
    // The direct field write needs repo to be non-private in PreviewIssueActivityViewModel, which
    // is in the same package.
    instance.repo = repo;
  }
}

/*
 * Sets the repo field of an AccessibilityPreviewIssueActivityViewModel from a Provider of
 * Repository. injectMembers fetches a value on each call. The static injectRepo lets a caller that
 * already holds a Repository assign it directly.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccessibilityPreviewIssueActivityViewModel_MembersInjector implements MembersInjector<AccessibilityPreviewIssueActivityViewModel> {
  private final Provider<Repository> repoProvider;

  public AccessibilityPreviewIssueActivityViewModel_MembersInjector(
      Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<AccessibilityPreviewIssueActivityViewModel> create(
      Provider<Repository> repoProvider) {
    return new AccessibilityPreviewIssueActivityViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(AccessibilityPreviewIssueActivityViewModel instance) {
    // A new get() runs per injection, so whether view models share one Repository depends on the
    // Provider's own scoping.
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(AccessibilityPreviewIssueActivityViewModel instance,
      Repository repo) {
    instance.repo = repo;
  }
}

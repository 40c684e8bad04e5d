/*
 * Assigns a Repository to the repo field of a RegionPickerActivityViewModel. The provider given at
 * construction is queried on each injectMembers call, and the value is written by the static
 * injectRepo. That method has no other logic, so it is the one place to change if the field
 * changes.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegionPickerActivityViewModel_MembersInjector implements MembersInjector<RegionPickerActivityViewModel> {
  private final Provider<Repository> repoProvider;

  public RegionPickerActivityViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<RegionPickerActivityViewModel> create(
      Provider<Repository> repoProvider) {
    return new RegionPickerActivityViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(RegionPickerActivityViewModel instance) {
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(RegionPickerActivityViewModel instance, Repository repo) {
    instance.repo = repo;
  }
}

/*
 * Injects the Repository into a SinglePagePdfReaderViewModel by passing the provider's value to
 * BaseRepositoryViewModel_MembersInjector.injectRepo, so the repo field is filled the same way as
 * for any other subclass of that base view model.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader;

import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel_MembersInjector;

import pridano.zennebex.de.datalibrary.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SinglePagePdfReaderViewModel_MembersInjector implements MembersInjector<SinglePagePdfReaderViewModel> {
  private final Provider<Repository> repoProvider;

  public SinglePagePdfReaderViewModel_MembersInjector(Provider<Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<SinglePagePdfReaderViewModel> create(
      Provider<Repository> repoProvider) {
    return new SinglePagePdfReaderViewModel_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(SinglePagePdfReaderViewModel instance) {
    // get() is called again on every injectMembers call; whether that yields the same Repository
    // each time depends on how repoProvider was built.
    BaseRepositoryViewModel_MembersInjector.injectRepo(instance, repoProvider.get());
  }
}

/*
 * Fills ContentService's database field. injectMembers takes one instance from the provider on
 * each call, while injectDatabase writes a given instance directly without a provider. Whether
 * calls share one database depends on the provider passed to create.
 */
package elnevo.zennebex.de.apppublishing;

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the database field on a ContentService from the provider.
 */
public final class ContentService_MembersInjector implements MembersInjector<ContentService> {
  private final Provider<DatabaseStandard> databaseProvider;

  public ContentService_MembersInjector(Provider<DatabaseStandard> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<ContentService> create(Provider<DatabaseStandard> databaseProvider) {
    return new ContentService_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(ContentService instance) {
    injectDatabase(instance, databaseProvider.get());
  }

  public static void injectDatabase(ContentService instance, DatabaseStandard database) {
    instance.database = database;
  }
}

/*
 * Dagger factory that builds a DatabaseModule from an Application supplied through a provider.
 */
package pridano.zennebex.de.datalibrary.dagger;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseModule_Factory implements Factory<DatabaseModule> {
  private final Provider<Application> applicationProvider;

  public DatabaseModule_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DatabaseModule get() {
    // The provider is asked for the Application on every call, and each get() returns a new
    // DatabaseModule rather than a cached one.
    return newInstance(applicationProvider.get());
  }

  public static DatabaseModule_Factory create(Provider<Application> applicationProvider) {
    return new DatabaseModule_Factory(applicationProvider);
  }

  public static DatabaseModule newInstance(Application application) {
    return new DatabaseModule(application);
  }
}

/*
 * Dagger factory that builds a WebService by passing a Retrofit instance, drawn from its provider,
 * to the given NetModule's provideWebService method.
 */
package pridano.zennebex.de.datalibrary.dagger;

import pridano.zennebex.de.datalibrary.webservice.WebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideWebServiceFactory implements Factory<WebService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideWebServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WebService get() {
    // Retrofit is fetched from the provider on every call rather than held, so its lifetime is set
    // by whoever supplies the provider.
    return provideWebService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideWebServiceFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideWebServiceFactory(module, retrofitProvider);
  }

  public static WebService provideWebService(NetModule instance, Retrofit retrofit) {
    // A null WebService from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideWebService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

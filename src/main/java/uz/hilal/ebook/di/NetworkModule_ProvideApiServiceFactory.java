/*
 * Supplies the ApiRepository returned by NetworkModule.provideApiService, and it rejects a null
 * result with a NullPointerException. The static provideApiService lets a caller that already
 * holds the module skip creating a factory.
 */
package uz.hilal.ebook.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uz.hilal.ebook.api.ApiRepository;

public final class NetworkModule_ProvideApiServiceFactory implements Factory<ApiRepository> {
  private final NetworkModule module;

  public NetworkModule_ProvideApiServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ApiRepository get() {
    return provideApiService(module);
  }

  public static NetworkModule_ProvideApiServiceFactory create(NetworkModule module) {
    return new NetworkModule_ProvideApiServiceFactory(module);
  }

  public static ApiRepository provideApiService(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiService());
  }
}

/*
 * Converts the provided Retrofit into a HomeContentService through
 * NetworkModule.provideHomeContentService, either via get() or via the static method.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.HomeContentService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHomeContentServiceFactory implements Provider<HomeContentService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideHomeContentServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomeContentService get() {
    // Each call resolves the Retrofit again and invokes the module, so the service is shared only
    // if the provider or module makes it so.
    return provideHomeContentService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideHomeContentServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideHomeContentServiceFactory(retrofitProvider);
  }

  public static HomeContentService provideHomeContentService(Retrofit retrofit) {
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideHomeContentService(retrofit));
  }
}

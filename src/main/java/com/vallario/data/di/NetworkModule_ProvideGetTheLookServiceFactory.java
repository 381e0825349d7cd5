/*
 * Supplies a GetTheLookService: get() resolves a Retrofit, then the static
 * provideGetTheLookService asks NetworkModule for the service and rejects null.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.GetTheLookService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGetTheLookServiceFactory implements Provider<GetTheLookService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideGetTheLookServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GetTheLookService get() {
    return provideGetTheLookService(retrofitProvider.get());
  }

  /**
   * create is equivalent to the constructor; neither resolves the provider, so the Retrofit is
   * only obtained once get() is called.
   */
  public static NetworkModule_ProvideGetTheLookServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGetTheLookServiceFactory(retrofitProvider);
  }

  public static GetTheLookService provideGetTheLookService(Retrofit retrofit) {
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideGetTheLookService(retrofit));
  }
}

/*
 * Supplies a MonetateService by passing the provided Retrofit to
 * NetworkModule.provideMonetateService, with get() delegating to the static method.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.MonetateService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMonetateServiceFactory implements Provider<MonetateService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideMonetateServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MonetateService get() {
    return provideMonetateService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideMonetateServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMonetateServiceFactory(retrofitProvider);
  }

  public static MonetateService provideMonetateService(Retrofit retrofit) {
    // checkNotNull turns a null service into an immediate NullPointerException; a non-null result
    // is returned as is.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideMonetateService(retrofit));
  }
}

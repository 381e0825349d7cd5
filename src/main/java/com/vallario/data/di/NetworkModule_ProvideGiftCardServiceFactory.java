/*
 * Hands the provided Retrofit to NetworkModule.provideGiftCardService to yield a GiftCardService,
 * either through get() or directly through the static method.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.GiftCardService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGiftCardServiceFactory implements Provider<GiftCardService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideGiftCardServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GiftCardService get() {
    return provideGiftCardService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideGiftCardServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGiftCardServiceFactory(retrofitProvider);
  }

  /**
   * Callers that already hold a Retrofit can use this static method and skip the provider; a null
   * from the module still throws NullPointerException.
   */
  public static GiftCardService provideGiftCardService(Retrofit retrofit) {
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideGiftCardService(retrofit));
  }
}

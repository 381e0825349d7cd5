/*
 * Turns a Retrofit taken from its provider into a CustomerAuthService by delegating to
 * NetworkModule.provideCustomerAuthService, with get() and the static method sharing that one
 * path.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.CustomerAuthService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCustomerAuthServiceFactory implements Provider<CustomerAuthService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCustomerAuthServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustomerAuthService get() {
    return provideCustomerAuthService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCustomerAuthServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCustomerAuthServiceFactory(retrofitProvider);
  }

  public static CustomerAuthService provideCustomerAuthService(Retrofit retrofit) {
    // Null results are rejected with a NullPointerException, so callers of get() never receive a
    // null service.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideCustomerAuthService(retrofit));
  }
}

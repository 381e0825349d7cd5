/*
 * Builds a CustomerService from whatever Retrofit its provider yields; which Retrofit that is
 * depends on how this factory is wired, not on this class.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.CustomerService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCustomerServiceFactory implements Provider<CustomerService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCustomerServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustomerService get() {
    // The Retrofit is fetched from the provider on every call, so there is no caching at this
    // level.
    return provideCustomerService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCustomerServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCustomerServiceFactory(retrofitProvider);
  }

  public static CustomerService provideCustomerService(Retrofit retrofit) {
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideCustomerService(retrofit));
  }
}

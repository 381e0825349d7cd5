/*
 * Provides a NavigationService created by NetworkModule.provideNavigationService from a Retrofit
 * resolved through the stored provider.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.NavigationService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNavigationServiceFactory implements Provider<NavigationService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNavigationServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NavigationService get() {
    // The provider is queried on every call, so no instance is held between calls at this level.
    return provideNavigationService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideNavigationServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNavigationServiceFactory(retrofitProvider);
  }

  public static NavigationService provideNavigationService(Retrofit retrofit) {
    // A null service fails here with NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideNavigationService(retrofit));
  }
}

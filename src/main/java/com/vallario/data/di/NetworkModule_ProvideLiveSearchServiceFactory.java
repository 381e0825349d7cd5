/*
 * Yields a LiveSearchService by feeding the provided Retrofit to
 * NetworkModule.provideLiveSearchService.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.LiveSearchService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLiveSearchServiceFactory implements Provider<LiveSearchService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLiveSearchServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LiveSearchService get() {
    // Which Retrofit arrives here depends solely on the provider passed to the constructor or
    // create; this class does not choose one.
    return provideLiveSearchService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideLiveSearchServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLiveSearchServiceFactory(retrofitProvider);
  }

  public static LiveSearchService provideLiveSearchService(Retrofit retrofit) {
    // Null from the module raises NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideLiveSearchService(retrofit));
  }
}

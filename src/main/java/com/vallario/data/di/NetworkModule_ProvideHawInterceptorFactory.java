/*
 * Produces an OkHttp Interceptor by passing a FasciaConfigRepository from its provider to
 * NetworkModule.provideHawInterceptor; get() and the static method share that route.
 */
package com.vallario.data.di;

import com.vallario.domain.repositories.FasciaConfigRepository;

import okhttp3.Interceptor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * The result is typed only as Interceptor, the same type that
 * NetworkModule_ProvideHttpLoggingInterceptorFactory produces, so the type alone does not tell a
 * consumer which interceptor it receives.
 */
public final class NetworkModule_ProvideHawInterceptorFactory implements Provider<Interceptor> {
  private final Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider;

  public NetworkModule_ProvideHawInterceptorFactory(
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider) {
    this.fasciaConfigRepositoryProvider = fasciaConfigRepositoryProvider;
  }

  @Override
  public Interceptor get() {
    return provideHawInterceptor(fasciaConfigRepositoryProvider.get());
  }

  public static NetworkModule_ProvideHawInterceptorFactory create(
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider) {
    return new NetworkModule_ProvideHawInterceptorFactory(fasciaConfigRepositoryProvider);
  }

  public static Interceptor provideHawInterceptor(
      FasciaConfigRepository fasciaConfigRepository) {
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideHawInterceptor(fasciaConfigRepository));
  }
}

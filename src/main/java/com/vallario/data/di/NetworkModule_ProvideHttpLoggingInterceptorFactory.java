/*
 * Supplies an OkHttp Interceptor from NetworkModule.provideHttpLoggingInterceptor, which receives
 * a FasciaConfigRepository; any decision about what is logged is made in that module method, not
 * in this class.
 */
package com.vallario.data.di;

import com.vallario.domain.repositories.FasciaConfigRepository;

import okhttp3.Interceptor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideHttpLoggingInterceptorFactory implements Provider<Interceptor> {
  private final Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider;

  public NetworkModule_ProvideHttpLoggingInterceptorFactory(
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider) {
    this.fasciaConfigRepositoryProvider = fasciaConfigRepositoryProvider;
  }

  @Override
  public Interceptor get() {
    // The repository is fetched from its provider on every call before the module is invoked.
    return provideHttpLoggingInterceptor(fasciaConfigRepositoryProvider.get());
  }

  public static NetworkModule_ProvideHttpLoggingInterceptorFactory create(
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider) {
    return new NetworkModule_ProvideHttpLoggingInterceptorFactory(fasciaConfigRepositoryProvider);
  }

  public static Interceptor provideHttpLoggingInterceptor(
      FasciaConfigRepository fasciaConfigRepository) {
    // A null interceptor is rejected here with NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideHttpLoggingInterceptor(fasciaConfigRepository));
  }
}

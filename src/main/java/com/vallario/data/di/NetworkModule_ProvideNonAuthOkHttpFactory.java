/*
 * Assembles an OkHttpClient by collecting four Interceptors and a TokenAuthenticator from
 * providers and passing them to NetworkModule.provideNonAuthOkHttp. The interceptors are named
 * logging, commerce auth, hawk and access token auth. How they are attached to the client, and in
 * what order, is decided in the module method.
 */
package com.vallario.data.di;

import com.vallario.data.api.interceptors.TokenAuthenticator;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideNonAuthOkHttpFactory implements Provider<OkHttpClient> {
  private final Provider<Interceptor> loggingInterceptorProvider;

  private final Provider<Interceptor> commerceAuthInterceptorProvider;

  private final Provider<Interceptor> hawkInterceptorProvider;

  private final Provider<Interceptor> accessTokenAuthProvider;

  private final Provider<TokenAuthenticator> authenticatorProvider;

  /**
   * Four parameters share the type Provider<Interceptor>, so swapping two of them still compiles
   * but hands the wrong interceptor to each slot; callers must keep this exact order.
   */
  public NetworkModule_ProvideNonAuthOkHttpFactory(
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> commerceAuthInterceptorProvider,
      Provider<Interceptor> hawkInterceptorProvider,
      Provider<Interceptor> accessTokenAuthProvider,
      Provider<TokenAuthenticator> authenticatorProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.commerceAuthInterceptorProvider = commerceAuthInterceptorProvider;
    this.hawkInterceptorProvider = hawkInterceptorProvider;
    this.accessTokenAuthProvider = accessTokenAuthProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All five providers are resolved left to right on each call before the module builds the
    // client.
    return provideNonAuthOkHttp(loggingInterceptorProvider.get(), commerceAuthInterceptorProvider.get(), hawkInterceptorProvider.get(), accessTokenAuthProvider.get(), authenticatorProvider.get());
  }

  public static NetworkModule_ProvideNonAuthOkHttpFactory create(
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> commerceAuthInterceptorProvider,
      Provider<Interceptor> hawkInterceptorProvider,
      Provider<Interceptor> accessTokenAuthProvider,
      Provider<TokenAuthenticator> authenticatorProvider) {
    return new NetworkModule_ProvideNonAuthOkHttpFactory(loggingInterceptorProvider, commerceAuthInterceptorProvider, hawkInterceptorProvider, accessTokenAuthProvider, authenticatorProvider);
  }

  public static OkHttpClient provideNonAuthOkHttp(Interceptor loggingInterceptor,
      Interceptor commerceAuthInterceptor, Interceptor hawkInterceptor,
      Interceptor accessTokenAuth, TokenAuthenticator authenticator) {
    // The same positional rule holds for these four Interceptor parameters; a null client from the
    // module throws NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideNonAuthOkHttp(loggingInterceptor, commerceAuthInterceptor, hawkInterceptor, accessTokenAuth, authenticator));
  }
}

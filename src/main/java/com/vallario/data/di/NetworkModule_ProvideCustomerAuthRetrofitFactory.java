/*
 * Supplies a Retrofit instance to a Dagger graph. It pulls an OkHttpClient, a
 * FasciaConfigRepository and a Gson from their providers and hands them to
 * NetworkModule.provideCustomerAuthRetrofit. The instance get() path and the static create and
 * provideCustomerAuthRetrofit entry points all reach the same module call, so changes to how the
 * Retrofit is built belong in NetworkModule.
 */
package com.vallario.data.di;

import com.google.gson.Gson;
import com.vallario.domain.repositories.FasciaConfigRepository;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCustomerAuthRetrofitFactory implements Provider<Retrofit> {
  private final Provider<OkHttpClient> nonAuthOkHttpClientProvider;

  private final Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideCustomerAuthRetrofitFactory(
      Provider<OkHttpClient> nonAuthOkHttpClientProvider,
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider, Provider<Gson> gsonProvider) {
    this.nonAuthOkHttpClientProvider = nonAuthOkHttpClientProvider;
    this.fasciaConfigRepositoryProvider = fasciaConfigRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client is resolved before the repository and
    // the Gson. Nothing is cached here, and each call invokes the module method again.
    return provideCustomerAuthRetrofit(nonAuthOkHttpClientProvider.get(), fasciaConfigRepositoryProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideCustomerAuthRetrofitFactory create(
      Provider<OkHttpClient> nonAuthOkHttpClientProvider,
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideCustomerAuthRetrofitFactory(nonAuthOkHttpClientProvider, fasciaConfigRepositoryProvider, gsonProvider);
  }

  public static Retrofit provideCustomerAuthRetrofit(OkHttpClient nonAuthOkHttpClient,
      FasciaConfigRepository fasciaConfigRepository, Gson gson) {
    // A null from the module becomes a NullPointerException here rather than reaching a consumer.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideCustomerAuthRetrofit(nonAuthOkHttpClient, fasciaConfigRepository, gson));
  }
}

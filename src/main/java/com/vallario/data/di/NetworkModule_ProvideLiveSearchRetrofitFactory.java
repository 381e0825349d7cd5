/*
 * Builds a Retrofit for live search from an OkHttpClient, a FasciaConfigRepository and a Gson
 * resolved from providers, delegating to NetworkModule.provideLiveSearchRetrofit. get() collects
 * the dependencies and calls the static provideLiveSearchRetrofit, which can also be called
 * directly with ready objects.
 */
package com.vallario.data.di;

import com.google.gson.Gson;
import com.vallario.domain.repositories.FasciaConfigRepository;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * The three fields hold providers, not values, so nothing is resolved until get() runs.
 */
public final class NetworkModule_ProvideLiveSearchRetrofitFactory implements Provider<Retrofit> {
  private final Provider<OkHttpClient> nonAuthOkHttpClientProvider;

  private final Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideLiveSearchRetrofitFactory(
      Provider<OkHttpClient> nonAuthOkHttpClientProvider,
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider, Provider<Gson> gsonProvider) {
    this.nonAuthOkHttpClientProvider = nonAuthOkHttpClientProvider;
    this.fasciaConfigRepositoryProvider = fasciaConfigRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Resolution order is client, repository, Gson; an exception from an earlier provider stops
    // the later ones from being asked.
    return provideLiveSearchRetrofit(nonAuthOkHttpClientProvider.get(), fasciaConfigRepositoryProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideLiveSearchRetrofitFactory create(
      Provider<OkHttpClient> nonAuthOkHttpClientProvider,
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideLiveSearchRetrofitFactory(nonAuthOkHttpClientProvider, fasciaConfigRepositoryProvider, gsonProvider);
  }

  public static Retrofit provideLiveSearchRetrofit(OkHttpClient nonAuthOkHttpClient,
      FasciaConfigRepository fasciaConfigRepository, Gson gson) {
    // A null Retrofit from the module throws NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideLiveSearchRetrofit(nonAuthOkHttpClient, fasciaConfigRepository, gson));
  }
}

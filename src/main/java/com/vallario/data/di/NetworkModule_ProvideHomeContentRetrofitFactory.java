/*
 * Supplies a Retrofit for home content by taking an OkHttpClient, a FasciaConfigRepository and a
 * Gson from providers and delegating to NetworkModule.provideHomeContentRetrofit. Its shape
 * matches the customer auth and live search Retrofit factories, and only the module method called
 * differs. Any difference between the three Retrofit instances therefore comes from NetworkModule.
 */
package com.vallario.data.di;

import com.google.gson.Gson;
import com.vallario.domain.repositories.FasciaConfigRepository;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHomeContentRetrofitFactory implements Provider<Retrofit> {
  private final Provider<OkHttpClient> nonAuthOkHttpClientProvider;

  private final Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideHomeContentRetrofitFactory(
      Provider<OkHttpClient> nonAuthOkHttpClientProvider,
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider, Provider<Gson> gsonProvider) {
    this.nonAuthOkHttpClientProvider = nonAuthOkHttpClientProvider;
    this.fasciaConfigRepositoryProvider = fasciaConfigRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The Gson provider is a plain Provider<Gson>; which of the two Gson-producing factories feeds
    // it is decided where this factory is created.
    return provideHomeContentRetrofit(nonAuthOkHttpClientProvider.get(), fasciaConfigRepositoryProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideHomeContentRetrofitFactory create(
      Provider<OkHttpClient> nonAuthOkHttpClientProvider,
      Provider<FasciaConfigRepository> fasciaConfigRepositoryProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideHomeContentRetrofitFactory(nonAuthOkHttpClientProvider, fasciaConfigRepositoryProvider, gsonProvider);
  }

  public static Retrofit provideHomeContentRetrofit(OkHttpClient nonAuthOkHttpClient,
      FasciaConfigRepository fasciaConfigRepository, Gson gson) {
    // Null from the module throws NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideHomeContentRetrofit(nonAuthOkHttpClient, fasciaConfigRepository, gson));
  }
}

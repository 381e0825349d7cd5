/*
 * Produces a FAQService by passing the provided Retrofit to NetworkModule.provideFAQService; get()
 * and the static provideFAQService follow the same route.
 */
package com.vallario.data.di;

import com.vallario.data.api.services.FAQService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFAQServiceFactory implements Provider<FAQService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFAQServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FAQService get() {
    return provideFAQService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFAQServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFAQServiceFactory(retrofitProvider);
  }

  public static FAQService provideFAQService(Retrofit retrofit) {
    // checkNotNull makes a null from the module fail at once with a NullPointerException instead
    // of later at a call site.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideFAQService(retrofit));
  }
}

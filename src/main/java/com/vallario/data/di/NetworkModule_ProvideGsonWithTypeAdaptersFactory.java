/*
 * Supplies a Gson built by NetworkModule.provideGsonWithTypeAdapters from a single
 * ResetDeliveryTypeAdapter, in contrast to the four-adapter Gson from
 * NetworkModule_ProvideGsonFactory.
 */
package com.vallario.data.di;

import com.google.gson.Gson;
import com.vallario.data.api.adapter.ResetDeliveryTypeAdapter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGsonWithTypeAdaptersFactory implements Provider<Gson> {
  private final Provider<ResetDeliveryTypeAdapter> resetDeliveryTypeAdapterProvider;

  public NetworkModule_ProvideGsonWithTypeAdaptersFactory(
      Provider<ResetDeliveryTypeAdapter> resetDeliveryTypeAdapterProvider) {
    this.resetDeliveryTypeAdapterProvider = resetDeliveryTypeAdapterProvider;
  }

  @Override
  public Gson get() {
    // The adapter is resolved on each call and the module method is invoked again; nothing is
    // cached here.
    return provideGsonWithTypeAdapters(resetDeliveryTypeAdapterProvider.get());
  }

  public static NetworkModule_ProvideGsonWithTypeAdaptersFactory create(
      Provider<ResetDeliveryTypeAdapter> resetDeliveryTypeAdapterProvider) {
    return new NetworkModule_ProvideGsonWithTypeAdaptersFactory(resetDeliveryTypeAdapterProvider);
  }

  public static Gson provideGsonWithTypeAdapters(
      ResetDeliveryTypeAdapter resetDeliveryTypeAdapter) {
    // A null Gson from the module raises NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideGsonWithTypeAdapters(resetDeliveryTypeAdapter));
  }
}

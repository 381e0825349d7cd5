/*
 * Builds a Gson from four type adapters, a BannerTypeAdapter, a NavigationTypeAdapter, a
 * SocialWallNavigationTypeAdapter and a ResetDeliveryTypeAdapter, taken from their providers and
 * passed to NetworkModule.provideGson. The four providers are resolved on each get() call, so a
 * change to any adapter's binding reaches every Gson this factory produces.
 */
package com.vallario.data.di;

import com.google.gson.Gson;
import com.vallario.data.api.adapter.BannerTypeAdapter;
import com.vallario.data.api.adapter.NavigationTypeAdapter;
import com.vallario.data.api.adapter.ResetDeliveryTypeAdapter;
import com.vallario.data.api.adapter.SocialWallNavigationTypeAdapter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGsonFactory implements Provider<Gson> {
  private final Provider<BannerTypeAdapter> bannerTypeAdapterProvider;

  private final Provider<NavigationTypeAdapter> navigationTypeAdapterProvider;

  private final Provider<SocialWallNavigationTypeAdapter> socialWallNavigationTypeAdapterProvider;

  private final Provider<ResetDeliveryTypeAdapter> resetDeliveryTypeAdapterProvider;

  /**
   * Each provider has a distinct type, so passing them in the wrong order fails to compile rather
   * than wiring the wrong adapter.
   */
  public NetworkModule_ProvideGsonFactory(Provider<BannerTypeAdapter> bannerTypeAdapterProvider,
      Provider<NavigationTypeAdapter> navigationTypeAdapterProvider,
      Provider<SocialWallNavigationTypeAdapter> socialWallNavigationTypeAdapterProvider,
      Provider<ResetDeliveryTypeAdapter> resetDeliveryTypeAdapterProvider) {
    this.bannerTypeAdapterProvider = bannerTypeAdapterProvider;
    this.navigationTypeAdapterProvider = navigationTypeAdapterProvider;
    this.socialWallNavigationTypeAdapterProvider = socialWallNavigationTypeAdapterProvider;
    this.resetDeliveryTypeAdapterProvider = resetDeliveryTypeAdapterProvider;
  }

  @Override
  public Gson get() {
    // Adapters are resolved left to right in parameter order. Each call obtains them again from
    // the providers, so whether adapters are shared between Gson instances depends on how those
    // providers are bound.
    return provideGson(bannerTypeAdapterProvider.get(), navigationTypeAdapterProvider.get(), socialWallNavigationTypeAdapterProvider.get(), resetDeliveryTypeAdapterProvider.get());
  }

  public static NetworkModule_ProvideGsonFactory create(
      Provider<BannerTypeAdapter> bannerTypeAdapterProvider,
      Provider<NavigationTypeAdapter> navigationTypeAdapterProvider,
      Provider<SocialWallNavigationTypeAdapter> socialWallNavigationTypeAdapterProvider,
      Provider<ResetDeliveryTypeAdapter> resetDeliveryTypeAdapterProvider) {
    return new NetworkModule_ProvideGsonFactory(bannerTypeAdapterProvider, navigationTypeAdapterProvider, socialWallNavigationTypeAdapterProvider, resetDeliveryTypeAdapterProvider);
  }

  public static Gson provideGson(BannerTypeAdapter bannerTypeAdapter,
      NavigationTypeAdapter navigationTypeAdapter,
      SocialWallNavigationTypeAdapter socialWallNavigationTypeAdapter,
      ResetDeliveryTypeAdapter resetDeliveryTypeAdapter) {
    // NetworkModule_ProvideGsonWithTypeAdaptersFactory builds a Gson from the reset-delivery
    // adapter alone; this one also passes the other three. A null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideGson(bannerTypeAdapter, navigationTypeAdapter, socialWallNavigationTypeAdapter, resetDeliveryTypeAdapter));
  }
}

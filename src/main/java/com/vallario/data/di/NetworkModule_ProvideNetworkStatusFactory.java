/*
 * Produces a NetworkStatus from an Android Context by delegating to
 * NetworkModule.provideNetworkStatus; get() resolves the Context and the static method performs
 * the call.
 */
package com.vallario.data.di;

import android.content.Context;

import com.vallario.data.common.NetworkStatus;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class NetworkModule_ProvideNetworkStatusFactory implements Provider<NetworkStatus> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideNetworkStatusFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatus get() {
    return provideNetworkStatus(contextProvider.get());
  }

  public static NetworkModule_ProvideNetworkStatusFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideNetworkStatusFactory(contextProvider);
  }

  public static NetworkStatus provideNetworkStatus(Context context) {
    // The Context is passed straight to the module; a null NetworkStatus from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideNetworkStatus(context));
  }
}

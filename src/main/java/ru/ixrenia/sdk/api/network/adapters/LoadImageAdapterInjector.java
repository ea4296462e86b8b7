package ru.ixrenia.sdk.api.network.adapters;

import app.api.NetworkClient;

// Assigns the injected network client provider to a LoadImageAdapter.
public final class LoadImageAdapterInjector {
  /**
   * Sets the field directly; a later call replaces the provider.
   */
  public static void injectNetworkApiProvider(LoadImageAdapter adapter, dagger.Lazy<NetworkClient> networkApiProvider) {
    adapter.networkApi = networkApiProvider;
  }
}

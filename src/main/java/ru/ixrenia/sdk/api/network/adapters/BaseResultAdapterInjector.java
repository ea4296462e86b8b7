package ru.ixrenia.sdk.api.network.adapters;

import com.google.gson.Gson;

// Assigns the injected Gson provider to a BaseResultAdapter.
public final class BaseResultAdapterInjector {
  /**
   * Sets the field directly; a later call replaces the provider.
   */
  public static void injectGsonProvider(BaseResultAdapter adapter, dagger.Lazy<Gson> gsonProvider) {
    adapter.gson = gsonProvider;
  }
}

package com.dorlalio.common.dagger.module;

import com.dorlalio.common.utils.network.cookies.CookiesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory supplying the CookiesManager that the OkHttpClient factory consumes; get() calls
 * the module every time and rejects a null result.
 */
public final class CoreNetworkModule_ProvidersCookiesManager$common_releaseFactory implements Factory<CookiesManager> {
  private final CoreNetworkModule module;

  public CoreNetworkModule_ProvidersCookiesManager$common_releaseFactory(CoreNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CookiesManager get() {
    // A null here would surface as a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providersCookiesManager$common_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CookiesManager> create(CoreNetworkModule module) {
    return new CoreNetworkModule_ProvidersCookiesManager$common_releaseFactory(module);
  }
}

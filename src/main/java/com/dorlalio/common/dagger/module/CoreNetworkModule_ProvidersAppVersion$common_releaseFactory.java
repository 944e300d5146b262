package com.dorlalio.common.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the app version string; the module must not return null, or get() throws.
 */
public final class CoreNetworkModule_ProvidersAppVersion$common_releaseFactory implements Factory<String> {
  private final CoreNetworkModule module;

  public CoreNetworkModule_ProvidersAppVersion$common_releaseFactory(CoreNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // Checked for null because the String binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.providersAppVersion$common_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(CoreNetworkModule module) {
    return new CoreNetworkModule_ProvidersAppVersion$common_releaseFactory(module);
  }
}

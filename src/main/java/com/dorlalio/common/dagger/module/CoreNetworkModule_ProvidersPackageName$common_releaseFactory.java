package com.dorlalio.common.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the package name string; a null from the module makes get() throw.
 */
public final class CoreNetworkModule_ProvidersPackageName$common_releaseFactory implements Factory<String> {
  private final CoreNetworkModule module;

  public CoreNetworkModule_ProvidersPackageName$common_releaseFactory(CoreNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // Non-null is enforced because this binding is not @Nullable.
    return Preconditions.checkNotNull(
        module.providersPackageName$common_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(CoreNetworkModule module) {
    return new CoreNetworkModule_ProvidersPackageName$common_releaseFactory(module);
  }
}

package com.dorlalio.common.dagger.module;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

/**
 * Dagger factory for the device id string; unlike the other String bindings this one may be null
 * and is passed through unchecked.
 */
public final class CoreNetworkModule_ProvidersDeviceId$common_releaseFactory implements Factory<String> {
  private final CoreNetworkModule module;

  public CoreNetworkModule_ProvidersDeviceId$common_releaseFactory(CoreNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Nullable
  @Override
  public String get() {
    // No null check: the binding is @Nullable, so callers must handle null.
    return module.providersDeviceId$common_release();
  }

  public static Factory<String> create(CoreNetworkModule module) {
    return new CoreNetworkModule_ProvidersDeviceId$common_releaseFactory(module);
  }
}

package com.dorlalio.common.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Dagger factory for the OkHttp Interceptor, fed with device id, app version and package name
 * strings from their own providers.
 */
public final class CoreNetworkModule_ProvidersInterceptor$common_releaseFactory implements Factory<Interceptor> {
  private final CoreNetworkModule module;

  private final Provider<String> deviceIdProvider;

  private final Provider<String> appVersionProvider;

  private final Provider<String> packageNameProvider;

  public CoreNetworkModule_ProvidersInterceptor$common_releaseFactory(
      CoreNetworkModule module,
      Provider<String> deviceIdProvider,
      Provider<String> appVersionProvider,
      Provider<String> packageNameProvider) {
    assert module != null;
    this.module = module;
    assert deviceIdProvider != null;
    this.deviceIdProvider = deviceIdProvider;
    assert appVersionProvider != null;
    this.appVersionProvider = appVersionProvider;
    assert packageNameProvider != null;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public Interceptor get() {
    // Arguments are resolved left to right: device id, app version, package name. The device id
    // may be null since its binding is @Nullable; the other two are non-null by their factories.
    return Preconditions.checkNotNull(
        module.providersInterceptor$common_release(
            deviceIdProvider.get(), appVersionProvider.get(), packageNameProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Argument order must match the constructor; all three providers share the type
   * Provider<String>, so swapping two still compiles.
   */
  public static Factory<Interceptor> create(
      CoreNetworkModule module,
      Provider<String> deviceIdProvider,
      Provider<String> appVersionProvider,
      Provider<String> packageNameProvider) {
    return new CoreNetworkModule_ProvidersInterceptor$common_releaseFactory(
        module, deviceIdProvider, appVersionProvider, packageNameProvider);
  }
}

package com.dorlalio.common.dagger.module;

import com.dorlalio.common.utils.network.IRequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for the "long" IRequestManager, built on the "long" Retrofit (30 s read
 * timeout) rather than the default one.
 */
public final class CoreNetworkModule_ProvidersIRequestManagerMobile$common_releaseFactory implements Factory<IRequestManager> {
  private final CoreNetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CoreNetworkModule_ProvidersIRequestManagerMobile$common_releaseFactory(
      CoreNetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IRequestManager get() {
    // The Retrofit dependency is resolved before the module call, and a null result throws.
    return Preconditions.checkNotNull(
        module.providersIRequestManagerMobile$common_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRequestManager> create(
      CoreNetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new CoreNetworkModule_ProvidersIRequestManagerMobile$common_releaseFactory(
        module, retrofitProvider);
  }
}

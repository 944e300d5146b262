package com.dorlalio.common.dagger.module;

import com.dorlalio.common.utils.network.IRequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory building the IRequestManager from a Retrofit instance; the Retrofit provider is
 * resolved on each get(), before the module method runs.
 */
public final class CoreNetworkModule_ProvidersIRequestManager$common_releaseFactory implements Factory<IRequestManager> {
  private final CoreNetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CoreNetworkModule_ProvidersIRequestManager$common_releaseFactory(
      CoreNetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IRequestManager get() {
    // retrofitProvider.get() is evaluated first, so any failure building Retrofit surfaces here
    // rather than in the module method.
    return Preconditions.checkNotNull(
        module.providersIRequestManager$common_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRequestManager> create(
      CoreNetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new CoreNetworkModule_ProvidersIRequestManager$common_releaseFactory(
        module, retrofitProvider);
  }
}

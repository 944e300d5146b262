package com.dorlalio.common.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Dagger factory for the default Retrofit, built on the OkHttpClient provider.
 */
public final class CoreNetworkModule_ProvidersRetrofit$common_releaseFactory implements Factory<Retrofit> {
  private final CoreNetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  public CoreNetworkModule_ProvidersRetrofit$common_releaseFactory(
      CoreNetworkModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // clientProvider.get() runs on each get(); since the client is unscoped, every Retrofit built
    // here gets a new client.
    return Preconditions.checkNotNull(
        module.providersRetrofit$common_release(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Caching comes from the component's DoubleCheck wrapper, so one Retrofit, and one client, per
   * component.
   */
  public static Factory<Retrofit> create(
      CoreNetworkModule module, Provider<OkHttpClient> clientProvider) {
    return new CoreNetworkModule_ProvidersRetrofit$common_releaseFactory(module, clientProvider);
  }
}

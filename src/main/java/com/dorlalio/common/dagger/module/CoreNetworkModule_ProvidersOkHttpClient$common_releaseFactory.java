package com.dorlalio.common.dagger.module;

import com.dorlalio.common.utils.network.cookies.CookiesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Dagger factory for the OkHttpClient, combining the cookie manager and the interceptor provided
 * above.
 */
public final class CoreNetworkModule_ProvidersOkHttpClient$common_releaseFactory implements Factory<OkHttpClient> {
  private final CoreNetworkModule module;

  private final Provider<CookiesManager> cookiesManagerProvider;

  private final Provider<Interceptor> interceptorProvider;

  public CoreNetworkModule_ProvidersOkHttpClient$common_releaseFactory(
      CoreNetworkModule module,
      Provider<CookiesManager> cookiesManagerProvider,
      Provider<Interceptor> interceptorProvider) {
    assert module != null;
    this.module = module;
    assert cookiesManagerProvider != null;
    this.cookiesManagerProvider = cookiesManagerProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both dependencies are fetched fresh on each get(), cookies manager first, then interceptor;
    // whether these are the same instances depends on the component's scoping, not this class.
    return Preconditions.checkNotNull(
        module.providersOkHttpClient$common_release(
            cookiesManagerProvider.get(), interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      CoreNetworkModule module,
      Provider<CookiesManager> cookiesManagerProvider,
      Provider<Interceptor> interceptorProvider) {
    return new CoreNetworkModule_ProvidersOkHttpClient$common_releaseFactory(
        module, cookiesManagerProvider, interceptorProvider);
  }
}

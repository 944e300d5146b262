package com.dorlalio.common.dagger.component;

import android.content.Context;
import android.view.LayoutInflater;

import com.dorlalio.common.dagger.module.AppModule;
import com.dorlalio.common.dagger.module.AppModule_ProvidersContext$common_releaseFactory;
import com.dorlalio.common.dagger.module.AppModule_ProvidersLayoutInflater$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersAppVersion$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersCookiesManager$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersDeviceId$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersIRequestManager$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersIRequestManagerMobile$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersInterceptor$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersOkHttpClient$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersPackageName$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersRetrofit$common_releaseFactory;
import com.dorlalio.common.dagger.module.CoreNetworkModule_ProvidersRetrofitMobile$common_releaseFactory;
import com.dorlalio.common.utils.network.IRequestManager;
import com.dorlalio.common.utils.network.cookies.CookiesManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The application graph: @Singleton bindings are wrapped in DoubleCheck, the interceptor and the
 * OkHttpClient are unscoped, so each Retrofit gets its own client.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> providersContext$common_releaseProvider;

  private Provider<LayoutInflater> providersLayoutInflater$common_releaseProvider;

  private Provider<CookiesManager> providersCookiesManager$common_releaseProvider;

  private Provider<String> providersDeviceId$common_releaseProvider;

  private Provider<String> providersAppVersion$common_releaseProvider;

  private Provider<String> providersPackageName$common_releaseProvider;

  private Provider<Interceptor> providersInterceptor$common_releaseProvider;

  private Provider<OkHttpClient> providersOkHttpClient$common_releaseProvider;

  private Provider<Retrofit> providersRetrofit$common_releaseProvider;

  private Provider<Retrofit> providersRetrofitMobile$common_releaseProvider;

  private Provider<IRequestManager> providersIRequestManager$common_releaseProvider;

  private Provider<IRequestManager> providersIRequestManagerMobile$common_releaseProvider;

  private DaggerAppComponent(Builder builder) {
    // assert checks only when assertions are enabled; build() has already rejected missing
    // modules.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is created before the providers that take it as an argument.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck gives one instance per component, made on the first get() and shared across
    // threads.
    this.providersContext$common_releaseProvider =
        DoubleCheck.provider(AppModule_ProvidersContext$common_releaseFactory.create(builder.appModule));
    this.providersLayoutInflater$common_releaseProvider =
        DoubleCheck.provider(AppModule_ProvidersLayoutInflater$common_releaseFactory.create(builder.appModule));
    this.providersCookiesManager$common_releaseProvider =
        DoubleCheck.provider(CoreNetworkModule_ProvidersCookiesManager$common_releaseFactory.create(builder.coreNetworkModule));
    this.providersDeviceId$common_releaseProvider =
        DoubleCheck.provider(CoreNetworkModule_ProvidersDeviceId$common_releaseFactory.create(builder.coreNetworkModule));
    this.providersAppVersion$common_releaseProvider =
        DoubleCheck.provider(CoreNetworkModule_ProvidersAppVersion$common_releaseFactory.create(builder.coreNetworkModule));
    this.providersPackageName$common_releaseProvider =
        DoubleCheck.provider(CoreNetworkModule_ProvidersPackageName$common_releaseFactory.create(builder.coreNetworkModule));
    // Unscoped, so every OkHttpClient built gets a new interceptor over the three shared strings.
    this.providersInterceptor$common_releaseProvider =
        CoreNetworkModule_ProvidersInterceptor$common_releaseFactory.create(
            builder.coreNetworkModule,
            providersDeviceId$common_releaseProvider,
            providersAppVersion$common_releaseProvider,
            providersPackageName$common_releaseProvider);
    // Unscoped, so the two Retrofits get separate clients, each built once because both Retrofits
    // are DoubleCheck-wrapped.
    this.providersOkHttpClient$common_releaseProvider =
        CoreNetworkModule_ProvidersOkHttpClient$common_releaseFactory.create(
            builder.coreNetworkModule,
            providersCookiesManager$common_releaseProvider,
            providersInterceptor$common_releaseProvider);
    // Both Retrofits share the same CookiesManager through its scoped provider, so cookies set by
    // one are sent by the other.
    this.providersRetrofit$common_releaseProvider =
        DoubleCheck.provider(
            CoreNetworkModule_ProvidersRetrofit$common_releaseFactory.create(
                builder.coreNetworkModule, providersOkHttpClient$common_releaseProvider));
    this.providersRetrofitMobile$common_releaseProvider =
        DoubleCheck.provider(
            CoreNetworkModule_ProvidersRetrofitMobile$common_releaseFactory.create(
                builder.coreNetworkModule, providersOkHttpClient$common_releaseProvider));
    // Each manager wraps one Retrofit, so the plain and Mobile getters return different managers.
    this.providersIRequestManager$common_releaseProvider =
        DoubleCheck.provider(
            CoreNetworkModule_ProvidersIRequestManager$common_releaseFactory.create(
                builder.coreNetworkModule, providersRetrofit$common_releaseProvider));
    this.providersIRequestManagerMobile$common_releaseProvider =
        DoubleCheck.provider(
            CoreNetworkModule_ProvidersIRequestManagerMobile$common_releaseFactory.create(
                builder.coreNetworkModule, providersRetrofitMobile$common_releaseProvider));
  }

  @Override
  public Context getContext() {
    // Returns the same Context instance on every call.
    return providersContext$common_releaseProvider.get();
  }

  @Override
  public LayoutInflater getLayoutInflater() {
    return providersLayoutInflater$common_releaseProvider.get();
  }

  @Override
  public IRequestManager getIRequestManager() {
    // The first call builds the whole chain: strings, interceptor, client, Retrofit, then the
    // manager.
    return providersIRequestManager$common_releaseProvider.get();
  }

  @Override
  public IRequestManager getIRequestManagerMobile() {
    return providersIRequestManagerMobile$common_releaseProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private CoreNetworkModule coreNetworkModule;

    private Builder() {}

    /**
     * Both modules are required; a missing one fails here rather than on a later get().
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (coreNetworkModule == null) {
        throw new IllegalStateException(CoreNetworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module throws NullPointerException at once instead of at build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder coreNetworkModule(CoreNetworkModule coreNetworkModule) {
      this.coreNetworkModule = Preconditions.checkNotNull(coreNetworkModule);
      return this;
    }
  }
}

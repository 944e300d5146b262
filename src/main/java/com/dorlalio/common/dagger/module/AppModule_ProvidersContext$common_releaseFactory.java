package com.dorlalio.common.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the application Context of the AppModule.
 */
public final class AppModule_ProvidersContext$common_releaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidersContext$common_releaseFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module throws NullPointerException here instead of reaching the injection
    // site.
    return Preconditions.checkNotNull(
        module.providersContext$common_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Adds no caching; the component wraps it in DoubleCheck.
   */
  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidersContext$common_releaseFactory(module);
  }
}

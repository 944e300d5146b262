package com.dorlalio.common.dagger.module;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that hands out the module's LayoutInflater on every get() call; a null from the
 * module fails fast with a NullPointerException instead of propagating.
 */
public final class AppModule_ProvidersLayoutInflater$common_releaseFactory implements Factory<LayoutInflater> {
  private final AppModule module;

  public AppModule_ProvidersLayoutInflater$common_releaseFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LayoutInflater get() {
    // The module method runs each time; no caching happens in this factory.
    return Preconditions.checkNotNull(
        module.providersLayoutInflater$common_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LayoutInflater> create(AppModule module) {
    return new AppModule_ProvidersLayoutInflater$common_releaseFactory(module);
  }
}

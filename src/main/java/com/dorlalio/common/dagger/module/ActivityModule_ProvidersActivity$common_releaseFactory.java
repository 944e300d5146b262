package com.dorlalio.common.dagger.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Activity held by the ActivityModule.
 */
public final class ActivityModule_ProvidersActivity$common_releaseFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvidersActivity$common_releaseFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    // A null from the module throws NullPointerException here instead of reaching the injection
    // site.
    return Preconditions.checkNotNull(
        module.providersActivity$common_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Adds no caching; every get() asks the module again.
   */
  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule_ProvidersActivity$common_releaseFactory(module);
  }
}

package com.dorlalio.common.dagger.module;

import android.app.Activity;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

/**
 * Dagger factory for the fragment's host Activity; the result may be null and is returned
 * unchecked.
 */
public final class FragmentModule_ProvidersActivity$common_releaseFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentModule_ProvidersActivity$common_releaseFactory(FragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Nullable
  @Override
  public Activity get() {
    // Callers receive null as-is; nothing here guards against it.
    return module.providersActivity$common_release();
  }

  public static Factory<Activity> create(FragmentModule module) {
    return new FragmentModule_ProvidersActivity$common_releaseFactory(module);
  }
}

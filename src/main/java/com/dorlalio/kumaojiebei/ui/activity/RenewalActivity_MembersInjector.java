package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity fields of a RenewalActivity from the given providers.
 */
public final class RenewalActivity_MembersInjector implements MembersInjector<RenewalActivity> {
  private final Provider<Activity> activityProvider;

  /**
   * With assertions disabled, a null provider is accepted here and fails only when injectMembers
   * calls get().
   */
  public RenewalActivity_MembersInjector(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<RenewalActivity> create(Provider<Activity> activityProvider) {
    return new RenewalActivity_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(RenewalActivity instance) {
    if (instance == null) {
      // A null target is rejected before the provider is queried.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
  }
}

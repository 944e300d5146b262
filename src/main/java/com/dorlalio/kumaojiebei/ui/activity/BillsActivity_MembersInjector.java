package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity fields of a BillsActivity from the given providers.
 */
public final class BillsActivity_MembersInjector implements MembersInjector<BillsActivity> {
  private final Provider<Activity> activityProvider;

  public BillsActivity_MembersInjector(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<BillsActivity> create(Provider<Activity> activityProvider) {
    return new BillsActivity_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(BillsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
  }
}

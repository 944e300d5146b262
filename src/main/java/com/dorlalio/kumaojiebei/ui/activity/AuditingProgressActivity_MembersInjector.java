package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity fields of a AuditingProgressActivity from the given providers.
 */
public final class AuditingProgressActivity_MembersInjector implements MembersInjector<AuditingProgressActivity> {
  private final Provider<Activity> activityProvider;

  public AuditingProgressActivity_MembersInjector(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<AuditingProgressActivity> create(Provider<Activity> activityProvider) {
    return new AuditingProgressActivity_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(AuditingProgressActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
  }
}

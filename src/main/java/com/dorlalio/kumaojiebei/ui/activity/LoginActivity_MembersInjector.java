package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity fields of a LoginActivity from the given providers.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Activity> activityProvider;

  public LoginActivity_MembersInjector(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<Activity> activityProvider) {
    return new LoginActivity_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
  }
}

package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;
import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the inflater and activity fields of a EssentialInfoActivity from the given providers.
 */
public final class EssentialInfoActivity_MembersInjector implements MembersInjector<EssentialInfoActivity> {
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<Activity> activityProvider;

  public EssentialInfoActivity_MembersInjector(Provider<LayoutInflater> inflaterProvider, Provider<Activity> activityProvider) {
    assert inflaterProvider != null;
    this.inflaterProvider = inflaterProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<EssentialInfoActivity> create(Provider<LayoutInflater> inflaterProvider, Provider<Activity> activityProvider) {
    return new EssentialInfoActivity_MembersInjector(inflaterProvider, activityProvider);
  }

  @Override
  public void injectMembers(EssentialInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inflater = inflaterProvider.get();
    instance.activity = activityProvider.get();
  }
}

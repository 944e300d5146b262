package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity, inflater and requestManager fields of a IdentityActivity from the given providers.
 */
public final class IdentityActivity_MembersInjector implements MembersInjector<IdentityActivity> {
  private final Provider<Activity> activityProvider;
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<IRequestManager> requestManagerProvider;

  public IdentityActivity_MembersInjector(Provider<Activity> activityProvider, Provider<LayoutInflater> inflaterProvider, Provider<IRequestManager> requestManagerProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert inflaterProvider != null;
    this.inflaterProvider = inflaterProvider;
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<IdentityActivity> create(Provider<Activity> activityProvider, Provider<LayoutInflater> inflaterProvider, Provider<IRequestManager> requestManagerProvider) {
    return new IdentityActivity_MembersInjector(activityProvider, inflaterProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(IdentityActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
    instance.inflater = inflaterProvider.get();
    instance.requestManager = requestManagerProvider.get();
  }
}

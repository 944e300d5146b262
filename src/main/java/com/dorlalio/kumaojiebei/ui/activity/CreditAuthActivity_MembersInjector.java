package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the inflater, activity and requestManager fields of a CreditAuthActivity from the given providers.
 */
public final class CreditAuthActivity_MembersInjector implements MembersInjector<CreditAuthActivity> {
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<Activity> activityProvider;
  private final Provider<IRequestManager> requestManagerProvider;

  public CreditAuthActivity_MembersInjector(Provider<LayoutInflater> inflaterProvider, Provider<Activity> activityProvider, Provider<IRequestManager> requestManagerProvider) {
    assert inflaterProvider != null;
    this.inflaterProvider = inflaterProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<CreditAuthActivity> create(Provider<LayoutInflater> inflaterProvider, Provider<Activity> activityProvider, Provider<IRequestManager> requestManagerProvider) {
    return new CreditAuthActivity_MembersInjector(inflaterProvider, activityProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(CreditAuthActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inflater = inflaterProvider.get();
    instance.activity = activityProvider.get();
    instance.requestManager = requestManagerProvider.get();
  }
}

package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity and requestManager fields of a BankcardActivity from the given providers.
 */
public final class BankcardActivity_MembersInjector implements MembersInjector<BankcardActivity> {
  private final Provider<Activity> activityProvider;
  private final Provider<IRequestManager> requestManagerProvider;

  public BankcardActivity_MembersInjector(Provider<Activity> activityProvider, Provider<IRequestManager> requestManagerProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<BankcardActivity> create(Provider<Activity> activityProvider, Provider<IRequestManager> requestManagerProvider) {
    return new BankcardActivity_MembersInjector(activityProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(BankcardActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
    instance.requestManager = requestManagerProvider.get();
  }
}

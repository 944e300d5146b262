/*
 * Sets the inflater and activity fields of a CreditQueryHistoryActivity from two providers held
 * since construction. A null activity instance is rejected before any field is touched. Each
 * injection calls get() once on each provider, so the values come from whatever the supplying
 * component binds.
 */
package com.dorlalio.kumaojiebei.creditquery;

import android.app.Activity;
import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditQueryHistoryActivity_MembersInjector implements MembersInjector<CreditQueryHistoryActivity> {
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<Activity> activityProvider;

  public CreditQueryHistoryActivity_MembersInjector(Provider<LayoutInflater> inflaterProvider, Provider<Activity> activityProvider) {  
    assert inflaterProvider != null;
    this.inflaterProvider = inflaterProvider;  
    // A null provider is caught here only when assertions are enabled; otherwise it surfaces at
    // injectMembers.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<CreditQueryHistoryActivity> create(Provider<LayoutInflater> inflaterProvider, Provider<Activity> activityProvider) {  
      return new CreditQueryHistoryActivity_MembersInjector(inflaterProvider, activityProvider);
  }

  @Override
  public void injectMembers(CreditQueryHistoryActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");  
    }
    // The activity's fields are assigned from this class, so they cannot be private.
    instance.inflater = inflaterProvider.get();
    instance.activity = activityProvider.get();
  }

}

package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity fields of a BankCardsActivity from the given providers.
 */
public final class BankCardsActivity_MembersInjector implements MembersInjector<BankCardsActivity> {
  private final Provider<Activity> activityProvider;

  public BankCardsActivity_MembersInjector(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<BankCardsActivity> create(Provider<Activity> activityProvider) {
    return new BankCardsActivity_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(BankCardsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
  }
}

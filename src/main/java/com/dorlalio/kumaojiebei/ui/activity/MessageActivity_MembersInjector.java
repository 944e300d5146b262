package com.dorlalio.kumaojiebei.ui.activity;

import android.app.Activity;
import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the inflater and activity fields of a MessageActivity from the given providers.
 */
public final class MessageActivity_MembersInjector implements MembersInjector<MessageActivity> {
  /**
   * Both providers are queried on every injection; instances share a value only if the provider is
   * scoped.
   */
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<Activity> activityProvider;

  /**
   * With assertions disabled, null providers pass here and fail only at the first injectMembers
   * call.
   */
  public MessageActivity_MembersInjector(Provider<LayoutInflater> inflaterProvider, Provider<Activity> activityProvider) {
    assert inflaterProvider != null;
    this.inflaterProvider = inflaterProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<MessageActivity> create(Provider<LayoutInflater> inflaterProvider, Provider<Activity> activityProvider) {
    return new MessageActivity_MembersInjector(inflaterProvider, activityProvider);
  }

  @Override
  public void injectMembers(MessageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if inflaterProvider.get() throws, activity stays unset.
    instance.inflater = inflaterProvider.get();
    instance.activity = activityProvider.get();
  }
}

package com.dorlalio.kumaojiebei.ui.presenter;

import android.content.Context;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the requestManager and context fields of a OverridePasswordPresenter from the given providers.
 */
public final class OverridePasswordPresenter_MembersInjector implements MembersInjector<OverridePasswordPresenter> {
  private final Provider<IRequestManager> requestManagerProvider;
  private final Provider<Context> contextProvider;

  public OverridePasswordPresenter_MembersInjector(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<OverridePasswordPresenter> create(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {
    return new OverridePasswordPresenter_MembersInjector(requestManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(OverridePasswordPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
    instance.context = contextProvider.get();
  }
}

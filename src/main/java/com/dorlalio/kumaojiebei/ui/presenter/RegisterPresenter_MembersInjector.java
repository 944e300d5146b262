package com.dorlalio.kumaojiebei.ui.presenter;

import android.content.Context;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the requestManager and context fields of a RegisterPresenter from the given providers.
 */
public final class RegisterPresenter_MembersInjector implements MembersInjector<RegisterPresenter> {
  private final Provider<IRequestManager> requestManagerProvider;
  private final Provider<Context> contextProvider;

  public RegisterPresenter_MembersInjector(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RegisterPresenter> create(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {
    return new RegisterPresenter_MembersInjector(requestManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(RegisterPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
    instance.context = contextProvider.get();
  }
}

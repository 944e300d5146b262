package com.dorlalio.kumaojiebei.ui.presenter;

import android.content.Context;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the requestManager and context fields of a ZhimaAuthActivityPresenter from the given providers.
 */
public final class ZhimaAuthActivityPresenter_MembersInjector implements MembersInjector<ZhimaAuthActivityPresenter> {
  private final Provider<IRequestManager> requestManagerProvider;
  private final Provider<Context> contextProvider;

  public ZhimaAuthActivityPresenter_MembersInjector(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ZhimaAuthActivityPresenter> create(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {
    return new ZhimaAuthActivityPresenter_MembersInjector(requestManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(ZhimaAuthActivityPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
    instance.context = contextProvider.get();
  }
}

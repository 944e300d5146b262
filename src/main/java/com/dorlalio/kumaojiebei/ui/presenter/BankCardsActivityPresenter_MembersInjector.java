package com.dorlalio.kumaojiebei.ui.presenter;

import android.content.Context;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the context and requestManager fields of a BankCardsActivityPresenter from the given providers.
 */
public final class BankCardsActivityPresenter_MembersInjector implements MembersInjector<BankCardsActivityPresenter> {
  /**
   * Both providers are queried on every injection; instances share a value only if the provider is
   * scoped.
   */
  private final Provider<Context> contextProvider;
  private final Provider<IRequestManager> requestManagerProvider;

  /**
   * With assertions disabled, null providers pass here and fail only at the first injectMembers
   * call.
   */
  public BankCardsActivityPresenter_MembersInjector(Provider<Context> contextProvider, Provider<IRequestManager> requestManagerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<BankCardsActivityPresenter> create(Provider<Context> contextProvider, Provider<IRequestManager> requestManagerProvider) {
    return new BankCardsActivityPresenter_MembersInjector(contextProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(BankCardsActivityPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context is set first; if contextProvider.get() throws, requestManager stays unset.
    instance.context = contextProvider.get();
    instance.requestManager = requestManagerProvider.get();
  }
}

package com.dorlalio.kumaojiebei.ui.presenter;

import android.content.Context;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the requestManager and context fields of a EvaluatingFragmentPresenter from the given providers.
 */
public final class EvaluatingFragmentPresenter_MembersInjector implements MembersInjector<EvaluatingFragmentPresenter> {
  /**
   * Both providers are queried on every injection; instances share a value only if the provider is
   * scoped.
   */
  private final Provider<IRequestManager> requestManagerProvider;
  private final Provider<Context> contextProvider;

  /**
   * With assertions disabled, null providers pass here and fail only at the first injectMembers
   * call.
   */
  public EvaluatingFragmentPresenter_MembersInjector(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<EvaluatingFragmentPresenter> create(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {
    return new EvaluatingFragmentPresenter_MembersInjector(requestManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(EvaluatingFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If requestManagerProvider.get() throws, context stays unset.
    instance.requestManager = requestManagerProvider.get();
    instance.context = contextProvider.get();
  }
}

/*
 * Injects a request manager and a context into a CreditQueryLoginActivityPresenter from two
 * providers stored at construction. create is a static shortcut for the constructor. injectMembers
 * throws NullPointerException for a null presenter, then calls get() on each provider, so every
 * injection asks the providers afresh rather than reusing earlier values.
 */
package com.dorlalio.kumaojiebei.creditquery;

import android.content.Context;

import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditQueryLoginActivityPresenter_MembersInjector implements MembersInjector<CreditQueryLoginActivityPresenter> {
  private final Provider<IRequestManager> requestManagerProvider;
  private final Provider<Context> contextProvider;

  public CreditQueryLoginActivityPresenter_MembersInjector(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {  
    // These null checks are active only with assertions enabled; a null provider otherwise fails
    // on first injection.
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CreditQueryLoginActivityPresenter> create(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {  
      return new CreditQueryLoginActivityPresenter_MembersInjector(requestManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(CreditQueryLoginActivityPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");  
    }
    // Assigning from outside the presenter class requires these fields to be non-private.
    instance.requestManager = requestManagerProvider.get();
    instance.context = contextProvider.get();
  }

}

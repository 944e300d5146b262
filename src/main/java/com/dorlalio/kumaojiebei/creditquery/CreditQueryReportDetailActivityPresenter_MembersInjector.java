/*
 * Injects a request manager and a context into a CreditQueryReportDetailActivityPresenter from two
 * stored providers. Nothing happens at construction beyond storing them. Each injectMembers call
 * throws on a null presenter and otherwise reads one value from each provider, so repeated
 * injection of the same presenter overwrites its fields with whatever the providers return then.
 */
package com.dorlalio.kumaojiebei.creditquery;

import android.content.Context;

import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditQueryReportDetailActivityPresenter_MembersInjector implements MembersInjector<CreditQueryReportDetailActivityPresenter> {
  private final Provider<IRequestManager> requestManagerProvider;
  private final Provider<Context> contextProvider;

  public CreditQueryReportDetailActivityPresenter_MembersInjector(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {  
    // When assertions are off, a null provider is accepted and fails only once injectMembers calls
    // get().
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CreditQueryReportDetailActivityPresenter> create(Provider<IRequestManager> requestManagerProvider, Provider<Context> contextProvider) {  
      return new CreditQueryReportDetailActivityPresenter_MembersInjector(requestManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(CreditQueryReportDetailActivityPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");  
    }
    // Written directly from this class, so these presenter fields cannot be private.
    instance.requestManager = requestManagerProvider.get();
    instance.context = contextProvider.get();
  }

}

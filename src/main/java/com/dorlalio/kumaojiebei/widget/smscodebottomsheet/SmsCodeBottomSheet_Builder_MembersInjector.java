/*
 * Dagger members injector that fills SmsCodeBottomSheet.Builder's requestManager field. create
 * wraps the constructor, and injectMembers calls the provider's get() on every injection.
 */
package com.dorlalio.kumaojiebei.widget.smscodebottomsheet;

import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsCodeBottomSheet_Builder_MembersInjector implements MembersInjector<SmsCodeBottomSheet.Builder> {
  private final Provider<IRequestManager> requestManagerProvider;

  public SmsCodeBottomSheet_Builder_MembersInjector(Provider<IRequestManager> requestManagerProvider) {
    // The check only runs when JVM assertions are enabled.
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<SmsCodeBottomSheet.Builder> create(Provider<IRequestManager> requestManagerProvider) {
    return new SmsCodeBottomSheet_Builder_MembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(SmsCodeBottomSheet.Builder instance) {
    // A null target fails fast with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
  }
}

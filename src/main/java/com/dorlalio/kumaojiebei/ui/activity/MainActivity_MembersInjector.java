package com.dorlalio.kumaojiebei.ui.activity;

import com.dorlalio.common.utils.network.IRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the requestManager fields of a MainActivity from the given providers.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The provider is kept, not its value, so each injectMembers call asks it again.
   */
  private final Provider<IRequestManager> requestManagerProvider;

  /**
   * With assertions disabled, a null provider is accepted here and fails only when injectMembers
   * calls get().
   */
  public MainActivity_MembersInjector(Provider<IRequestManager> requestManagerProvider) {
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<IRequestManager> requestManagerProvider) {
    return new MainActivity_MembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
  }
}

/*
 * Exposes a context, a layout inflater and a request manager by forwarding each getter to a parent
 * AppComponent passed in through the Builder. build refuses to run without that parent. initialize
 * then wraps each parent getter in a provider that rejects a null result. Nothing is cached here:
 * each call goes back to the parent, so the lifetime of these objects is whatever the parent
 * gives.
 */
package com.dorlalio.kumaojiebei.dagger.component;

import android.content.Context;
import android.view.LayoutInflater;

import com.dorlalio.common.dagger.component.AppComponent;
import com.dorlalio.common.utils.network.IRequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRecyclerAppComponent implements RecyclerAppComponent {
  private Provider<Context> getContextProvider;

  private Provider<LayoutInflater> getLayoutInflaterProvider;

  private Provider<IRequestManager> getIRequestManagerProvider;

  private DaggerRecyclerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }


  /**
   * Each anonymous provider copies builder.appComponent into its own field when created, so the
   * component keeps no link to the builder afterwards.
   */
  private void initialize(final Builder builder) {
    this.getContextProvider = new Factory<Context>(){
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Context get() {    
        // Preconditions.checkNotNull throws NullPointerException with this message if the parent
        // returns null, instead of passing null on to callers.
        return Preconditions.checkNotNull(
            appComponent.getContext(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getLayoutInflaterProvider = new Factory<LayoutInflater>(){
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public LayoutInflater get() {    
        return Preconditions.checkNotNull(
            appComponent.getLayoutInflater(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getIRequestManagerProvider = new Factory<IRequestManager>(){
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IRequestManager get() {    
        return Preconditions.checkNotNull(
            appComponent.getIRequestManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
  }

  @Override
  public Context getContext() {
    // Each call reaches the parent again; for example, two calls give the same object only if the
    // parent's getContext does.
    return getContextProvider.get();
  }

  @Override
  public LayoutInflater getLayoutInflater() {
    return getLayoutInflaterProvider.get();
  }

  @Override
  public IRequestManager getIRequestManager() {
    return getIRequestManagerProvider.get();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}
    
    public RecyclerAppComponent build() {  
      // Calling build before appComponent(...) fails here with IllegalStateException naming
      // AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRecyclerAppComponent(this);
    }
    

    public Builder appComponent(AppComponent appComponent) {
      // A null argument is refused at once with NullPointerException, so build can only see a
      // setter that was never called, never a field set to null.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

  }

}

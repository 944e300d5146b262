/*
 * Builds the fragment-level injector for six presenters from a FragmentModule and a parent
 * RecyclerAppComponent. initialize turns the module into a cached Activity provider. It also wraps
 * the parent's request-manager and context getters in providers that reject null. Those two
 * providers are then handed to every presenter injector, so each presenter gets its request
 * manager and context from the parent at injection time. The inject methods route each presenter
 * to its matching injector, while the OrderFragment and ShopFragment overloads inject nothing.
 */
package com.dorlalio.kumaojiebei.dagger.component;

import android.app.Activity;
import android.content.Context;

import com.dorlalio.common.dagger.module.FragmentModule;
import com.dorlalio.common.dagger.module.FragmentModule_ProvidersActivity$common_releaseFactory;
import com.dorlalio.common.utils.network.IRequestManager;
import com.dorlalio.kumaojiebei.ui.fragment.OrderFragment;
import com.dorlalio.kumaojiebei.ui.fragment.ShopFragment;
import com.dorlalio.kumaojiebei.ui.presenter.EvaluatedFragmentPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.EvaluatedFragmentPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.EvaluatingFragmentPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.EvaluatingFragmentPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.LoanFragmentPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.LoanFragmentPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.MyFragmentPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.MyFragmentPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.OrderFragmentPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.OrderFragmentPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.ShopFragmentPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.ShopFragmentPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRecyclerFragmentComponent implements RecyclerFragmentComponent {
  /**
   * Wrapped in DoubleCheck, so the module's Activity is produced on the first getActivity call and
   * the same instance is returned afterwards for this component.
   */
  private Provider<Activity> providersActivity$common_releaseProvider;

  /**
   * Not cached: each get asks the parent RecyclerAppComponent again and throws if it returns null.
   */
  private Provider<IRequestManager> getIRequestManagerProvider;

  private Provider<Context> getContextProvider;

  /**
   * All six injector fields below are built from the same two providers; only the presenter type
   * they fill differs.
   */
  private MembersInjector<EvaluatingFragmentPresenter> evaluatingFragmentPresenterMembersInjector;

  private MembersInjector<EvaluatedFragmentPresenter> evaluatedFragmentPresenterMembersInjector;

  private MembersInjector<OrderFragmentPresenter> orderFragmentPresenterMembersInjector;

  private MembersInjector<MyFragmentPresenter> myFragmentPresenterMembersInjector;

  private MembersInjector<LoanFragmentPresenter> loanFragmentPresenterMembersInjector;

  private MembersInjector<ShopFragmentPresenter> shopFragmentPresenterMembersInjector;

  private DaggerRecyclerFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }


  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The Activity provider depends only on the module, so it is independent of the
    // parent-component providers built next.
    this.providersActivity$common_releaseProvider = DoubleCheck.provider(FragmentModule_ProvidersActivity$common_releaseFactory.create(builder.fragmentModule));
    this.getIRequestManagerProvider = new Factory<IRequestManager>(){
      private final RecyclerAppComponent recyclerAppComponent = builder.recyclerAppComponent;

      @Override
      public IRequestManager get() {    
        return Preconditions.checkNotNull(
            recyclerAppComponent.getIRequestManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getContextProvider = new Factory<Context>(){
      private final RecyclerAppComponent recyclerAppComponent = builder.recyclerAppComponent;

      @Override
      public Context get() {    
        return Preconditions.checkNotNull(
            recyclerAppComponent.getContext(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // These lines must follow the two provider assignments above, because create receives the
    // field values as they are now. Moved earlier, create would get null providers, which fail at
    // its assert with assertions on, or otherwise when a presenter is injected.
    this.evaluatingFragmentPresenterMembersInjector = EvaluatingFragmentPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.evaluatedFragmentPresenterMembersInjector = EvaluatedFragmentPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.orderFragmentPresenterMembersInjector = OrderFragmentPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.myFragmentPresenterMembersInjector = MyFragmentPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.loanFragmentPresenterMembersInjector = LoanFragmentPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.shopFragmentPresenterMembersInjector = ShopFragmentPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
  }

  /**
   * Always returns the single cached Activity for this component, however often it is called.
   */
  @Override
  public Activity getActivity() {
    return providersActivity$common_releaseProvider.get();
  }

  @Override
  public void inject(EvaluatingFragmentPresenter presenter) {
    // Sets the presenter's request manager and context by reading both parent-backed providers at
    // this moment.
    evaluatingFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(EvaluatedFragmentPresenter presenter) {
    evaluatedFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(OrderFragment fragment) {
    // MembersInjectors.noOp leaves the fragment unchanged; the method only satisfies the
    // interface's overload.
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public void inject(OrderFragmentPresenter presenter) {
    orderFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MyFragmentPresenter presenter) {
    myFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(LoanFragmentPresenter presenter) {
    loanFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ShopFragment shopFragment) {
    // Like the OrderFragment overload, this changes nothing on the fragment.
    MembersInjectors.noOp().injectMembers(shopFragment);
  }

  @Override
  public void inject(ShopFragmentPresenter presenter) {
    shopFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private RecyclerAppComponent recyclerAppComponent;

    private Builder() {}
    
    /**
     * Both the module and the parent must be supplied, in either order, before build; a missing
     * one fails with IllegalStateException naming its type.
     */
    public RecyclerFragmentComponent build() {  
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (recyclerAppComponent == null) {
        throw new IllegalStateException(RecyclerAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRecyclerFragmentComponent(this);
    }
    

    public Builder fragmentModule(FragmentModule fragmentModule) {
      // Null is refused here with NullPointerException, so build's checks only catch a setter that
      // was never called.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder recyclerAppComponent(RecyclerAppComponent recyclerAppComponent) {
      // The parent is captured by the providers in initialize, so it must be fully usable before
      // build is called.
      this.recyclerAppComponent = Preconditions.checkNotNull(recyclerAppComponent);
      return this;
    }

  }

}

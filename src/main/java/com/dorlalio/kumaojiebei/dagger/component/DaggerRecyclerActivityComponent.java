/*
 * Builds and holds a Dagger object graph for one activity scope: the nested Builder collects an
 * ActivityModule and a RecyclerAppComponent, and the constructor wires providers for
 * IRequestManager, Context and LayoutInflater that read from the app component, plus a memoized
 * Activity provider taken from the module. From those providers it creates one members injector
 * per injectable type and keeps it in a field. Each inject overload hands its argument to the
 * matching injector, which fills that object's injected fields; types with nothing to inject go
 * through Dagger's no-op injector instead. The wiring happens once, in initialize, so the
 * providers and injectors stay fixed for the component's lifetime.
 */
package com.dorlalio.kumaojiebei.dagger.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.dorlalio.common.dagger.module.ActivityModule;
import com.dorlalio.common.dagger.module.ActivityModule_ProvidersActivity$common_releaseFactory;
import com.dorlalio.common.utils.network.IRequestManager;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryActivity;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryActivityPresenter;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryHistoryActivity;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryHistoryActivityPresenter;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryHistoryActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryHistoryActivity_MembersInjector;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryLoginActivity;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryLoginActivityPresenter;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryLoginActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportActivity;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportActivityPresenter;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportDetailActivity;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportDetailActivityPresenter;
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportDetailActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.AuditingProgressActivity;
import com.dorlalio.kumaojiebei.ui.activity.AuditingProgressActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity;
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity;
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.BillsActivity;
import com.dorlalio.kumaojiebei.ui.activity.BillsActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity;
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity;
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.EssentialInfoActivity;
import com.dorlalio.kumaojiebei.ui.activity.EssentialInfoActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.IdentityActivity;
import com.dorlalio.kumaojiebei.ui.activity.IdentityActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity;
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.MainActivity;
import com.dorlalio.kumaojiebei.ui.activity.MainActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.MessageActivity;
import com.dorlalio.kumaojiebei.ui.activity.MessageActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.OrderDetailActivity;
import com.dorlalio.kumaojiebei.ui.activity.RenewalActivity;
import com.dorlalio.kumaojiebei.ui.activity.RenewalActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.activity.SocialRelationsActivity;
import com.dorlalio.kumaojiebei.ui.activity.SocialRelationsActivity_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.AuditingProgressActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.AuditingProgressActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.BankCardsActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.BankCardsActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.BankcardActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.BankcardActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.BillsActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.BillsActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.ConfirmOrderPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.ConfirmOrderPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.CreditAuthActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.CreditAuthActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.EssentialInfoActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.EssentialInfoActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.IdentityActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.IdentityActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.LoginActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.LoginActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.MainActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.MainActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.MessageActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.MessageActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.OrderDetailActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.OrderDetailActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.OverridePasswordPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.OverridePasswordPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.RegisterPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.RegisterPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.RenewalActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.RenewalActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.SocialRelationsActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.SocialRelationsActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.SplashActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.SplashActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.ui.presenter.ZhimaAuthActivityPresenter;
import com.dorlalio.kumaojiebei.ui.presenter.ZhimaAuthActivityPresenter_MembersInjector;
import com.dorlalio.kumaojiebei.widget.smscodebottomsheet.SmsCodeBottomSheet;
import com.dorlalio.kumaojiebei.widget.smscodebottomsheet.SmsCodeBottomSheet_Builder_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements RecyclerActivityComponent by delegating every inject call to a prebuilt
 * MembersInjector; instances come only from Builder.build(), since the constructor is private.
 */
public final class DaggerRecyclerActivityComponent implements RecyclerActivityComponent {
  /**
   * Reads the request manager from the app component on each get(), without caching here, so
   * whatever scoping the app component applies decides whether callers share one instance; most
   * injectors below take this provider.
   */
  private Provider<IRequestManager> getIRequestManagerProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Supplies the Context exposed by the app component; the presenter injectors take this rather
   * than the Activity provider.
   */
  private Provider<Context> getContextProvider;

  private MembersInjector<MainActivityPresenter> mainActivityPresenterMembersInjector;

  /**
   * Wrapped in DoubleCheck, so the module's Activity method runs at most once per component and
   * every activity injector that takes this provider receives the same Activity object.
   */
  private Provider<Activity> providersActivity$common_releaseProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<LoginActivityPresenter> loginActivityPresenterMembersInjector;

  /**
   * Supplies the app component's LayoutInflater; only some activity injectors (CreditAuth,
   * Identity, EssentialInfo, Message, CreditQueryHistory) take it.
   */
  private Provider<LayoutInflater> getLayoutInflaterProvider;

  private MembersInjector<CreditAuthActivity> creditAuthActivityMembersInjector;

  private MembersInjector<CreditAuthActivityPresenter> creditAuthActivityPresenterMembersInjector;

  private MembersInjector<OrderDetailActivityPresenter> orderDetailActivityPresenterMembersInjector;

  private MembersInjector<IdentityActivity> identityActivityMembersInjector;

  private MembersInjector<IdentityActivityPresenter> identityActivityPresenterMembersInjector;

  /**
   * Injects SmsCodeBottomSheet.Builder, the widget's own builder, not this component's Builder.
   */
  private MembersInjector<SmsCodeBottomSheet.Builder> builderMembersInjector;

  private MembersInjector<BankcardActivity> bankcardActivityMembersInjector;

  private MembersInjector<BankcardActivityPresenter> bankcardActivityPresenterMembersInjector;

  private MembersInjector<BankCardsActivity> bankCardsActivityMembersInjector;

  private MembersInjector<BankCardsActivityPresenter> bankCardsActivityPresenterMembersInjector;

  private MembersInjector<ConfirmOrderPresenter> confirmOrderPresenterMembersInjector;

  private MembersInjector<SplashActivityPresenter> splashActivityPresenterMembersInjector;

  private MembersInjector<RegisterPresenter> registerPresenterMembersInjector;

  private MembersInjector<OverridePasswordPresenter> overridePasswordPresenterMembersInjector;

  private MembersInjector<AuditingProgressActivityPresenter>
      auditingProgressActivityPresenterMembersInjector;

  private MembersInjector<AuditingProgressActivity> auditingProgressActivityMembersInjector;

  private MembersInjector<BillsActivity> billsActivityMembersInjector;

  private MembersInjector<BillsActivityPresenter> billsActivityPresenterMembersInjector;

  private MembersInjector<EssentialInfoActivity> essentialInfoActivityMembersInjector;

  private MembersInjector<EssentialInfoActivityPresenter> essentialInfoActivityPresenterMembersInjector;

  private MembersInjector<SocialRelationsActivity> socialRelationsActivityMembersInjector;

  private MembersInjector<SocialRelationsActivityPresenter>
      socialRelationsActivityPresenterMembersInjector;

  private MembersInjector<ZhimaAuthActivityPresenter> zhimaAuthActivityPresenterMembersInjector;

  private MembersInjector<MessageActivity> messageActivityMembersInjector;

  private MembersInjector<MessageActivityPresenter> messageActivityPresenterMembersInjector;

  private MembersInjector<RenewalActivity> renewalActivityMembersInjector;

  private MembersInjector<RenewalActivityPresenter> renewalActivityPresenterMembersInjector;

  private MembersInjector<CreditQueryLoginActivityPresenter>
      creditQueryLoginActivityPresenterMembersInjector;

  private MembersInjector<CreditQueryActivityPresenter> creditQueryActivityPresenterMembersInjector;

  private MembersInjector<CreditQueryReportActivityPresenter>
      creditQueryReportActivityPresenterMembersInjector;

  private MembersInjector<CreditQueryHistoryActivity> creditQueryHistoryActivityMembersInjector;

  private MembersInjector<CreditQueryHistoryActivityPresenter>
      creditQueryHistoryActivityPresenterMembersInjector;

  private MembersInjector<CreditQueryReportDetailActivityPresenter>
      creditQueryReportDetailActivityPresenterMembersInjector;

  /**
   * The assert only runs when assertions are enabled; the real guarantee is that build() has
   * already rejected a missing module or app component before calling this.
   */
  private DaggerRecyclerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns an empty Builder; both activityModule and recyclerAppComponent must be set before
   * build() or it throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call receives the provider object held in a field at that
   * moment, so a provider field must be assigned before any injector that uses it; moving an
   * injector above its provider would hand it null.
   */
  private void initialize(final Builder builder) {
    // The anonymous Factory copies the app component into its own final field when it is
    // constructed, so later calls to get() do not touch the builder again.
    this.getIRequestManagerProvider =
        new Factory<IRequestManager>() {
          private final RecyclerAppComponent recyclerAppComponent;

          {
            // Runs as an instance initializer, which is why builder is a final parameter; it reads
            // the field after build() has checked it is non-null.
            this.recyclerAppComponent = builder.recyclerAppComponent;
          }

          @Override
          public IRequestManager get() {
            // If the app component returns null, checkNotNull throws a NullPointerException with
            // this message at the point of injection, not at build time.
            return Preconditions.checkNotNull(
                recyclerAppComponent.getIRequestManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // MainActivity receives only the request manager; its injector is created right after that
    // provider because it depends on nothing else.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(getIRequestManagerProvider);
    // Same pattern as the request manager factory: the app component is captured once and asked
    // for a Context on every get().
    this.getContextProvider =
        new Factory<Context>() {
          private final RecyclerAppComponent recyclerAppComponent;

          {
            this.recyclerAppComponent = builder.recyclerAppComponent;
          }

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                recyclerAppComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Presenter injectors take the request manager first and the Context second; that order
    // follows each presenter injector's create signature.
    this.mainActivityPresenterMembersInjector =
        MainActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // The module's factory is built from the builder's module instance, and DoubleCheck memoizes
    // it so the Activity is created once and then reused by the activity injectors below.
    this.providersActivity$common_releaseProvider =
        DoubleCheck.provider(ActivityModule_ProvidersActivity$common_releaseFactory.create(builder.activityModule));
    // LoginActivity gets only the memoized Activity, so this line must stay after the Activity
    // provider is assigned.
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(providersActivity$common_releaseProvider);
    this.loginActivityPresenterMembersInjector = LoginActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // Third app-component factory; it must precede the CreditAuthActivity injector on the next
    // statement, which is the first to use it.
    this.getLayoutInflaterProvider =
        new Factory<LayoutInflater>() {
          private final RecyclerAppComponent recyclerAppComponent;

          {
            this.recyclerAppComponent = builder.recyclerAppComponent;
          }

          @Override
          public LayoutInflater get() {
            return Preconditions.checkNotNull(
                recyclerAppComponent.getLayoutInflater(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Three providers in the order inflater, Activity, request manager; the order must match the
    // injector's create parameters, since swapping two of the same declared type would not be
    // caught.
    this.creditAuthActivityMembersInjector = CreditAuthActivity_MembersInjector.create(getLayoutInflaterProvider, providersActivity$common_releaseProvider, getIRequestManagerProvider);
    this.creditAuthActivityPresenterMembersInjector = CreditAuthActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.orderDetailActivityPresenterMembersInjector = OrderDetailActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // IdentityActivity takes the same three providers as CreditAuthActivity but in a different
    // order: Activity, inflater, request manager.
    this.identityActivityMembersInjector = IdentityActivity_MembersInjector.create(providersActivity$common_releaseProvider, getLayoutInflaterProvider, getIRequestManagerProvider);
    this.identityActivityPresenterMembersInjector = IdentityActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // The SMS code sheet's builder needs only the request manager, so it can be injected without
    // an Activity or Context.
    this.builderMembersInjector = SmsCodeBottomSheet_Builder_MembersInjector.create(getIRequestManagerProvider);
    // BankcardActivity takes the Activity and the request manager, while BankCardsActivity below
    // takes only the Activity; the two names differ just in case and plural.
    this.bankcardActivityMembersInjector = BankcardActivity_MembersInjector.create(providersActivity$common_releaseProvider, getIRequestManagerProvider);
    this.bankcardActivityPresenterMembersInjector = BankcardActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.bankCardsActivityMembersInjector = BankCardsActivity_MembersInjector.create(providersActivity$common_releaseProvider);
    // This presenter takes Context first and request manager second, the reverse of the other
    // presenter injectors; keep the order matching its create signature.
    this.bankCardsActivityPresenterMembersInjector = BankCardsActivityPresenter_MembersInjector.create(getContextProvider, getIRequestManagerProvider);
    this.confirmOrderPresenterMembersInjector = ConfirmOrderPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.splashActivityPresenterMembersInjector = SplashActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.registerPresenterMembersInjector = RegisterPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.overridePasswordPresenterMembersInjector = OverridePasswordPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.auditingProgressActivityPresenterMembersInjector = AuditingProgressActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // The AuditingProgress presenter injector is created before the activity injector here, which
    // is harmless since neither depends on the other.
    this.auditingProgressActivityMembersInjector = AuditingProgressActivity_MembersInjector.create(providersActivity$common_releaseProvider);
    this.billsActivityMembersInjector = BillsActivity_MembersInjector.create(providersActivity$common_releaseProvider);
    this.billsActivityPresenterMembersInjector = BillsActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // EssentialInfoActivity takes the inflater and Activity but no request manager.
    this.essentialInfoActivityMembersInjector = EssentialInfoActivity_MembersInjector.create(getLayoutInflaterProvider, providersActivity$common_releaseProvider);
    this.essentialInfoActivityPresenterMembersInjector = EssentialInfoActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.socialRelationsActivityMembersInjector = SocialRelationsActivity_MembersInjector.create(providersActivity$common_releaseProvider, getIRequestManagerProvider);
    this.socialRelationsActivityPresenterMembersInjector = SocialRelationsActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // The Zhima presenter has an injector, but its activity has no inject overload in this
    // component.
    this.zhimaAuthActivityPresenterMembersInjector = ZhimaAuthActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.messageActivityMembersInjector = MessageActivity_MembersInjector.create(getLayoutInflaterProvider, providersActivity$common_releaseProvider);
    this.messageActivityPresenterMembersInjector = MessageActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.renewalActivityMembersInjector = RenewalActivity_MembersInjector.create(providersActivity$common_releaseProvider);
    this.renewalActivityPresenterMembersInjector = RenewalActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // The credit query presenters all take the request manager and Context; their activities
    // mostly use the no-op injector further down.
    this.creditQueryLoginActivityPresenterMembersInjector = CreditQueryLoginActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.creditQueryActivityPresenterMembersInjector = CreditQueryActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.creditQueryReportActivityPresenterMembersInjector = CreditQueryReportActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    // CreditQueryHistoryActivity is the only credit query activity with a real injector, taking
    // the inflater and the Activity.
    this.creditQueryHistoryActivityMembersInjector = CreditQueryHistoryActivity_MembersInjector.create(getLayoutInflaterProvider, providersActivity$common_releaseProvider);
    this.creditQueryHistoryActivityPresenterMembersInjector = CreditQueryHistoryActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
    this.creditQueryReportDetailActivityPresenterMembersInjector = CreditQueryReportDetailActivityPresenter_MembersInjector.create(getIRequestManagerProvider, getContextProvider);
  }

  /**
   * Fills MainActivity's injected fields on an instance that already exists, so those fields are
   * not yet set inside its constructor and are only available after this call returns.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  /**
   * Presenters are injected through the component too, so a presenter must call this before using
   * its request manager or Context.
   */
  @Override
  public void inject(MainActivityPresenter mainActivityPresenter) {
    mainActivityPresenterMembersInjector.injectMembers(mainActivityPresenter);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(LoginActivityPresenter loginActivityPresenter) {
    loginActivityPresenterMembersInjector.injectMembers(loginActivityPresenter);
  }

  @Override
  public void inject(CreditAuthActivity creditAuthActivity) {
    creditAuthActivityMembersInjector.injectMembers(creditAuthActivity);
  }

  @Override
  public void inject(CreditAuthActivityPresenter creditAuthActivityPresenter) {
    creditAuthActivityPresenterMembersInjector.injectMembers(creditAuthActivityPresenter);
  }

  @Override
  public void inject(OrderDetailActivity orderDetailActivity) {
    // OrderDetailActivity has no injected members, so the no-op injector leaves it unchanged; no
    // field is kept for it, and the call still works if members are added only once a real
    // injector is wired in.
    MembersInjectors.<OrderDetailActivity>noOp().injectMembers(orderDetailActivity);
  }

  @Override
  public void inject(OrderDetailActivityPresenter orderDetailActivityPresenter) {
    orderDetailActivityPresenterMembersInjector.injectMembers(orderDetailActivityPresenter);
  }

  @Override
  public void inject(IdentityActivity identityActivity) {
    identityActivityMembersInjector.injectMembers(identityActivity);
  }

  @Override
  public void inject(IdentityActivityPresenter identityActivityPresenter) {
    identityActivityPresenterMembersInjector.injectMembers(identityActivityPresenter);
  }

  /**
   * Injects the widget's builder object, so the request manager is set on the builder before it
   * creates the sheet.
   */
  @Override
  public void inject(SmsCodeBottomSheet.Builder builder) {
    builderMembersInjector.injectMembers(builder);
  }

  @Override
  public void inject(BankcardActivity bankcardActivity) {
    bankcardActivityMembersInjector.injectMembers(bankcardActivity);
  }

  @Override
  public void inject(BankcardActivityPresenter bankcardActivityPresenter) {
    bankcardActivityPresenterMembersInjector.injectMembers(bankcardActivityPresenter);
  }

  @Override
  public void inject(BankCardsActivity bankCardsActivity) {
    bankCardsActivityMembersInjector.injectMembers(bankCardsActivity);
  }

  @Override
  public void inject(BankCardsActivityPresenter bankCardsActivityPresenter) {
    bankCardsActivityPresenterMembersInjector.injectMembers(bankCardsActivityPresenter);
  }

  @Override
  public void inject(ConfirmOrderActivity confirmOrderActivity) {
    // No-op like OrderDetailActivity: ConfirmOrderActivity has no injected fields, while its
    // presenter below has a real injector.
    MembersInjectors.<ConfirmOrderActivity>noOp().injectMembers(confirmOrderActivity);
  }

  @Override
  public void inject(ConfirmOrderPresenter confirmOrderPresenter) {
    confirmOrderPresenterMembersInjector.injectMembers(confirmOrderPresenter);
  }

  /**
   * There is no matching inject overload for a splash activity here, only for its presenter.
   */
  @Override
  public void inject(SplashActivityPresenter splashActivityPresenter) {
    splashActivityPresenterMembersInjector.injectMembers(splashActivityPresenter);
  }

  /**
   * Register and override-password presenters are injectable here, but no activity types of those
   * names are.
   */
  @Override
  public void inject(RegisterPresenter registerPresenter) {
    registerPresenterMembersInjector.injectMembers(registerPresenter);
  }

  @Override
  public void inject(OverridePasswordPresenter overridePasswordPresenter) {
    overridePasswordPresenterMembersInjector.injectMembers(overridePasswordPresenter);
  }

  @Override
  public void inject(AuditingProgressActivityPresenter auditingProgressActivityPresenter) {
    auditingProgressActivityPresenterMembersInjector.injectMembers(auditingProgressActivityPresenter);
  }

  /**
   * AuditingProgressActivity receives only the memoized Activity.
   */
  @Override
  public void inject(AuditingProgressActivity auditingProgressActivity) {
    auditingProgressActivityMembersInjector.injectMembers(auditingProgressActivity);
  }

  @Override
  public void inject(BillsActivity billsActivity) {
    billsActivityMembersInjector.injectMembers(billsActivity);
  }

  @Override
  public void inject(BillsActivityPresenter billsActivityPresenter) {
    billsActivityPresenterMembersInjector.injectMembers(billsActivityPresenter);
  }

  @Override
  public void inject(EssentialInfoActivity essentialInfoActivity) {
    essentialInfoActivityMembersInjector.injectMembers(essentialInfoActivity);
  }

  @Override
  public void inject(EssentialInfoActivityPresenter essentialInfoActivityPresenter) {
    essentialInfoActivityPresenterMembersInjector.injectMembers(essentialInfoActivityPresenter);
  }

  @Override
  public void inject(SocialRelationsActivity socialRelationsActivity) {
    socialRelationsActivityMembersInjector.injectMembers(socialRelationsActivity);
  }

  @Override
  public void inject(SocialRelationsActivityPresenter socialRelationsActivityPresenter) {
    socialRelationsActivityPresenterMembersInjector.injectMembers(socialRelationsActivityPresenter);
  }

  /**
   * Only the presenter side of Zhima auth is handled by this component.
   */
  @Override
  public void inject(ZhimaAuthActivityPresenter zhimaAuthActivityPresenter) {
    zhimaAuthActivityPresenterMembersInjector.injectMembers(zhimaAuthActivityPresenter);
  }

  @Override
  public void inject(MessageActivity messageActivity) {
    messageActivityMembersInjector.injectMembers(messageActivity);
  }

  @Override
  public void inject(MessageActivityPresenter messageActivityPresenter) {
    messageActivityPresenterMembersInjector.injectMembers(messageActivityPresenter);
  }

  @Override
  public void inject(RenewalActivity renewalActivity) {
    renewalActivityMembersInjector.injectMembers(renewalActivity);
  }

  @Override
  public void inject(RenewalActivityPresenter renewalActivityPresenter) {
    renewalActivityPresenterMembersInjector.injectMembers(renewalActivityPresenter);
  }

  @Override
  public void inject(CreditQueryLoginActivity creditQueryLoginActivity) {
    // CreditQueryLoginActivity has nothing to inject, so this call has no effect; its presenter
    // below does get request manager and Context.
    MembersInjectors.<CreditQueryLoginActivity>noOp().injectMembers(creditQueryLoginActivity);
  }

  @Override
  public void inject(CreditQueryLoginActivityPresenter creditQueryLoginActivityPresenter) {
    creditQueryLoginActivityPresenterMembersInjector.injectMembers(creditQueryLoginActivityPresenter);
  }

  @Override
  public void inject(CreditQueryActivity creditQueryActivity) {
    // No-op; the credit query activity's dependencies reach it only through its presenter.
    MembersInjectors.<CreditQueryActivity>noOp().injectMembers(creditQueryActivity);
  }

  @Override
  public void inject(CreditQueryActivityPresenter creditQueryActivityPresenter) {
    creditQueryActivityPresenterMembersInjector.injectMembers(creditQueryActivityPresenter);
  }

  @Override
  public void inject(CreditQueryReportActivity creditQueryReportActivity) {
    // No-op for the report activity, mirroring the other credit query activities.
    MembersInjectors.<CreditQueryReportActivity>noOp().injectMembers(creditQueryReportActivity);
  }

  @Override
  public void inject(CreditQueryReportActivityPresenter creditQueryReportActivityPresenter) {
    creditQueryReportActivityPresenterMembersInjector.injectMembers(creditQueryReportActivityPresenter);
  }

  @Override
  public void inject(CreditQueryHistoryActivity creditQueryHistoryActivity) {
    // Unlike its sibling credit query activities, this one gets the inflater and Activity
    // injected.
    creditQueryHistoryActivityMembersInjector.injectMembers(creditQueryHistoryActivity);
  }

  @Override
  public void inject(CreditQueryHistoryActivityPresenter creditQueryHistoryActivityPresenter) {
    creditQueryHistoryActivityPresenterMembersInjector.injectMembers(creditQueryHistoryActivityPresenter);
  }

  @Override
  public void inject(CreditQueryReportDetailActivity creditQueryReportDetailActivity) {
    // No-op for the report detail activity; only its presenter below receives dependencies.
    MembersInjectors.<CreditQueryReportDetailActivity>noOp().injectMembers(creditQueryReportDetailActivity);
  }

  @Override
  public void inject(CreditQueryReportDetailActivityPresenter creditQueryReportDetailActivityPresenter) {
    creditQueryReportDetailActivityPresenterMembersInjector.injectMembers(creditQueryReportDetailActivityPresenter);
  }

  /**
   * Collects the two inputs the graph needs; setters return this for chaining, and nothing is
   * wired until build() is called.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private RecyclerAppComponent recyclerAppComponent;

    private Builder() {}
    
    /**
     * Checks the module first, then the app component, so if both are missing the message names
     * ActivityModule; a new component with fresh providers and a fresh memoized Activity results
     * from each call.
     */
    public RecyclerActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (recyclerAppComponent == null) {
        throw new IllegalStateException(RecyclerAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRecyclerActivityComponent(this);
    }
    
    /**
     * Rejects null at once with a NullPointerException instead of waiting for build(); calling it
     * again replaces the earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
    
    /**
     * Same null check as activityModule; the app component stored here is later captured by each
     * of the three anonymous factories in initialize.
     */
    public Builder recyclerAppComponent(RecyclerAppComponent recyclerAppComponent) {
      this.recyclerAppComponent = Preconditions.checkNotNull(recyclerAppComponent);
      return this;
    }
  }
}

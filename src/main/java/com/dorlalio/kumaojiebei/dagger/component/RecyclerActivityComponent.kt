/*
 * Declares the per-activity Dagger graph. Dagger builds it from a RecyclerAppComponent instance
 * plus ActivityModule, then fills the @Inject members of whatever activity, presenter or builder
 * is passed to an inject overload. Each call injects only the object passed, so an activity and
 * its presenter each need their own call.
 */
package com.dorlalio.kumaojiebei.dagger.component

import com.dorlalio.common.dagger.annotation.PerActivity
import com.dorlalio.common.dagger.module.ActivityModule
import com.dorlalio.kumaojiebei.creditquery.CreditQueryActivity
import com.dorlalio.kumaojiebei.creditquery.CreditQueryActivityPresenter
import com.dorlalio.kumaojiebei.creditquery.CreditQueryHistoryActivity
import com.dorlalio.kumaojiebei.creditquery.CreditQueryHistoryActivityPresenter
import com.dorlalio.kumaojiebei.creditquery.CreditQueryLoginActivity
import com.dorlalio.kumaojiebei.creditquery.CreditQueryLoginActivityPresenter
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportActivity
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportActivityPresenter
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportDetailActivity
import com.dorlalio.kumaojiebei.creditquery.CreditQueryReportDetailActivityPresenter
import com.dorlalio.kumaojiebei.ui.activity.AuditingProgressActivity
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity
import com.dorlalio.kumaojiebei.ui.activity.BillsActivity
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity
import com.dorlalio.kumaojiebei.ui.activity.EssentialInfoActivity
import com.dorlalio.kumaojiebei.ui.activity.IdentityActivity
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import com.dorlalio.kumaojiebei.ui.activity.MessageActivity
import com.dorlalio.kumaojiebei.ui.activity.OrderDetailActivity
import com.dorlalio.kumaojiebei.ui.activity.RenewalActivity
import com.dorlalio.kumaojiebei.ui.activity.SocialRelationsActivity
import com.dorlalio.kumaojiebei.ui.presenter.AuditingProgressActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.BankCardsActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.BankcardActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.BillsActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.ConfirmOrderPresenter
import com.dorlalio.kumaojiebei.ui.presenter.CreditAuthActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.EssentialInfoActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.IdentityActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.LoginActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.MainActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.MessageActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.OrderDetailActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.OverridePasswordPresenter
import com.dorlalio.kumaojiebei.ui.presenter.RegisterPresenter
import com.dorlalio.kumaojiebei.ui.presenter.RenewalActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.SocialRelationsActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.SplashActivityPresenter
import com.dorlalio.kumaojiebei.ui.presenter.ZhimaAuthActivityPresenter
import com.dorlalio.kumaojiebei.widget.smscodebottomsheet.SmsCodeBottomSheet
import dagger.Component

@PerActivity
@Component(dependencies = [RecyclerAppComponent::class], modules = [ActivityModule::class]  )
interface RecyclerActivityComponent {
    fun inject(presenter: SplashActivityPresenter)
    fun inject(presenter: LoginActivityPresenter)
    fun inject(presenter: RegisterPresenter)
    fun inject(presenter: MainActivityPresenter)
    fun inject(presenter: AuditingProgressActivityPresenter)
    fun inject(presenter: CreditQueryActivityPresenter)
    fun inject(presenter: CreditQueryLoginActivityPresenter)
    /**
     * Dagger ignores the parameter name and matches only on the type, so these differently named
     * overloads work like the rest.
     */
    fun inject(creditQueryReportActivityPresenter: CreditQueryReportActivityPresenter)
    fun inject(creditQueryReportDetailActivityPresenter: CreditQueryReportDetailActivityPresenter)
    fun inject(presenter: CreditQueryHistoryActivityPresenter)
    fun inject(presenter: EssentialInfoActivityPresenter)
    fun inject(presenter: IdentityActivityPresenter)
    fun inject(presenter: BankCardsActivityPresenter)
    fun inject(presenter: BankcardActivityPresenter)
    fun inject(presenter: SocialRelationsActivityPresenter)
    fun inject(presenter: MessageActivityPresenter)
    fun inject(presenter: BillsActivityPresenter)
    fun inject(builder: SmsCodeBottomSheet.Builder)
    fun inject(activity: AuditingProgressActivity)
    fun inject(activity: CreditQueryActivity)
    fun inject(activity: CreditQueryLoginActivity)
    fun inject(activity: CreditQueryReportActivity)
    fun inject(activity: CreditQueryReportDetailActivity)
    fun inject(activity: CreditQueryHistoryActivity)
    fun inject(activity: EssentialInfoActivity)
    fun inject(activity: IdentityActivity)
    fun inject(activity: MainActivity)
    fun inject(activity: MessageActivity)
    fun inject(activity: LoginActivity)
    fun inject(activity: CreditAuthActivity)
    fun inject(activity: BankCardsActivity)
    fun inject(activity: BankcardActivity)
    fun inject(activity: BillsActivity)
    fun inject(activity: SocialRelationsActivity)
    fun inject(activity: OrderDetailActivity)
    /**
     * A type with no overload here cannot be injected through this component, so each new
     * injectable class needs its own entry.
     */
    fun inject(presenter: OrderDetailActivityPresenter)
    fun inject(presenter: CreditAuthActivityPresenter)
    fun inject(presenter: ZhimaAuthActivityPresenter)
    fun inject(activity: RenewalActivity)
    fun inject(presenter: RenewalActivityPresenter)
    fun inject(activity: ConfirmOrderActivity)
    fun inject(presenter: ConfirmOrderPresenter)
    fun inject(presenter: OverridePasswordPresenter)
}

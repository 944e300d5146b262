/*
 * Declares the per-fragment Dagger graph. It is built from a RecyclerAppComponent and a
 * FragmentModule, and it fills the @Inject members of the fragments and fragment presenters passed
 * to its inject overloads.
 */
package com.dorlalio.kumaojiebei.dagger.component

import android.app.Activity
import com.dorlalio.common.dagger.annotation.PerFragment
import com.dorlalio.common.dagger.module.FragmentModule
import com.dorlalio.kumaojiebei.ui.fragment.OrderFragment
import com.dorlalio.kumaojiebei.ui.fragment.ShopFragment
import com.dorlalio.kumaojiebei.ui.presenter.EvaluatedFragmentPresenter
import com.dorlalio.kumaojiebei.ui.presenter.EvaluatingFragmentPresenter
import com.dorlalio.kumaojiebei.ui.presenter.LoanFragmentPresenter
import com.dorlalio.kumaojiebei.ui.presenter.MyFragmentPresenter
import com.dorlalio.kumaojiebei.ui.presenter.OrderFragmentPresenter
import com.dorlalio.kumaojiebei.ui.presenter.ShopFragmentPresenter
import dagger.Component

@PerFragment
@Component(dependencies = [RecyclerAppComponent::class], modules = [FragmentModule::class])
interface RecyclerFragmentComponent {

    fun inject(fragment: OrderFragment)
    /**
     * This is a provision method, not an injection. RecyclerAppComponent exposes no Activity, so
     * this binding must come from FragmentModule.
     */
    fun getActivity(): Activity?

    fun inject(presenter: EvaluatedFragmentPresenter)
    fun inject(presenter: EvaluatingFragmentPresenter)
    fun inject(presenter: LoanFragmentPresenter)
    fun inject(presenter: MyFragmentPresenter)
    fun inject(presenter: OrderFragmentPresenter)

    fun inject(presenter: ShopFragmentPresenter)

    fun inject(fragment:ShopFragment)
}

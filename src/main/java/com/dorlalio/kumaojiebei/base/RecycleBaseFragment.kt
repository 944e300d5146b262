/*
 * Base fragment that gives subclasses a Dagger component wired with a FragmentModule for this
 * fragment and the shared app component.
 */
package com.dorlalio.kumaojiebei.base

import com.dorlalio.common.base.BaseFragment
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.dagger.module.FragmentModule
import com.dorlalio.kumaojiebei.dagger.RecyclerAppcomponentKit
import com.dorlalio.kumaojiebei.dagger.component.DaggerRecyclerFragmentComponent
import com.dorlalio.kumaojiebei.dagger.component.RecyclerFragmentComponent

abstract class RecycleBaseFragment<P : BasePresenter<*>> : BaseFragment<P>() {

    /**
     * Rebuilt on every read by the custom getter, so two reads give two separate component
     * objects.
     */
    val fragmentComponent: RecyclerFragmentComponent
        get() = DaggerRecyclerFragmentComponent.builder()
                .fragmentModule(FragmentModule(this))
                .recyclerAppComponent(RecyclerAppcomponentKit.getRecyclerAppcomponentKit().appComponent)
                .build()

}

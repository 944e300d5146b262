package com.dorlalio.common.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import nucleus5.view.NucleusSupportFragment

/**
 * Fragment base: inflates getLayoutId() and then runs initInject, initViews, setListeners,
 * loadData and loadFragment once the view exists.
 */
abstract class BaseFragment<P : BasePresenter<*>> : NucleusSupportFragment<P>() {

    /** The host activity, set when the fragment is attached. */
    protected lateinit var _mActivity: FragmentActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a FragmentActivity; any other Context throws ClassCastException here.
        _mActivity = context as FragmentActivity
    }

    /**
     * attachToRoot is false because the FragmentManager adds the view to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for every created view, so when the view is recreated every step runs again.
        initInject()
        initViews(view)
        setListeners()
        loadData()
        loadFragment()
    }

    abstract fun getLayoutId(): Int

    open fun initInject() {}

    open fun initViews(view: View) {}

    open fun setListeners() {}

    open fun loadData() {}

    open fun loadFragment() {}

    /**
     * Does nothing when the host is not a BaseActivity or the fragment is detached.
     */
    fun showProgressDialog(show: Boolean, msg: String, cancelable: Boolean, canceledOnTouchOutside: Boolean) {
        (activity as? BaseActivity<*>)?.showProgressDialog(show, msg, cancelable, canceledOnTouchOutside)
    }
}

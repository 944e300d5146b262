package com.dorlalio.common.base

import nucleus5.presenter.RxPresenter

/**
 * Common presenter type the base screens and fragments require; it adds nothing to RxPresenter.
 */
open class BasePresenter<V> : RxPresenter<V>()

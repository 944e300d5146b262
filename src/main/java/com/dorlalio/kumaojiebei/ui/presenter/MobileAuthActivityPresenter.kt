/*
 * Presenter for MobileAuthActivity that adds nothing to BasePresenter's behaviour.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import com.dorlalio.common.base.BasePresenter
import com.dorlalio.kumaojiebei.ui.activity.MobileAuthActivity

class MobileAuthActivityPresenter : BasePresenter<MobileAuthActivity>()

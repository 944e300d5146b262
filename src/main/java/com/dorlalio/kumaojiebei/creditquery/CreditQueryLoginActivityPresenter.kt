package com.dorlalio.kumaojiebei.creditquery

import android.content.Context
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import javax.inject.Inject

class CreditQueryLoginActivityPresenter : BasePresenter<CreditQueryLoginActivity>() {

    @Inject
    lateinit var requestManager: IRequestManager

    @Inject
    lateinit var context: Context
}

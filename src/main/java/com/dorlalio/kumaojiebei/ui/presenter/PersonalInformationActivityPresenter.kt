/*
 * Binds BasePresenter to PersonalInformationActivity and adds no behaviour of its own.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import com.dorlalio.common.base.BasePresenter
import com.dorlalio.kumaojiebei.ui.activity.PersonalInformationActivity

class PersonalInformationActivityPresenter : BasePresenter<PersonalInformationActivity>() {


}

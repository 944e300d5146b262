/*
 * Presenter for UnEvaluatedFragment; it adds no members of its own.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import com.dorlalio.common.base.BasePresenter
import com.dorlalio.kumaojiebei.ui.fragment.UnEvaluatedFragment

class UnEvaluatedFragmentPresenter : BasePresenter<UnEvaluatedFragment>()

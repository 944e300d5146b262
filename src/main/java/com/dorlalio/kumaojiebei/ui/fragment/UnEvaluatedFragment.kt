/*
 * Provides a screen with a one-key check button that records a stored checked flag and asks the
 * parent EvaluatingFragment to reload its content.
 */
package com.dorlalio.kumaojiebei.ui.fragment

import android.view.View
import android.widget.Button
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseFragment
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.ui.presenter.UnEvaluatedFragmentPresenter
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(UnEvaluatedFragmentPresenter::class)
class UnEvaluatedFragment : RecycleBaseFragment<UnEvaluatedFragmentPresenter>() {


    override fun getLayoutId(): Int {
        return R.layout.recycle_fragment_unevaluated
    }

    override fun setListeners() {
        super.setListeners()
        // The fragment's view must already exist here because of the non-null assertion. The
        // parent cast fails if this fragment is hosted anywhere other than an EvaluatingFragment.
        ClickUtils.setNoFastClickListener(getView()!!.findViewById<Button>(R.id.btOneKeyCheck),
                object :ClickUtils.NoFastClickListener{
                    override fun onNoFastClick(v: View) {
                        // Mark the app config as checked and let the parent fragment reload
                        SPUtils.saveBoolean(_mActivity, SPConstants.APPCONFIGCHECKED, true)
                        (parentFragment as EvaluatingFragment).loadFragment(true)
                    }
                })
    }

}

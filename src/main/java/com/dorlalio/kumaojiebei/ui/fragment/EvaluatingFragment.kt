package com.dorlalio.kumaojiebei.ui.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.youth.banner.Banner as BannerView
import com.youth.banner.loader.ImageLoader
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseFragment
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.creditquery.CreditQueryLoginActivity
import com.dorlalio.kumaojiebei.entity.AppConfigData
import com.dorlalio.kumaojiebei.entity.Banner
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.activity.WebviewActivity
import com.dorlalio.kumaojiebei.ui.presenter.EvaluatingFragmentPresenter
import com.dorlalio.kumaojiebei.utils.UserUtil
import nucleus5.factory.RequiresPresenter

/**
 * Evaluate tab: a banner over UnEvaluatedFragment until the one-key check is done, then
 * EvaluatedFragment.
 */
@RequiresPresenter(EvaluatingFragmentPresenter::class)
class EvaluatingFragment : RecycleBaseFragment<EvaluatingFragmentPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_evaluating
    }

    override fun initInject() {
        super.initInject()
        fragmentComponent.inject(presenter)
    }

    override fun loadData() {
        super.loadData()
        // With no stored flag, false is used, so UnEvaluatedFragment is shown.
        loadFragment(SPUtils.getBoolean(_mActivity, SPConstants.APPCONFIGCHECKED, false))
        refresh()
    }

    private fun refresh() {
        presenter.bannerGet()
        // The banner always loads; app config is requested only for a logged-in user.
        if (UserUtil.isLogin(_mActivity)) presenter.appConfigData()
    }

    fun loadFragment(checked: Boolean) {
        // Each call creates a fresh child, so the previous child's state is discarded.
        childFragmentManager.beginTransaction()
                .replace(R.id.flEvaluating, if (checked) EvaluatedFragment() else UnEvaluatedFragment())
                .commit()
    }

    /**
     * Children are not told when this tab is shown or hidden, so the change is passed on.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
        // Children are told even when hidden, so they can stop work as well as refresh.
        childFragmentManager.fragments.forEach { it.onHiddenChanged(hidden) }
    }

    fun updateAppConfigData(data: AppConfigData?) {
        val child = childFragmentManager.findFragmentById(R.id.flEvaluating)
        // Data is dropped unless the current child is EvaluatedFragment with its view created.
        if (child is EvaluatedFragment && child.view != null) child.updateAppConfigData(data)
    }

    fun onGetBannner(list: List<Banner>) {
        // Only the first item's imageUrl is checked; later null URLs reach displayImage as a null
        // path.
        if (list.isEmpty() || list[0].imageUrl == null) return
        // view!! requires the fragment's view to still exist when the banner list arrives.
        val banner = view!!.findViewById<BannerView>(R.id.banner)
        banner.visibility = View.VISIBLE
        banner.setImages(list.map { it.imageUrl })
                .setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                        ImageLoaderUtil.setImage(context, imageView, ImageUriUtil.getImageUri(path as String?))
                    }
                })
                .setOnBannerListener { position ->
                    val url = list[position].jumpUrl
                    // Items without a jump URL do nothing when tapped.
                    if (url.isNullOrEmpty()) return@setOnBannerListener
                    if (!url.startsWith("report://notify")) startActivity(Intent(_mActivity, WebviewActivity::class.java).putExtra("url", url))
                    else if (UserUtil.isLogin(_mActivity.applicationContext)) startActivity(Intent(_mActivity, CreditQueryLoginActivity::class.java))
                    else startActivity(Intent(_mActivity, LoginActivity::class.java))
                }
                .start()
    }
}

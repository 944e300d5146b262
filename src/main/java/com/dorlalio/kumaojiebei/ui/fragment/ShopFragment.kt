/*
 * Builds the shop screen: a two-column grid of product cards, plus a rotating floating button for
 * one featured product. When the fragment is shown again, it asks its presenter for shop data. The
 * result arrives through getShopInfoSucc or getShopInfoFail. On success, initData turns the
 * response into adapter rows, and the featured entry decides whether the button is shown. Taps on
 * a product card or the button need a logged-in user. They save the product id, log an analytics
 * event and open the product URL in a web view; logged-out users go to the login screen instead.
 */
package com.dorlalio.kumaojiebei.ui.fragment

import android.content.Intent
import android.os.Handler
import android.support.v4.util.ArrayMap
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.ashokvarma.bottomnavigation.utils.Utils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.ClickUtils.Companion.setNoFastClickListener
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseFragment
import com.dorlalio.kumaojiebei.entity.ShopEntity
import com.dorlalio.kumaojiebei.entity.ShopFragmentItem
import com.dorlalio.kumaojiebei.entity.ShopItem
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity
import com.dorlalio.kumaojiebei.ui.activity.ShopWebviewActivity
import com.dorlalio.kumaojiebei.ui.adapter.ShopFragmentAdapter
import com.dorlalio.kumaojiebei.ui.presenter.ShopFragmentPresenter
import com.dorlalio.kumaojiebei.utils.UserUtil
import com.dorlalio.kumaojiebei.widget.ShopItemDecoration

import kotlinx.android.synthetic.main.recycle_fragment_shop.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ShopFragmentPresenter::class)
class ShopFragment :RecycleBaseFragment<ShopFragmentPresenter>(),ClickUtils.NoFastClickListener{

    /**
     * Created in initViews; initData and the span lookup both use it, so calling either one before
     * initViews throws an uninitialized-property error.
     */
    private lateinit var shopFragmentAdapter:ShopFragmentAdapter
    /**
     * Stays null until a successful load sets it. While it is null, a logged-in user's tap on
     * ib_btn does nothing.
     */
    private var jyqProductInfo: ShopItem.JyqProductInfo?=null
    /**
     * Loaded at the end of initViews and shared by onResume, onPause and the delayed start in
     * getShopInfoSucc.
     */
    lateinit var mRotateAnim: Animation
    override fun getLayoutId(): Int {
       return R.layout.recycle_fragment_shop
    }

    /**
     * Injects both the fragment and its presenter, so the presenter must already exist when this
     * runs.
     */
    fun inject(){
        fragmentComponent.inject(this)
        fragmentComponent.inject(getPresenter())
    }

    override fun initInject() {
        super.initInject()
        inject()
    }

    override fun initViews(view:View) {
        shopFragmentAdapter = ShopFragmentAdapter(null)
        val gridLayoutManager = GridLayoutManager(_mActivity,2)
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // An even itemType fills one of the two columns and an odd one fills the whole
                // row. For example, itemType 4 gives 4 % 2 = 0, so span 1 (half width); itemType 3
                // gives 1, so span 2.
                return when(shopFragmentAdapter.data[position].itemType%2) {
                    0-> 1
                    else-> 2
                }
            }
        }
        fragment_rcv_shop.layoutManager = gridLayoutManager
        fragment_rcv_shop.addItemDecoration(ShopItemDecoration(Utils.dp2px(_mActivity, 1f), Utils.dp2px(_mActivity, 1f)))
        fragment_rcv_shop.adapter =shopFragmentAdapter
        // The lookup is only read during layout, so attaching it after the adapter still takes
        // effect before the first rows are measured.
        gridLayoutManager.spanSizeLookup = spanSizeLookup

        // Only TYPE_PRODUCT rows react; other row types are ignored. A product row whose entity or
        // id is null throws at the !! below.
        shopFragmentAdapter.setOnItemClickListener { adapter, view, position ->
            if (UserUtil.isLogin(_mActivity)){
                val item = adapter.data[position] as ShopFragmentItem
                when(item.state){
                    ShopFragmentAdapter.TYPE_PRODUCT ->{
                        // The id is saved and the analytics event is sent before the web view is
                        // opened.
                        getPresenter().saveLoanData(mapOf("productId" to item.shopEntity!!.id!!))
                        val map = ArrayMap<String,String>()
                        map.put("productUrl",item.shopEntity!!.shopChildurl)
                        map.put("productName",item.shopEntity!!.shopChildTitle)
                        MobclickAgent.onEvent(_mActivity,"mallProductClick",map)
                        startActivity(Intent(_mActivity,ShopWebviewActivity::class.java)
                                .putExtra("url",item.shopEntity!!.shopChildurl)
                                .putExtra("name",item.shopEntity!!.shopChildTitle))
                    }
                }
            }else{
                startActivity(Intent(_mActivity, LoginActivity::class.java))
            }

        }

        mRotateAnim = AnimationUtils.loadAnimation(_mActivity,R.anim.rotate_anim)
    }

    /**
     * Empty, so calling it from onHiddenChanged has no effect; the refresh comes from getShopInfo
     * alone.
     */
    override fun loadData() {

    }

    override fun onPause() {
        super.onPause()

        // Cancelling the animation and clearing it from the view stops the spin while paused;
        // onResume starts it again, even when the button is GONE.
        mRotateAnim.cancel()
        ib_btn.clearAnimation()
    }

    override fun onResume() {
        super.onResume()
        ib_btn.startAnimation(mRotateAnim)
    }

    /**
     * Runs only when the fragment becomes visible (hidden is false), so each return to this tab
     * fetches the shop data again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            getPresenter().getShopInfo()
            loadData()
        }
    }

    override fun setListeners() {
        ib_btn.setNoFastClickListener(this)
    }

    /**
     * Mirrors the product-card click, but the analytics event uses a fixed literal as the product
     * name, while the web view receives productName.
     */
    override fun onNoFastClick(v: View) {
        when(v){
            ib_btn ->{
                if (UserUtil.isLogin(_mActivity)){
                    if (jyqProductInfo!=null){
                        getPresenter().saveLoanData(mapOf("productId" to jyqProductInfo!!.id!!))
                        val map = ArrayMap<String,String>()
                        map.put("productUrl",jyqProductInfo!!.productUrl)
                        map.put("productName","急用钱")
                        MobclickAgent.onEvent(_mActivity,"mallProductClick",map)
                        startActivity(Intent(_mActivity, ShopWebviewActivity::class.java)
                                .putExtra("url",jyqProductInfo!!.productUrl)
                                .putExtra("name",jyqProductInfo!!.productName))
                    }
                }else{
                    startActivity(Intent(_mActivity, LoginActivity::class.java))
                }


            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The rows are built before the featured entry is checked. Null data throws inside initData,
     * so the !! here is never the first failure.
     */
    fun getShopInfoSucc(data: ShopItem?) {
        initData(data)
        this.jyqProductInfo=data!!.jyqProductInfo
        // Null, empty, or the literal placeholder logo hides the button instead of loading an
        // image.
        if (jyqProductInfo==null||jyqProductInfo!!.productLogo.isNullOrEmpty()||jyqProductInfo!!.productLogo=="无"){
            ib_btn.visibility=View.GONE
        }else{
            ImageLoaderUtil.setImage(_mActivity,ib_btn, ImageUriUtil.getImageUri(jyqProductInfo!!.productLogo))
            ib_btn.visibility=View.VISIBLE
            // The Handler is bound to the calling thread's looper. Starting the spin 100 ms later
            // gives the newly visible button a moment before it animates.
            Handler().postDelayed(object :Runnable{
                override fun run() {
                    ib_btn.startAnimation(mRotateAnim)
                }
            },100)

        }
    }

    /**
     * Shows the message, or a fixed fallback literal when the message is null, and hides the
     * button so no stale featured product stays clickable.
     */
    fun getShopInfoFail(data:String?) {
        ToastUtil.makeShortToast(_mActivity,data?:"错误")
        ib_btn.visibility=View.GONE
    }

    /**
     * Builds a flat list in a fixed order: the optional header, the jdmap title and its products,
     * then the xpmap title and its products. Each item's first argument is list.size, which is its
     * index in the list. For example, with a header and two jdmap products: header 0, title 1,
     * products 2 and 3, then the xpmap title 4.
     */
    fun initData(data: ShopItem?){
        val list = arrayListOf<MultiItemEntity>()
        // A null response throws here, before any row is built.
        data?: throw NullPointerException()

        if (data.tipProductInfo!=null){
            //卡券广告位
            val headerItem = ShopFragmentItem(list.size,ShopFragmentAdapter.TYPE_HEADER)
            val shopEntity = ShopEntity()
            shopEntity.shopChildIcon=data.tipProductInfo!!.productLogo
            shopEntity.shopChildcontent=data.tipProductInfo!!.slogan
            headerItem.shopEntity=shopEntity
            list.add(headerItem)
        }

        if (data.jdmap!=null){
            val titleItem =ShopFragmentItem(list.size,ShopFragmentAdapter.TYPE_TITLE)
            val shopEntity = ShopEntity()
            shopEntity.shopTitle=data.jdmap!!.classification
            titleItem.shopEntity=shopEntity
            list.add(titleItem)
            // An empty productInfoList gives the range 0..-1, so the section has only its title
            // row; a null list throws at the !!.
            for (i in 0..data.jdmap!!.productInfoList!!.size-1){
                val productItem =ShopFragmentItem(list.size,ShopFragmentAdapter.TYPE_PRODUCT)
                val productEntity = ShopEntity()
                productEntity.shopChildTitle=data.jdmap!!.productInfoList!![i].productName
                productEntity.shopChildurl=data.jdmap!!.productInfoList!![i].productUrl
                productEntity.shopChildIcon=data.jdmap!!.productInfoList!![i].productLogo
                productEntity.shopChildcontent=data.jdmap!!.productInfoList!![i].slogan
                productEntity.shopChildHot=data.jdmap!!.productInfoList!![i].tag
                productEntity.id=data.jdmap!!.productInfoList!![i].id
                productItem.shopEntity=productEntity
                list.add(productItem)
            }
        }

        // Same layout as the jdmap block, so an xpmap section always comes after the jdmap
        // section.
        if (data.xpmap!=null){
            val titleItem =ShopFragmentItem(list.size,ShopFragmentAdapter.TYPE_TITLE)
            val shopEntity = ShopEntity()
            shopEntity.shopTitle=data.xpmap!!.classification
            titleItem.shopEntity=shopEntity
            list.add(titleItem)
            for (i in 0..data.xpmap!!.productInfoList!!.size-1){
                val productItem =ShopFragmentItem(list.size,ShopFragmentAdapter.TYPE_PRODUCT)
                val productEntity = ShopEntity()
                productEntity.shopChildTitle=data.xpmap!!.productInfoList!![i].productName
                productEntity.shopChildurl=data.xpmap!!.productInfoList!![i].productUrl
                productEntity.shopChildIcon=data.xpmap!!.productInfoList!![i].productLogo
                productEntity.shopChildcontent=data.xpmap!!.productInfoList!![i].slogan
                productEntity.shopChildHot=data.xpmap!!.productInfoList!![i].tag
                productEntity.id=data.xpmap!!.productInfoList!![i].id
                productItem.shopEntity=productEntity
                list.add(productItem)
            }
        }

        // The adapter's data must match the span rule above. Headers (TYPE_TITLE, 1) and the top
        // card slot (TYPE_HEADER, 3) are odd, so they span the row; products (TYPE_PRODUCT, 2) are
        // even and sit two to a row.
        shopFragmentAdapter.setNewData(list)

    }
}

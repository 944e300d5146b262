/*
 * Loads shop product info for a ShopFragment and sends loan data to the server, each as a request
 * registered in onCreate under its own integer id. The first lambda of each registration builds
 * the post, the second handles the response with the view, and the third handles the error.
 * getShopInfo and saveLoanData only start an id. saveLoanData first stores its map in a field that
 * the request builder reads when it runs.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.api.request.ClickEventRequest
import com.dorlalio.kumaojiebei.api.request.OrderRequest
import com.dorlalio.kumaojiebei.entity.response.ShopResponse
import com.dorlalio.kumaojiebei.ui.fragment.ShopFragment
import io.reactivex.Observable
import javax.inject.Inject

class ShopFragmentPresenter : BasePresenter<ShopFragment>() {
    /**
     * Holds the body for the /saveLoanData post. It is null until saveLoanData runs, and each call
     * replaces it.
     */
    private var paramsSaveLoanData: Map<String, Any>? = null
    @Inject
    lateinit var requestManager: IRequestManager

    private val SHOP_INFO = 1
    private val SAVE_LOAN_DATA = 2

    @Inject
    lateinit var context: Context

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        stop()

        // Posts with no params. A ShopResponse whose data is null is reported to the view as a
        // failure with a fixed message. A thrown error passes on the throwable's own message.
        restartableFirst(SHOP_INFO, {
            requestManager.post(context, OrderRequest::class.java,"/getProductInfo",null) as Observable<Response>
        }, { view, response: Response ->
            if ((response as ShopResponse).data != null) {
                view.getShopInfoSucc(response.data)
            } else {
                view.getShopInfoFail("加载出错")
            }
        }, { view, throwable ->
            view.getShopInfoFail(throwable.message)
        })

        // Both handlers are empty, so the view never learns whether the save succeeded.
        restartableFirst(SAVE_LOAN_DATA, {
            requestManager.post(context, ClickEventRequest::class.java,"/saveLoanData",paramsSaveLoanData) as Observable<Response>
        }, { view, it -> }, { view, throwable -> })

    }

    private fun stop() {
        stop(SHOP_INFO)
        stop(SAVE_LOAN_DATA)
    }
    fun  getShopInfo(){
        start(SHOP_INFO)
    }

    fun saveLoanData( params: Map<String, Any>){
        paramsSaveLoanData = params
        start(SAVE_LOAN_DATA)
    }


}

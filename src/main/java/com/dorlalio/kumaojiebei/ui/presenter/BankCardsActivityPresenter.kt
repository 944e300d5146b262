/*
 * Loads the bound bank cards, unbinds a card and sets the default card for BankCardsActivity
 * through three requests that onCreate registers under integer ids; bindedList, cardUnBind and
 * cardSetDefault later start them. Unbind and set-default take their parameters from fields that
 * the public methods assign just before calling start, so a factory always reads the latest
 * arguments. The card list is cached as JSON in SharedPreferences before the view is updated, and
 * every failure shows the same network toast.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.response.BindedCardsResponse
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity


import javax.inject.Inject

class BankCardsActivityPresenter : BasePresenter<BankCardsActivity>() {
    /**
     * Ids that tell the three registered requests apart in restartableFirst and start, so the
     * values must stay distinct.
     */
    private val BINDED_LIST = 1
    private val CARD_UNBIND = 2
    private val CARD_SET_DEFAULT = 3
    @Inject
    lateinit var requestManager: IRequestManager

    @Inject
    lateinit var context: Context
    /**
     * Latest arguments for set-default and unbind; each stays null until cardSetDefault or
     * cardUnBind first assigns it.
     */
    private var setParams: Map<String, Any>? = null
    private var deleteParams: Map<String, Any>? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(BINDED_LIST, {
            requestManager.post(context, AuthRequest::class.java, "auth/card/cardList", null)!!
                    .map { response: Response -> (response as BindedCardsResponse).data }
        }, { view, cards ->
            var cardsJson = ""
            // A null or empty list is saved as an empty string rather than a JSON array, so
            // readers of BINDED_BANKCARDS must treat an empty value as having no cards.
            if (cards != null && !cards.isEmpty()) {
                // The anonymous TypeToken keeps the generic element type UploadEntity for Gson.
                cardsJson = Gson().toJson(cards, object : TypeToken<List<UploadEntity>>() {

                }.type)
            }
            SPUtils.saveString(context, SPConstants.BINDED_BANKCARDS, cardsJson)
            view.updateCards(cards)
        }, { view, error ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
        restartableFirst(CARD_UNBIND, {
            requestManager.post(context, AuthRequest::class.java, "auth/card/unBind", deleteParams)!!
        }, { view, response ->
            view.onDeleteSuccess()
        }, { view, error ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
        restartableFirst(CARD_SET_DEFAULT, {
            requestManager.post(context, AuthRequest::class.java, "auth/card/setDefault", setParams)!!
        }, { view, response ->
            view.setDefaultSuccess()
        }, { view, error ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
    }

    fun bindedList() {
        start(BINDED_LIST)
    }

    fun cardUnBind(params: Map<String, Any>) {
        // Assigned before start so that the CARD_UNBIND factory posts these parameters.
        deleteParams = params
        start(CARD_UNBIND)
    }

    fun cardSetDefault(params: Map<String, Any>) {
        // Assigned before start so that the CARD_SET_DEFAULT factory posts these parameters.
        setParams = params
        start(CARD_SET_DEFAULT)
    }
}

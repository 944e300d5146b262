/*
 * Fetches two sets of auth items for EssentialInfoActivity through nucleus5 restartable requests.
 * onCreate registers each request under an integer id, and authItemList and selAuthItemListNew
 * start them by that id. Each request posts to an auth endpoint, maps the response to its data and
 * filters it with ContentPredicate. The first item that passes goes to the activity, and errors
 * are ignored.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle

import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.entity.AuthItem
import com.dorlalio.kumaojiebei.entity.AuthItemNew
import com.dorlalio.kumaojiebei.entity.response.AuthItemNewResponse
import com.dorlalio.kumaojiebei.entity.response.AuthItemResponse
import com.dorlalio.kumaojiebei.ui.activity.EssentialInfoActivity

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import javax.inject.Inject

import nucleus5.presenter.Factory

class EssentialInfoActivityPresenter : BasePresenter<EssentialInfoActivity>() {
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var requestManager: IRequestManager

    /**
     * Ids that key the restartables; start and stop look requests up by them, so the two must stay
     * distinct.
     */
    private val SELAUTHITEMLIST = 1
    private val SELAUTHITEMLISTNEW = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Stops any request already running under these ids before they are registered again.
        stop()
        // The cast assumes post returns an Observable of AuthItemResponse, and the !! throws if
        // post returns null.
        restartableFirst(
            SELAUTHITEMLIST,
            Factory<Observable<List<AuthItem>?>> {
                (requestManager.post(
                    context,
                    AuthRequest::class.java,
                    "/auth/selAuthItemList",
                    null
                )!! as Observable<AuthItemResponse>)
                    .map { t: AuthItemResponse -> t.data }
                    .filter(ContentPredicate(null))
            },
            BiConsumer<EssentialInfoActivity, List<AuthItem>?> { activity, authItems -> activity.onGetAuthItems(authItems!!) },
            BiConsumer<EssentialInfoActivity, Throwable> { _, _ -> }
        )
        restartableFirst(
            SELAUTHITEMLISTNEW,
            Factory<Observable<AuthItemNew?>> {
                (requestManager.post(
                    context,
                    AuthRequest::class.java,
                    "/auth/selAuthItemListNew",
                    null
                )!! as Observable<AuthItemNewResponse>)
                    .map { t: AuthItemNewResponse -> t.data }
                    .filter(ContentPredicate(null))
            },
            BiConsumer<EssentialInfoActivity, AuthItemNew?> { activity, authItemNew -> activity.onGetAuthItemNew(authItemNew!!) },
            BiConsumer<EssentialInfoActivity, Throwable> { _, _ -> }
        )
    }

    private fun stop() {
        stop(SELAUTHITEMLIST)
        stop(SELAUTHITEMLISTNEW)
    }

    /**
     * Only starts the request registered in onCreate, so onCreate must have run first.
     */
    fun authItemList() {
        start(SELAUTHITEMLIST)
    }

    fun selAuthItemListNew() {
        start(SELAUTHITEMLISTNEW)
    }
}

/*
 * Shows the review stages of credit authorization, one row per InfoItem: code 1 fills the
 * first-review header and code 2 the second-review header. Each row holds a two-column grid of
 * that stage's entries. Every bind builds a fresh nested adapter, and a tap on a bank card entry
 * whose status is 40 opens BankCardsActivity.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.constants.AuthConstants
import com.dorlalio.kumaojiebei.entity.AuthItem
import com.dorlalio.kumaojiebei.entity.AuthItemInfo
import com.dorlalio.kumaojiebei.ui.activity.BankCardsActivity

class EssentialIndoItemAdapter : BaseQuickAdapter<AuthItemInfo.InfoItem, BaseViewHolder>(R.layout.recycle_itemnew_creditauth, null) {


    /**
     * Taken from the row view on each bind and captured by the nested click listener to start the
     * activity.
     */
    private lateinit var context: Context

    override fun convert(helper: BaseViewHolder, item: AuthItemInfo.InfoItem?) {
        context = helper.itemView.context
        val codeinfo = item?.codeInfo
        // 1: first review, 2: second review
        var  code=item?.code?:0
        val info = item?.dataList

        // A null code becomes 0, which matches neither branch, so the header texts and colours
        // keep whatever was bound before.
        when(code){
            1->{
                helper.setText(R.id.tv_info, "*温馨提示：若您初审三项没通过，那么我们的审核已结束，  无需进行复审。")
                helper.setText(R.id.tv_authcode, "初审")
                // The first review hides lll; the second review shows it.
                helper.setGone(R.id.lll, false)
                helper.setText(R.id.tv_authcodeinfo, codeinfo ?: "未审核")
                // Status colour: "审核拒绝" is red, "未审核" grey, and any other text green.
                if ("审核拒绝" == codeinfo) {
                    helper.setTextColor(R.id.tv_authcodeinfo, context.resources.getColor(R.color.red))
                }else if ("未审核" == codeinfo) {
                    helper.setTextColor(R.id.tv_authcodeinfo, context.resources.getColor(R.color.black999999))
                }else {
                    helper.setTextColor(R.id.tv_authcodeinfo, context.resources.getColor(R.color.green2e7d32))
                }
            }
            2->{
                helper.setText(R.id.tv_info, "*初审未通过无法进行复审")
                helper.setText(R.id.tv_authcode, "复审")
                helper.setGone(R.id.lll, true)
                helper.setText(R.id.tv_authcodeinfo, codeinfo ?: "未审核")
                if ("审核拒绝" == codeinfo) {
                    helper.setTextColor(R.id.tv_authcodeinfo, context.resources.getColor(R.color.red))
                }else if ("未审核" == codeinfo) {
                    helper.setTextColor(R.id.tv_authcodeinfo, context.resources.getColor(R.color.black999999))
                }else {
                    helper.setTextColor(R.id.tv_authcodeinfo, context.resources.getColor(R.color.green2e7d32))
                }
            }
        }
        val rcv = helper.getView<RecyclerView>(com.dorlalio.newkumao.R.id.rcv)
        rcv.layoutManager = GridLayoutManager(context, 2)
        // A new adapter per bind means nothing from a recycled row's previous item carries into
        // the grid.
        val adapter = EssentialInfoItemAdapter()
        rcv.adapter = adapter
        // The handler casts the tapped entry to AuthItem, so the nested list must hold AuthItems;
        // its adapter parameter shadows the outer one.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                            val authItem = adapter.getItem(position) as AuthItem
                            when (authItem.code) {
                                AuthConstants.BANKCARD -> {
                                    if (authItem.status == 40) {
                                        context.startActivity(Intent(context, BankCardsActivity::class.java))
                                    }
                                }
                            }
        }
        adapter.setNewData(info)
    }
}

/*
 * Renders popup entries as single text rows and forwards row clicks to a listener that callers
 * supply through setClickListener.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.PopupBean

/**
 * 弹出列表
 */
class PopupAdapter : BaseQuickAdapter<PopupBean, BaseViewHolder>(R.layout.popup_item) {

    override fun convert(helper: BaseViewHolder, item: PopupBean) {
        helper.setText(R.id.textView, item.str)
        // A new click listener is set on every bind, replacing the one left on the recycled row.
        // adapterPosition is read at click time, so it reflects any moves since binding.
        helper.itemView.setOnClickListener {
            // mListener is lateinit, so a click before setClickListener throws
            // UninitializedPropertyAccessException.
            mListener.onItemClick(it, helper.adapterPosition)
        }
    }

    /**
     * 点击监听器
     */
    fun setClickListener(listener: MyOnclickListener) {
        mListener = listener
    }

    /**
     * Holds the single receiver of row clicks; a later setClickListener call replaces it.
     */
    lateinit var mListener: MyOnclickListener

    interface MyOnclickListener {
        fun onItemClick(view: View, position: Int)
    }

}

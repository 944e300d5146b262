/*
 * Binds a mixed list of shop rows into a RecyclerView through BaseMultiItemQuickAdapter, using one
 * of three layouts per row chosen by its item type. The init block maps each type constant to a
 * layout, and convert casts every item to ShopFragmentItem and fills the views from its
 * shopEntity. A row that is not a ShopFragmentItem fails the cast in convert.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.ShopFragmentItem

class ShopFragmentAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Reassigned from the bound row's view on every convert call, before it is used for image
     * loading.
     */
    private lateinit var context: Context

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        context = helper.itemView.context
        when ((item as ShopFragmentItem).itemType) {
            TYPE_TITLE -> {
                // The first item below the header has no top divider line
                if (helper.adapterPosition <= 1) {
                    helper.setVisible(R.id.lines_top, false)
                } else {
                    helper.setVisible(R.id.lines_top, true)
                }
                helper.setText(R.id.tv_item_title, item.shopEntity!!.shopTitle)
            }
            TYPE_HEADER -> {
                helper.getView<ImageView>(R.id.iv_xitieshi).setImageResource(R.drawable.xiaotieshi)
                // Header rows use a null-safe read, while the title and product branches throw if
                // shopEntity is null.
                helper.setText(R.id.tv_xitieshi, item.shopEntity?.shopChildcontent)
            }
            TYPE_PRODUCT -> {
                helper.setText(R.id.tv_item_title, item.shopEntity!!.shopChildTitle)
                helper.setText(R.id.tv_item_content, item.shopEntity!!.shopChildcontent)

                // "2" shows the hot drawable and "1" the xing drawable. Any other value, null
                // included, hides the badge, so a recycled view does not keep the previous row's
                // badge.
                if ("2" == item.shopEntity!!.shopChildHot) {
                    helper.setVisible(R.id.iv_hot, true)
                    helper.setImageResource(R.id.iv_hot, R.drawable.hot)
                } else if ("1" == item.shopEntity!!.shopChildHot) {
                    helper.setVisible(R.id.iv_hot, true)
                    helper.setImageResource(R.id.iv_hot, R.drawable.xing)
                } else {
                    helper.setVisible(R.id.iv_hot, false)
                }

                ImageLoaderUtil.setImage(context, helper.getView<ImageView>(R.id.iv_icon), ImageUriUtil.getImageUri(item.shopEntity!!.shopChildIcon))
            }
        }
    }

    init {
        // Each type constant is registered with its layout, and the view ids used in convert must
        // exist in the matching layout.
        addItemType(TYPE_TITLE, R.layout.recycle_shopfragment_item)
        addItemType(TYPE_PRODUCT, R.layout.recycle_shopdetail_item)
        addItemType(TYPE_HEADER, R.layout.recycle_header_shopfragment)

    }

    companion object {
        /**
         * Items must carry these same numbers as itemType to reach a branch in convert.
         */
        var TYPE_TITLE = 1
        var TYPE_PRODUCT = 2
        var TYPE_HEADER = 3
    }
}

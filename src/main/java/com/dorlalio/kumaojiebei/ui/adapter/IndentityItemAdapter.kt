/*
 * Lays out the identity-verification steps as a multi-type list. The item type picks between a
 * capture-prompt layout and a result layout, and the item's position picks which step is drawn.
 * convert casts every entry to IdentityItem, then routes position 0 to the ID front, 1 to the ID
 * back and 2 to the live-face check; any other position binds nothing. In each step the unanalysed
 * type registers camera and hint views as child-click targets and fills in the prompt, while the
 * analysed type fills in the results and registers the retake view. Clicks arrive through the base
 * adapter's child-click callback, keyed by view id.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.IdentityItem

/**
 * 自定义item 界面适配器
 */
class IndentityItemAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Type constants used both to register layouts and to compare itemType. Their setters are
     * private, so only this class can change them.
     */
    companion object {
        var TYPE_UNANALYSE = 1
            private set
        var TYPE_ANALYSEED = 2
            private set
    }

    /**
     * Registration must happen before binding so the base adapter inflates
     * recycle_item_identity_id3 for type 1 and recycle_item_identity_id4 for type 2.
     */
    init {
        addItemType(TYPE_UNANALYSE, R.layout.recycle_item_identity_id3)
        addItemType(TYPE_ANALYSEED, R.layout.recycle_item_identity_id4)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Any entry that is not an IdentityItem fails here with a ClassCastException.
        val item = item as IdentityItem
        when (item.position) {
            0 -> {
                updateIdFront(helper, item)
            }
            1 -> {
                updateIdBack(helper, item)
            }
            2 -> {
                updateIdPerson(helper, item)
            }
        }
    }

    /**
     * 更改新的身份证正面信息
     */
    private fun updateIdFront(helper: BaseViewHolder, item: IdentityItem) {
        val itemType = item.itemType
        if (itemType == TYPE_UNANALYSE) {
            helper.addOnClickListener(R.id.iv_camera)
            helper.addOnClickListener(R.id.tv_paisheyaqiu)
            // setGone shows a view when its flag is true and hides it when false. Here the front
            // side shows the requirements hint and hides the second explanation line.
            helper.setGone(R.id.tv_paisheyaqiu, true)
            helper.setGone(R.id.tv_shuoming2, false)
            helper.setText(R.id.tv_shuoming, "请横拍身份证人像面，并保证身份证信息清楚可见")
            helper.setImageResource(R.id.iv_iden, R.drawable.identity_zheng)
        } else if (itemType == TYPE_ANALYSEED) {
            var url: String? = null
            var name: String? = null
            var idNumber: String? = null
            val uploadEntity = item.uploadEntity
            // A missing upload entity leaves all three values null. They are then shown as empty
            // text and passed to the image loader as a null URI.
            if (uploadEntity != null) {
                url = uploadEntity.url
                name = uploadEntity.name
                idNumber = uploadEntity.idNumber
            }
            helper.setGone(R.id.rl_other, true)
            helper.setGone(R.id.rl_huoti, false)

            ImageLoaderUtil.setImage(helper.itemView.context,
                    helper.getView(R.id.ivIcon), ImageUriUtil.getImageUri(url))

            helper.setText(R.id.tvText1, if (name == null) "" else name)
            helper.setText(R.id.tvText2, if (idNumber == null) "" else idNumber)
            helper.addOnClickListener(R.id.reTakeView)
        }
    }

    /**
     * 更改新的身份证反面信息
     */
    private fun updateIdBack(helper: BaseViewHolder, item: IdentityItem) {
        val itemType = item.itemType
        if (itemType == TYPE_UNANALYSE) {
            helper.addOnClickListener(R.id.iv_camera)
            helper.addOnClickListener(R.id.tv_paisheyaqiu)
            helper.setGone(R.id.tv_paisheyaqiu, true)
            helper.setGone(R.id.tv_shuoming2, false)
            helper.setText(R.id.tv_shuoming, "请横拍身份证国徽面，并保证身份证信息清楚可见")
            helper.setImageResource(R.id.iv_iden, R.drawable.identity_fan)
        } else if (itemType == TYPE_ANALYSEED) {
            val uploadEntity = item.uploadEntity
            var url: String? = null
            var qfjg: String? = null
            var qfrq: String? = null
            var sxrq: String? = null
            if (uploadEntity != null) {
                url = uploadEntity.url
                qfjg = uploadEntity.qfjg
                qfrq = uploadEntity.qfrq
                sxrq = uploadEntity.sxrq
            }
            helper.setGone(R.id.rl_other, true)
            helper.setGone(R.id.rl_huoti, false)

            ImageLoaderUtil.setImage(helper.itemView.context,
                    helper.getView(R.id.ivIcon), ImageUriUtil.getImageUri(url))
            helper.setText(R.id.tvText1, if (qfjg == null) "" else qfjg)
            // The validity line is the issue date and the expiry date joined by a dash; when both
            // are null it reads just "-".
            helper.setText(R.id.tvText2, (if (qfrq == null) "" else qfrq) + "-" + (if (sxrq == null) "" else sxrq))
            helper.addOnClickListener(R.id.reTakeView)
        }
    }

    /**
     * 更改新的活体识别
     *
     */
    private fun updateIdPerson(helper: BaseViewHolder, item: IdentityItem) {
        val itemType = item.itemType
        if (itemType == TYPE_UNANALYSE) {
            helper.addOnClickListener(R.id.iv_camera)
            // The face step hides the requirements hint and shows the second explanation line, the
            // reverse of the ID-card steps. It registers no click on the hint.
            helper.setGone(R.id.tv_paisheyaqiu, false)
            helper.setGone(R.id.tv_shuoming2, true)
            helper.setText(R.id.tv_shuoming, "请根据提示进行活体认证，")
            helper.setText(R.id.tv_shuoming2, "人脸不要移出认证框")
            helper.setImageResource(R.id.iv_iden, R.drawable.identity_huoti)
        } else if (itemType == TYPE_ANALYSEED) {
            // The result shows rl_huoti instead of rl_other, the reverse of the card steps. It
            // uses a fixed success image and text rather than uploaded data.
            helper.setGone(R.id.rl_other, false)
            helper.setGone(R.id.rl_huoti, true)



            ImageLoaderUtil.setImage(helper.itemView.context,
                    helper.getView(R.id.ivIcon1), R.drawable.huotisuc)
            helper.setText(R.id.tvText12, "活体认证成功")
        }
    }
}

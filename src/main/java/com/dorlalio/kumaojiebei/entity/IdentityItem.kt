/*
 * Multi-type list entry whose item type is its own state value, alongside a position and an
 * optional UploadEntity.
 */
package com.dorlalio.kumaojiebei.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class IdentityItem(var position: Int,var state: Int):MultiItemEntity {
    override fun getItemType(): Int {
        return state
    }

    var uploadEntity:UploadEntity? = null
}

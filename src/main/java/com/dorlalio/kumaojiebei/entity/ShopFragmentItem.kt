/*
 * Serves as a multi-type list row: getItemType returns state, so state sets the view type, while
 * shopEntity stays optional.
 */
package com.dorlalio.kumaojiebei.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class ShopFragmentItem(var position: Int, var state: Int) : MultiItemEntity {
    var shopEntity: ShopEntity? = null

    override fun getItemType(): Int {
        return state
    }
}

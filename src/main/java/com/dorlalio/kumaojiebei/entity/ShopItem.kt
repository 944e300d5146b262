/*
 * Holds a shop listing: two classified product groups, a main product and a tip product. All of
 * them use one product type, and every field is mutable and nullable.
 */
package com.dorlalio.kumaojiebei.entity

class ShopItem {
    var jdmap: Jdmap? = null
    var jyqProductInfo: JyqProductInfo? = null
    var xpmap: Xpmap? = null
    var tipProductInfo: JyqProductInfo?=null


    /**
     * Jdmap and Xpmap have identical fields: a classification label and its product list, which
     * may be null rather than empty.
     */
    class Jdmap {
        var classification: String? = ""
        var productInfoList: MutableList<JyqProductInfo>? = null
    }

    class Xpmap {
        var classification: String? = ""
        var productInfoList: MutableList<JyqProductInfo>? = null
    }


    class JyqProductInfo {
        /**
         * Defaults to 0 but is nullable, so callers must treat both 0 and null as unset.
         */
        var id: Long? = 0
        var productName: String? = ""
        var productLogo: String? = "" //产品图标
        var productUrl: String? = "" //跳转网址
        var slogan: String? = "" //标语
        var tag: String? = "" //标签
    }
}

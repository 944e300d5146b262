/*
 * Wraps a nullable ShopItem, and msg is non-null, forwarded with code to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.ShopItem

class ShopResponse(code:Int?, msg:String, data:ShopItem?) : Response(code,msg){
    var data: ShopItem? = data
}

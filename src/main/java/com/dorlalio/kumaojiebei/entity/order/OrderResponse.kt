/*
 * Passes code and msg to Response and adds one reassignable, nullable OrderBean payload.
 */
package com.dorlalio.kumaojiebei.entity.order

import com.dorlalio.common.utils.network.Response

class OrderResponse(code: Int?, msg: String?, var data: OrderBean?) :
    Response(code, msg)

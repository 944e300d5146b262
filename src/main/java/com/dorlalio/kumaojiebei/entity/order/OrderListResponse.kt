/*
 * Passes code and msg to Response and adds a reassignable, nullable list of OrderBean items.
 */
package com.dorlalio.kumaojiebei.entity.order

import com.dorlalio.common.utils.network.Response

class OrderListResponse(code: Int?, msg: String?, var data: List<OrderBean>?) :
    Response(code, msg)

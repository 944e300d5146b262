/*
 * Passes code and msg to Response and adds a reassignable, nullable OrderDetailBean payload.
 */
package com.dorlalio.kumaojiebei.entity.order

import com.dorlalio.common.utils.network.Response

class OrderDetailResponse(code: Int?, msg: String?, var data: OrderDetailBean?) :
    Response(code, msg)

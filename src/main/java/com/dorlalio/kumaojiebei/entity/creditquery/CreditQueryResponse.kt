/*
 * Extends Response, passing code and msg up, and carries a nullable CreditQueryMain payload.
 */
package com.dorlalio.kumaojiebei.entity.creditquery

import com.dorlalio.common.utils.network.Response

class CreditQueryResponse(code: Int?, msg: String?, data: CreditQueryMain?) : Response(code, msg) {
    var data: CreditQueryMain? = data
}

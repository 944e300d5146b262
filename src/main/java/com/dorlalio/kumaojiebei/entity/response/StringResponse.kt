/*
 * Holds a nullable String payload, and msg must be non-null for Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response

class StringResponse(code:Int?, msg: String,data:String?) : Response(code,msg) {
    var data: String? = data
}

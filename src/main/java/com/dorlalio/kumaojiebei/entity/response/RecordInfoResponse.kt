/*
 * Carries a nullable list of RecordInfo entries beside the code and msg forwarded to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.RecordInfo

class RecordInfoResponse(code:Int?,msg:String?,data:List<RecordInfo>?) : Response(code, msg) {
    var data: List<RecordInfo>? = data
}

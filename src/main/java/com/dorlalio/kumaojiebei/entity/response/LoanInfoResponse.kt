/*
 * Wraps a nullable LoanInfo as data, while code and msg go to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.LoanInfo

class LoanInfoResponse(code:Int?,msg:String?,data:LoanInfo?) : Response(code, msg) {
    var data: LoanInfo? = data
}

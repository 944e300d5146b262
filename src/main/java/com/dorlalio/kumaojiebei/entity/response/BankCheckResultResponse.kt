/*
 * Wraps a nullable BankCheckResult as mutable data and passes code and msg to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.BankCheckResult

class BankCheckResultResponse(code:Int?,msg:String?,data:BankCheckResult?) : Response(code,msg){
    var data: BankCheckResult? = data
}

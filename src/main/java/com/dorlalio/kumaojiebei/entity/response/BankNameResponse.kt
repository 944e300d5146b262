/*
 * Carries a nullable String payload, while code and msg go to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response

class BankNameResponse(code:Int?, msg:String?, data:String?) : Response(code,msg){
    var data: String? = data
}

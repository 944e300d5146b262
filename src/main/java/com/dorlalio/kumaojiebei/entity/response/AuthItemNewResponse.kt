/*
 * Wraps a nullable AuthItemNew as mutable data and hands code and msg to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.AuthItemNew

class AuthItemNewResponse(code:Int?,msg:String?,data:AuthItemNew?) : Response(code,msg){
    var data: AuthItemNew? = data
}

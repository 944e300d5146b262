/*
 * Wraps a nullable AuthResult as data, while code and msg go to the Response constructor.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.AuthResult

class AuthResultResponse(code:Int?,msg:String?,data:AuthResult?) : Response(code,msg){
    var data: AuthResult? = data
}

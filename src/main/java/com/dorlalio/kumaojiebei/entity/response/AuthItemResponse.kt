/*
 * Carries a nullable list of AuthItem entries beside the code and msg given to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.AuthItem

class AuthItemResponse(code:Int?,msg:String?,data:List<AuthItem>?) : Response(code,msg){
    var data: List<AuthItem>? = data
}

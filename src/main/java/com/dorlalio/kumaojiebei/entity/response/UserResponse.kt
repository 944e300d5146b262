/*
 * Wraps a nullable User as data, while code and msg go to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.User

class UserResponse(code:Int?,msg:String?,data:User?) : Response(code, msg) {
    var data: User? = data
}

/*
 * Wraps a nullable UserStatus as mutable data, while code and msg go to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.UserStatus

class UserStatusResponse(code:Int?, msg:String?, data:UserStatus?) : Response(code,msg){
    var data: UserStatus? = data
}

/*
 * Wraps a nullable UserConfig as mutable data, while code and msg go to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.UserConfig

class UserConfigResponse(code:Int?, msg:String?, data:UserConfig?) : Response(code,msg){
    var data: UserConfig? = data
}

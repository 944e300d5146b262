/*
 * Wraps a nullable LastVersion as mutable data and hands code and msg to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.LastVersion

class LastVersionResponse(code:Int?, msg:String?, data:LastVersion?) : Response(code,msg){
    var data: LastVersion? = data
}

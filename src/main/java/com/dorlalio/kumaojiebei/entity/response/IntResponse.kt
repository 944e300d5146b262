/*
 * Holds a nullable Int as data, and msg is a non-null String passed with code to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response

class IntResponse(code:Int?, msg:String, data:Int?) : Response(code,msg){
    var data: Int? = data
}

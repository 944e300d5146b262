/*
 * Pairs a nullable AppConfigData payload with the code and msg passed up to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.AppConfigData

class AppConfigDataResponse(code:Int?,msg:String?,data:AppConfigData?) : Response(code,msg) {
    var data: AppConfigData? = data
}

/*
 * Carries a nullable list of UploadEntity items beside the code and msg passed to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.UploadEntity

class BindedCardsResponse(code:Int?, msg:String?, data:List<UploadEntity>?) : Response(code,msg){
    var data: List<UploadEntity>? = data
}

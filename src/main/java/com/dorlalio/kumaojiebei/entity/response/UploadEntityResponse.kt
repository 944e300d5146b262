/*
 * Wraps a nullable UploadEntity as mutable data and passes code and msg to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.UploadEntity

class UploadEntityResponse(code:Int?, msg:String?, data:UploadEntity?) : Response(code,msg){
    var data: UploadEntity? = data
}

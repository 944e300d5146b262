/*
 * Pairs a nullable ContactUploadResult payload with the code and msg forwarded to the Response
 * constructor.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.ContactUploadResult

class ContactUploadResponse(code:Int?, msg:String?, data:ContactUploadResult?) : Response(code,msg){
    var data: ContactUploadResult? = data
}

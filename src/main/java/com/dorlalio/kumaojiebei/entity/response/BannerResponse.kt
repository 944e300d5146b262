/*
 * Carries a nullable list of Banner items beside the code and msg forwarded to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.Banner

class BannerResponse(code:Int?, msg:String?, data:List<Banner>?) : Response(code,msg){
    var data: List<Banner>? = data
}

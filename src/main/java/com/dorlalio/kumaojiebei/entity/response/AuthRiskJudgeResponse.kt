/*
 * Pairs a nullable AuthRiskJudge payload with the code and msg handed to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.AuthRiskJudge

class AuthRiskJudgeResponse(code:Int?,msg:String?,data:AuthRiskJudge?) : Response(code,msg){
    var data: AuthRiskJudge? = data
}

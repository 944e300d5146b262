package com.dorlalio.kumaojiebei.entity.creditquery

import com.dorlalio.common.utils.network.Response

/**
 * The constructor's data is the property's initial value; the field can be set after
 * construction, and it stays null if none is given.
 */
class CreatReportResponse(code:Int?, msg:String?,data:CreatReport?):Response(code,msg){
    var data:CreatReport?=data
}

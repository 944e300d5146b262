package com.dorlalio.kumaojiebei.entity.creditquery

import com.dorlalio.common.utils.network.Response

/**
 * The constructor's data is copied into a property in init, so the field can be set after
 * construction; it stays null if none is given.
 */
class CreatReportResponse(code:Int?, msg:String?,data:CreatReport?):Response(code,msg){
    var data:CreatReport?=null
    init {
        this.data=data
    }
}

package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.kumaojiebei.entity.Bankcard

/**
 * Holds a nullable Bankcard; code and msg are taken as constructor arguments.
 */
class BankcardResponse(code:Int?, msg:String?, data:Bankcard?) {
    var data: Bankcard? = data
}

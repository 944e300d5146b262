/*
 * Response whose data is a nullable mutable list of CriditRepotyHistory, so null differs from
 * empty.
 */
package com.dorlalio.kumaojiebei.entity.creditquery

import com.dorlalio.common.utils.network.Response

class CriditRepotyListResponse(code: Int?, msg: String?, data: MutableList<CriditRepotyHistory>?) : Response(code, msg) {
    var data: MutableList<CriditRepotyHistory>? = data
}

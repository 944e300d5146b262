/*
 * Passes code and msg to Response and keeps the nullable CreditReportStatus as mutable data.
 */
package com.dorlalio.kumaojiebei.entity.creditquery

import com.dorlalio.common.utils.network.Response

class CreditReportStatusResponse(code: Int?, msg: String?, data: CreditReportStatus?) : Response(code, msg) {
    var data: CreditReportStatus? = data
}

/*
 * Holds a report status and creditReportNo, both nullable strings defaulting to empty.
 */
package com.dorlalio.kumaojiebei.entity.creditquery

class CreditReportStatus {
    var status: String? = ""
    var creditReportNo: String? = ""
}

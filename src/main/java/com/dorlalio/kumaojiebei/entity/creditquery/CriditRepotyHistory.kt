/*
 * One history entry: id, createAt and creditReportNo, each nullable, defaulting to empty.
 */
package com.dorlalio.kumaojiebei.entity.creditquery

class CriditRepotyHistory {
    var id: String? = ""
    var createAt: String? = ""
    var creditReportNo: String? = ""
}

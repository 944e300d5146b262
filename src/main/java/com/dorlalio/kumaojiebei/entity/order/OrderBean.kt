package com.dorlalio.kumaojiebei.entity.order

/**
 * All fields are non-nullable with no defaults, so every key must be present to construct one;
 * amounts are whole Ints.
 */
data class OrderBean(
        val id: Int,//订单id
        val lendAmount: Int,//订单总金额
        val lendTime: String,//借款时间
        val status: Int,//状态码
        val statusStr: String,//状态描述
        val days: Int,//借款期限
        val lendStatus: Int,
        val needRepayAmount: Int,//需还款金额
        val needRepayDate: String,//应还款日期
        val repayMsg: String,
        val supportExtend: Boolean//是否支持延期

)

/*
 * Holds a user's auth status, loan status and loan type, with companion codes in groups that reuse
 * the same numbers, such as 0, -1 and 40.
 */
package com.dorlalio.kumaojiebei.entity

data class UserStatus(var authStatus:Int?,var loanStatus:Int?,var loanType:String?){
    companion object {
        val UNAUTHED=0
        val AUTH_FAILED=-1

        val RECHECK_UNAUTH=0
        val RECHECK_FAIL=-1
        val RECHECK_PEOCESS=20
        val RECHECK_SUCCESS=40

        val LOAN_REQUEST=0
        val LOAN_CHECK_FAILED=-1
        val LOAN_CHECKING=10
        val LOAN_USER_REFUSED=-2//用户拒绝

        val LOAN_WAITING=30
        val LOAN_WAITING2=31
        val LOAN_SUCCESS=40
        /**
         * 20 falls between LOAN_CHECKING (10) and LOAN_WAITING (30) by value, though it is listed
         * last.
         */
        val LOAN_ONE_TO_ONE=20

        //认证后的状态
        val AUTH_PROCESSING1=10
        val AUTH_PROCESSING2=20
        val AUTH_PROCESSING3=30
        val AUTH_SUCCESS=40

        //还款状态
        val REPAY_UNKNOW=0
        val REPAY_SUCCESS=40
        val REPAY_OVERDUE=10

    }
}

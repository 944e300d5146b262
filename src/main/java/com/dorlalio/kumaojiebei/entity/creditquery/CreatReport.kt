/*
 * Models a credit report as a Serializable tree: grade, creation time and report number at the
 * top, single-object sections for user, mobile, blacklist, finance and call summaries, and lists
 * of contact, emergency, location and monthly rows. Every nested class also implements
 * Serializable, as Java serialization needs for the objects it reaches. All values are strings,
 * counts and seconds included.
 */
package com.dorlalio.kumaojiebei.entity.creditquery

import java.io.Serializable

class CreatReport:Serializable{
    var grade:String?=""
    var creditCreateAt:String?=""
    var creditReportNo:String?=""
    /**
     * Sections and lists start null, not empty, so readers must null-check before use.
     */
    var userInfo:UserInfo?=null
    var mobileInfo:MobileInfo?=null
    var blackInfo:BlackInfo?=null
    var financeInfo:FinanceInfo?=null
    var mobileCallInfo:MobileCallInfo?=null
    var userList:List<UserList>?=null
    var emergencyList:List<EmergencyList>?=null
    var triList:List<TriList>?=null
    var mobileCallList:List<MobileCallList>?=null
    var mobileConList:List<MobileConList>?=null

    class UserInfo:Serializable{
        var phone:String?=""
        var userName:String?=""
        var idCard:String?=""
        var age:String?=""
    }

    class MobileInfo:Serializable{
        var mobile:String?=""
        var phoneLocation:String?=""
        var currentBalance:String?=""
        var aveMonthAmount:String?=""
        var regTime:String?=""
        var totalDays:String?=""
        var regTimeStatus:String?=""
        var currentStatus:String?=""
        var monthlyConStatus:String?=""
    }

    class BlackInfo:Serializable{
        var blacklistCnt:String?=""
    }

    class FinanceInfo:Serializable{
        var searchedCnt:String?=""
        var loanCnt:String?=""
    }

    class MobileCallInfo:Serializable{
        var bothCallCnt:String?=""
        var areaCount:String?=""
    }

    class UserList:Serializable{
        var userPhone:String?=""
        var callCnt:String?=""
        var calledCnt:String?=""
        /**
         * Talk time is kept as a string, so sorting or summing needs parsing first.
         */
        var talkSeconds:String?=""
        var phoneLocation:String?=""
    }

    class EmergencyList:Serializable{
        var emerName:String?=""
        var emerPhone:String?=""
        var lastContactDate:String?=""
        var talkSeconds:String?=""
        var other:String?=""
    }

    class TriList:Serializable{
        var location:String?=""
        var dateDistribution:String?=""
        var talkCnt:String?=""
        var talkSeconds:String?=""
    }

    /**
     * Call and called counts, like the other counts here, are strings that may be empty.
     */
    class MobileCallList:Serializable{
        var callCnt:String?=""
        var calledCnt:String?=""
        var month:String?=""
    }

    class MobileConList:Serializable{
        var callAmount:String?=""
        var month:String?=""
    }
}

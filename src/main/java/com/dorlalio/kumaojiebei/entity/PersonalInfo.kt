package com.dorlalio.kumaojiebei.entity

/**
 * Every field defaults to an empty string, so an unfilled form reads as empty rather than null;
 * the comments give the field's meaning in Chinese.
 */
class PersonalInfo {
    var userName : String? = "" //真实姓名
    var idCard : String? = "" // idCard
    var qqNum : String? = "" // QQ号
    var email : String? = "" // 邮箱
    var addressNow1 : String? = "" // 现居住地址 省
    var addressNow2 : String? = "" // 现居住地址 市
    var companyName : String? = "" // 公司名称
    var companyAddress1 :String? = "" //公司地址 省份
    var companyAddress2 : String? = "" //公司地址 市
    /**
     * Each emergency contact needs relation, name and phone kept together as a matching First or
     * Second set.
     */
    var userRelationFirst : String? = "" // 第一紧急联系人与申请人关系
    var relationNameFirst : String? = "" // 第一紧急联系人姓名
    var relationMobileFirst : String? = "" // 第一紧急联系人电话
    var userRelationSecond : String? = "" // 第二紧急联系人与申请人关系
    var relationNameSecond : String? = "" //第二紧急联系人姓名
    var relationMobileSecond : String? = "" //第二紧急联系人电话
    var educationLevel : String? = "" // 教育程度
    var job : String? = "" // 从事行业
    var workingTime : String? = "" // 从事该行业时间
    var marriage : String? = "" //婚姻状况
    var childCount : String? = "" //子女情况

}

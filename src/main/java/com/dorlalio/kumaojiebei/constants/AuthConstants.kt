/*
 * Holds the six verification-item codes as compile-time strings, from personal details and ID card
 * to emergency contact, bank card, phone and the zhima item.
 */
package com.dorlalio.kumaojiebei.constants

class AuthConstants {
    companion object {

        /**
         * 个人信息认证
         */
        const val PERSONAL = "personal"

        /**
         * 身份证认证
         */
        const val IDENTITY = "identity"

        /**
         * 紧急联系人认证
         */
        const val CONTACT = "contact"

        /**
         * 绑卡认证
         */
        const val BANKCARD = "bankcard"

        /**
         * 手机认证
         */
        const val MOBILE = "mobile"

        /**
         * 芝麻认证
         */
        const val ZHIMA = "zhima"


    }
}

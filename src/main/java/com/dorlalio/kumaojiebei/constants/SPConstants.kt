/*
 * Gathers the string keys under which session, user, config, auth, bank card, location and app
 * version values are stored locally.
 */
package com.dorlalio.kumaojiebei.constants

class SPConstants {

    /**
     * These are plain val, not const val, so they are not compile-time constants.
     */
    companion object {

        /**
         * Changing any key string leaves values saved under the old key unread.
         */
        val PHONE = "phone"

        val SESSIONID = "sessionId"

        val USERID = "userId"

        val CLIENTID = "clientId"

        val CAPTCHAID = "captchaId"

        val USERCONFIG = "userconfig"

        val APPCONFIGDATA = "appconfigdata"

        val APPCONFIGCHECKED = "appconfigchecked"

        val USERSTATUS = "userstatus"

        val AUTH_ITEMS = "authitems"

        val BINDED_BANKCARDS = "bindedbankcards"

        val ADDRESS_LIST = "address_list"

        /**
         * 注册页面的导入协议地址
         */
        val REGISTER_AGREEMENT_URL = "registerAgreementUrl"

        val USER_INFO = "userInfo"

        /**
         * LAT and LNG are stored under separate keys, one for each coordinate.
         */
        val LAT = "lat"

        val LNG = "lng"

        val LOCATE = "locate"

        val PERSONALINFO = "personalInfo"

        /**
         * 记录本地版本号
         */
        val APPVERSION = "appVersion"
    }
}

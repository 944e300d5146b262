/*
 * Holds the integer request code 8001 for fetching a user from the address book.
 */
package com.dorlalio.kumaojiebei.constants

class RequestConstants {

    companion object {

        /**
         * 获取通讯录user
         */
        const val REQUEST_FOR_CONTANCS = 8001

    }

}

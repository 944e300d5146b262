package com.dorlalio.kumaojiebei.constants

/**
 * Prefix for order links.
 */
interface OrderDetailConstants{

    companion object{
        /**
         * 去还款
         */
        val DO_PAY = "order://"


    }

}

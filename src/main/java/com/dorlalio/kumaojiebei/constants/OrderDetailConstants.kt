package com.dorlalio.kumaojiebei.constants

/**
 * Prefix for order links; unlike the other constants this is not const.
 */
interface OrderDetailConstants{

    companion object{
        /**
         * 去还款
         */
        val DO_PAY = "order://"


    }

}
